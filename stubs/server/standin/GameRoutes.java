package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Map;

/**
 * The app server's game routes: fault reports of the machines ("game/feedback", kept), snapshots
 * of their video ("game/snapshot": mac, image as base64 JPEG; kept) and the score ranking
 * ("game/rank", the users by score, as challenge rank rows).
 */
public class GameRoutes {

    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<JsonObject> snapshots = new CopyOnWriteArrayList<>();

    static GameRoutes install(StandInServer server) {
        GameRoutes routes = new GameRoutes();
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
            List<Map<String, String>> rank = new ArrayList<>();
            server.users().stream().sorted(Comparator.comparingLong((StandInServer.User u) -> -u.score)).limit(10)
                    .forEach(u -> rank.add(Map.of("nickName", u.nickname, "userPic", u.userpic, "dareScore", String.valueOf(u.score))));
            return rank;
        });
        return routes;
    }
}
