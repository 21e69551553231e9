package config;

/**
 * Addresses of the app server. The system property mwbox.server points the app at another server.
 */
public class Urls {

    public static final String BASE_URL = System.getProperty("mwbox.server", "http://127.0.0.1:8640/");
}
