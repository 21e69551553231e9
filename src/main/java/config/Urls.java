/*
 * Constants built once at class load from system properties, each falling back to a local default.
 * The page URLs are BASE_URL plus a path, so changing mwbox.server moves them all; every suffix
 * relies on BASE_URL ending in a slash.
 */
package config;

/**
 * Addresses of the app server. The system property mwbox.server points the app at another server,
 * mwbox.socket the game socket at another host:port.
 */
public class Urls {

    public static final String BASE_URL = System.getProperty("mwbox.server", "http://127.0.0.1:8640/");

    /** The game server's socket, host:port. */
    public static final String SOCKET_ADDRESS = System.getProperty("mwbox.socket", "127.0.0.1:8641");

    /** The Dz machine's rule page. */
    public static final String DZ_RULE = BASE_URL + "web/rule/dz";

    /** The game pages, by the number the screens add: help, game rules, the web pages. */
    public static final String HELP_URL = BASE_URL + "web/help/";
    public static final String GAME_RULE_URL = BASE_URL + "web/rule/";
    public static final String WEB_URL = BASE_URL + "web/";
}
