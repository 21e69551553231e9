package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game server's Tbj (coin pusher) commands, part of the stand-in socket server:
 * the seated player's bets ("bet": ret 1 with the round's score, each coin pushing POINTS into it,
 * or 1002 for too few coins), the machine's coin tasks ("tasks"; "task" claims a task reached, its
 * award paid in coins; the app server's page "web/task": each Tbj machine's tasks with the user's
 * progress), and a machine's fault tip to its room ({@link #fault}).
 */
public class TbjGame {

    public static final int GAME_TYPE = 10;
    /** Points a coin pushes into the round. */
    public static final int POINTS = 2;
    /** The tasks: type, coins to bet at the machine, award in coins. */
    static final long[][] TASKS = {{1, 10, 5}, {2, 50, 30}};

    private final StandInServer app;
    /** Coins bet by user and machine, and the tasks claimed. */
    private final Map<String, Long> bets = new ConcurrentHashMap<>();
    private final Set<String> claimed = ConcurrentHashMap.newKeySet();

    private TbjGame(StandInServer app) {
        this.app = app;
    }

    static TbjGame install(StandInServer server) {
        TbjGame tbj = new TbjGame(server);
        server.socket.on("bet", tbj::bet);
        server.socket.on("tasks", (client, message) -> {
            if (client.room != null) client.send("tasks", tbj.tasks(client));
        });
        server.socket.on("task", tbj::claim);
        server.page("task", "任务", (userId, path) -> userId == null ? List.of() : HomeRoutes.current.devices.stream()
                .filter(d -> d.gameType == GAME_TYPE).flatMap(d -> Arrays.stream(TASKS).map(task -> {
                    String key = userId + "@" + d.gameMac;
                    long bet = tbj.bets.getOrDefault(key, 0L);
                    return List.of(d.gameName, "押 " + task[1] + " 币", Math.min(bet, task[1]) + "/" + task[1], "奖 " + task[2] + " 币",
                            tbj.claimed.contains(key + "/" + task[0]) ? "已领取" : bet >= task[1] ? "可领取" : "未完成");
                })).toList());
        return tbj;
    }

    /** Tells the machine's room that it is at fault (mode 1) or mended (0). */
    public void fault(GameSocketServer.Machine machine, int mode) {
        JsonObject tip = new JsonObject();
        tip.addProperty("mac", machine.mac);
        tip.addProperty("mode", mode);
        for (GameSocketServer.Client viewer : machine.viewers) viewer.send("tip", tip.deepCopy());
    }

    private void bet(GameSocketServer.Client client, JsonObject message) {
        GameSocketServer.Machine machine = client.room;
        int seat = machine == null ? -1 : machine.seatOf(client.userId);
        if (seat < 0) return;
        int coins = message.get("coins").getAsInt();
        StandInServer.User user = app.user(client.userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("mac", machine.mac);
        if (user.coin < coins) {
            answer.addProperty("ret", 1002);
        } else {
            user.coin -= coins;
            machine.scores[seat] += (long) coins * POINTS;
            bets.merge(key(client), (long) coins, Long::sum);
            answer.addProperty("ret", 1);
            answer.addProperty("score", String.valueOf(machine.scores[seat]));
            answer.addProperty("totalScore", String.valueOf(user.score));
            answer.addProperty("coin", String.valueOf(user.coin));
        }
        client.send("bet", answer);
    }

    private void claim(GameSocketServer.Client client, JsonObject message) {
        if (client.room == null) return;
        long type = message.get("taskType").getAsLong();
        for (long[] task : TASKS) {
            if (task[0] == type && bets.getOrDefault(key(client), 0L) >= task[1] && claimed.add(key(client) + "/" + type)) {
                app.user(client.userId).coin += task[2];
            }
        }
        client.send("tasks", tasks(client));
    }

    private JsonObject tasks(GameSocketServer.Client client) {
        JsonArray list = new JsonArray();
        for (long[] task : TASKS) {
            JsonObject row = new JsonObject();
            row.addProperty("taskType", task[0]);
            row.addProperty("coin", bets.getOrDefault(key(client), 0L));
            row.addProperty("coinTask", task[1]);
            row.addProperty("award", task[2]);
            row.addProperty("taskFlag", claimed.contains(key(client) + "/" + task[0]));
            list.add(row);
        }
        StandInServer.User user = app.user(client.userId);
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.addProperty("coin", String.valueOf(user.coin));
        body.addProperty("totalScore", String.valueOf(user.score));
        return body;
    }

    private static String key(GameSocketServer.Client client) {
        return client.userId + "@" + client.room.mac;
    }
}
