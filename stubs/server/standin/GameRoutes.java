package standin;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceLitBean;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The app server's game routes: fault reports of the machines ("game/feedback", kept), snapshots
 * of their video ("game/snapshot": mac, image as base64 JPEG; kept), the challenge rank of a
 * machine ("game/rank": its players by the score of their rounds there, today's rounds for
 * rankType 1000, all for the others), the rule, help and menu pages ("web/...", see
 * {@link #page}) and the pages of the settled rounds: the Mgc and Tbj machines' rankings
 * ("web/pumpkin", "web/rank/tbj": their players by the score of their rounds there) and the
 * user's own ten best Mgc rounds ("web/baoji").
 */
public class GameRoutes {

    /** A round settled at a machine: its player and score, and when (ms). */
    public record Round(String mac, String userId, long score, long time) {
    }

    public static final int TODAY = 1000;

    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<JsonObject> snapshots = new CopyOnWriteArrayList<>();
    public final List<Round> rounds = new CopyOnWriteArrayList<>();
    private GameSocketServer socket;

    static GameRoutes install(StandInServer server) {
        GameRoutes routes = new GameRoutes();
        routes.socket = server.socket;
        server.route("game/feedback", (userId, params) -> {
            params.addProperty("userId", userId);
            routes.feedbacks.add(params);
            return null;
        });
        server.route("game/snapshot", (userId, params) -> {
            params.addProperty("userId", userId);
            routes.snapshots.add(params);
            return null;
        });
        server.route("game/rank", (userId, params) -> {
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            boolean todayOnly = params.get("rankType").getAsInt() == TODAY;
            Map<String, Long> scores = routes.rounds.stream()
                    .filter(r -> r.mac().equals(params.get("deviceId").getAsString()) && (!todayOnly || r.time() >= today))
                    .collect(Collectors.groupingBy(Round::userId, Collectors.summingLong(Round::score)));
            List<Map<String, String>> rank = new ArrayList<>();
            scores.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(10).forEach(e -> {
                StandInServer.User user = server.user(e.getKey());
                rank.add(Map.of("nickName", user.nickname, "userPic", user.userpic, "dareScore", String.valueOf(e.getValue())));
            });
            return rank;
        });
        server.page("pumpkin", "南瓜榜", (userId, path) -> routes.rank(server, MgcRoutes.GAME_TYPE));
        server.page("rank/tbj", "推币机排行", (userId, path) -> routes.rank(server, TbjGame.GAME_TYPE));
        server.page("baoji", "我的暴击记录", (userId, path) -> routes.rounds.stream()
                .filter(r -> r.userId().equals(userId) && device(r.mac(), MgcRoutes.GAME_TYPE) != null)
                .sorted(Comparator.comparingLong(Round::score).reversed()).limit(10)
                .map(r -> List.of(device(r.mac(), MgcRoutes.GAME_TYPE).gameName, r.score() + " 分",
                        new SimpleDateFormat("MM-dd HH:mm").format(r.time()))).toList());
        return routes;
    }

    /** The home's machine of that mac and game type; null for none. */
    static DeviceLitBean device(String mac, int gameType) {
        return HomeRoutes.current.devices.stream().filter(d -> d.gameType == gameType && d.gameMac.equals(mac)).findFirst().orElse(null);
    }

    /** The ten best players at the game type's machines, by the score of their rounds there. */
    private List<List<String>> rank(StandInServer server, int gameType) {
        return rounds.stream().filter(r -> device(r.mac(), gameType) != null)
                .collect(Collectors.groupingBy(Round::userId, Collectors.summingLong(Round::score))).entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(10)
                .map(e -> List.of(server.user(e.getKey()).nickname, e.getValue() + " 分")).toList();
    }

    /**
     * The page at path (after "web/"), plain HTML: its title (the query's, else the path) and the
     * machines it is about, by name, type and a round's price at the game server: the machine the
     * query names (deviceId or gameId), else those of its game type (the query's gameType; "dz" is
     * the Dz's), else all.
     */
    String page(String path, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String mac = params.getOrDefault("deviceId", params.getOrDefault("gameId", ""));
        String type = params.getOrDefault("gameType", path.endsWith("dz") ? "1" : "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(params.getOrDefault("title", path)).append("</h3><table>");
        for (DeviceLitBean d : HomeRoutes.current.devices) {
            if (mac.isEmpty() ? type.isEmpty() || type.equals(String.valueOf(d.gameType)) : mac.equals(d.gameMac)) {
                html.append("<tr><td>").append(d.gameName).append("</td><td>").append(d.gameDesc)
                        .append("</td><td>").append(socket.machine(d.gameMac).price).append(" 币/局</td></tr>");
            }
        }
        return html.append("</table></body></html>").toString();
    }
}
