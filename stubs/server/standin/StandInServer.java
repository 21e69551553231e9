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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the app server, which is the game operator's own and is not rebuilt here. It binds
 * 127.0.0.1 at the port of the app's setting mwbox.server, keeps all its state in memory, and
 * answers the app's requests: a JSON body posted to a path, answered with
 * {"code":0,"msg":"","data":...}; a page under web/ is plain HTML. Each part of the app registers
 * its routes and pages in {@link #reset()}.
 */
public class StandInServer {

    /** What a route answers; throw {@link Refusal} to answer an error. */
    public interface Route {
        Object answer(String userId, JsonObject params) throws Refusal;
    }

    /** A page's table: its rows for the user the request names (its userId header; null for none) and its path. */
    public interface Page {
        List<? extends List<?>> rows(String userId, String path);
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
    private final Map<String, Map.Entry<String, Page>> pages = new ConcurrentHashMap<>();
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

    /** A page at web/path (web/path/n too), under its title. */
    public void page(String path, String title, Page page) {
        pages.put(path, Map.entry(title, page));
    }

    public User user(String userId) {
        return users.computeIfAbsent(userId, User::new);
    }

    public java.util.Collection<User> users() {
        return users.values();
    }

    /**
     * Forgets all state: the users, and every part's routes and pages, which each part installs here afresh.
     */
    public void reset() {
        routes.clear();
        pages.clear();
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

    /** A rule, help or menu page, as GameRoutes makes it, or a part's page: its title and table, or a line for none. */
    private void page(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().substring(5);
        Map.Entry<String, Page> page = pages.get(path.replaceFirst("/\\d+$", ""));
        String html;
        if (page != null) {
            List<? extends List<?>> rows = page.getValue().rows(exchange.getRequestHeaders().getFirst("userId"), path);
            html = "<html><head><meta charset=\"utf-8\"><title>" + page.getKey() + "</title></head><body><h3>" + page.getKey()
                    + "</h3>" + (rows.isEmpty() ? "<p>暂无记录</p>" : rows.stream().map(row -> row.stream()
                    .map(cell -> "<td>" + cell + "</td>").collect(Collectors.joining("", "<tr>", "</tr>")))
                    .collect(Collectors.joining("", "<table>", "</table>"))) + "</body></html>";
        } else if (path.matches("(rule|help|game)(/.*)?|\\d+")) {
            html = game.page(path, uri.getRawQuery());
        } else {
            handle(exchange);// no such page
            return;
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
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
