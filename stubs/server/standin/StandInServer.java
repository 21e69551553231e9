package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app server, which is the game operator's own and is not rebuilt here. It binds
 * 127.0.0.1 at the port of the app's setting mwbox.server, keeps all its state in memory, and
 * answers the app's requests: a JSON body posted to a path, answered with
 * {"code":0,"msg":"","data":...}; a page under web/ is plain HTML. Each part of the app registers
 * its routes in {@link #reset()}.
 */
public class StandInServer {

    /** What a route answers; throw {@link Refusal} to answer an error. */
    public interface Route {
        Object answer(String userId, JsonObject params) throws Refusal;
    }

    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A user of the app, made on first sight. */
    public static class User {
        public final String id;
        public String phone;
        public String nickname;
        public String userpic = "";
        public long score;
        public long coin = 1000;
        /** Marked by the operator: an admin, the badge the home shows, the notice a login brings. */
        public boolean admin;
        public String badgeName;
        public String badgeIcon = "";
        public String loginNotice;

        User(String id) {
            this.id = id;
            this.nickname = id;
        }
    }

    private static final Gson GSON = new Gson();
    private static StandInServer running;

    /** The game server's socket side. */
    public GameSocketServer socket;
    public GameRoutes game;
    public MgcRoutes mgc;
    public TbjGame tbj;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();

    /**
     * Starts the server once for this process, and gives it fresh state. It binds the port of the
     * setting mwbox.server; where that is not set, a free port, which it then writes to the setting
     * for the app to read.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            String setting = System.getProperty("mwbox.server");
            StandInServer server = new StandInServer();
            int port = setting == null ? 0 : URI.create(setting).getPort();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", server::handle);
            http.createContext("/web/", server::page);
            http.start();
            if (setting == null) {
                System.setProperty("mwbox.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            }
            running = server;
            server.socket = GameSocketServer.start(server);
            ConferenceServer.start();
        }
        running.reset();
        return running;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public User user(String userId) {
        return users.computeIfAbsent(userId, User::new);
    }

    public java.util.Collection<User> users() {
        return users.values();
    }

    /**
     * Forgets all state: the users, and every part's routes, which each part installs here afresh.
     */
    public void reset() {
        routes.clear();
        users.clear();
        socket.reset();
        game = GameRoutes.install(this);
        ReportRoutes.install(this);
        HomeRoutes.install(this);
        LoginRoutes.install(this);
        CommunityRoutes.install(this);
        GiftRoutes.install(this);
        TeamRoutes.install(this);
        TtqRoutes.install(this);
        mgc = MgcRoutes.install(this);
        tbj = TbjGame.install(this);
    }

    /** A rule, help or menu page, as GameRoutes makes it. */
    private void page(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        if (!uri.getPath().matches("/web/((rule|help|game)(/.*)?|\\d+)")) {
            handle(exchange);// only the rule, help and menu pages are served here
            return;
        }
        byte[] bytes = game.page(uri.getPath().substring(5), uri.getRawQuery()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        Route route = routes.get(exchange.getRequestURI().getPath().substring(1));
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (route == null) throw new Refusal(404, "no such request");
            answer.add("data", GSON.toJsonTree(route.answer(exchange.getRequestHeaders().getFirst("userId"), params)));
            answer.addProperty("code", 0);
        } catch (Refusal refusal) {
            answer.addProperty("code", refusal.code);
            answer.addProperty("msg", refusal.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

}
