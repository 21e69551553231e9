package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

/**
 * Stand-in for the Mgc machines' part of the servers (the operator's own, not rebuilt), added to
 * the generic round. Game socket: on an Mgc machine (gameType 9 among the home's devices), adding
 * fuel (control 5) bets the round's price for as many shots again and answers the coins left
 * ("score"), and every fifth scoring shot (control 1) wins a myth soul ("sh"), kept for the user's
 * souls page ("web/sh"); "seatMsg" "queue" puts the user in a taken seat's queue, and a freed seat
 * goes to the first in it; a machine's team play time goes with each seat taken ("room" with
 * sysTime and teamEndTime); the team answers ("teamState") are kept.
 */
public class MgcRoutes {

    public static final int FIRE = 1;
    public static final int ADD_HY = 5;
    public static final int GAME_TYPE = 9;

    public final List<Integer> teamStates = new CopyOnWriteArrayList<>();
    /** A machine's team play time left, in ms, by mac. */
    public final Map<String, Long> teamTimes = new ConcurrentHashMap<>();
    public final Map<String, List<GameSocketServer.Client>> queues = new ConcurrentHashMap<>();
    /** The myth souls won, by user#soulType. */
    public final Map<String, Integer> souls = new ConcurrentHashMap<>();

    static MgcRoutes install(StandInServer server) {
        MgcRoutes mgc = new MgcRoutes();
        GameSocketServer socket = server.socket;
        GameSocketServer.Command control = socket.command("control");
        GameSocketServer.Command sit = socket.command("sit");
        GameSocketServer.Command state = socket.command("state");
        GameSocketServer.Command leave = socket.command("leave");
        socket.on("control", (client, message) -> {
            GameSocketServer.Machine machine = client.room;
            int seat = machine == null ? -1 : machine.seatOf(client.userId);
            if (seat < 0 || GameRoutes.device(machine.mac, GAME_TYPE) == null) {
                control.run(client, message);
                return;
            }
            StandInServer.User user = server.user(client.userId);
            if (message.get("action").getAsInt() == ADD_HY) {
                if (user.coin >= machine.price) {
                    user.coin -= machine.price;
                    machine.ballsLeft[seat] += machine.balls;
                }
                JsonObject score = new JsonObject();
                score.addProperty("mac", machine.mac);
                score.addProperty("coin", String.valueOf(user.coin));
                score.addProperty("totalScore", String.valueOf(user.score));
                client.send("score", score);
                return;
            }
            long before = machine.scores[seat];
            control.run(client, message);
            long shots = machine.scores[seat] / 10;
            if (message.get("action").getAsInt() == FIRE && machine.scores[seat] > before && shots % 5 == 0) {
                JsonObject sh = new JsonObject();
                sh.addProperty("mac", machine.mac);
                sh.addProperty("num", 1);
                int type = (int) (shots / 5 - 1) % 3 + 1;
                sh.addProperty("soulType", type);
                mgc.souls.merge(client.userId + "#" + type, 1, Integer::sum);
                client.send("sh", sh);
            }
        });
        socket.on("sit", (client, message) -> {
            sit.run(client, message);
            GameSocketServer.Machine machine = client.room;
            Long time = machine == null ? null : mgc.teamTimes.get(machine.mac);
            if (time != null && machine.seatOf(client.userId) >= 0) {
                JsonObject room = socket.room(machine, client.userId, 1);
                room.addProperty("sysTime", System.currentTimeMillis());
                room.addProperty("teamEndTime", System.currentTimeMillis() + time);
                client.send("room", room);
            }
        });
        socket.on("seatMsg", (client, message) -> {
            if (client.room != null && "queue".equals(message.get("msg").getAsString())) {
                mgc.queues.computeIfAbsent(client.room.mac + "#" + message.get("seat").getAsInt(),
                        key -> new ArrayList<>()).add(client);
            }
        });
        socket.on("state", (client, message) -> mgc.thenServeQueues(state, client, message, sit));
        socket.on("leave", (client, message) -> mgc.thenServeQueues(leave, client, message, sit));
        socket.on("teamState", (client, message) -> mgc.teamStates.add(message.get("state").getAsInt()));
        server.page("sh", "我的神话之魂", (userId, path) -> IntStream.rangeClosed(1, 3).filter(t -> mgc.souls.containsKey(userId + "#" + t))
                .mapToObj(t -> List.of("神话之魂 " + t, mgc.souls.get(userId + "#" + t) + " 个")).toList());
        return mgc;
    }

    /** Runs the command, then gives each seat it freed to the first still in the room who queues for it. */
    private void thenServeQueues(GameSocketServer.Command command, GameSocketServer.Client client, JsonObject message,
                                 GameSocketServer.Command sit) {
        GameSocketServer.Machine machine = client.room;
        command.run(client, message);
        if (machine == null) return;
        for (int seat = 0; seat < machine.seats.length; seat++) {
            List<GameSocketServer.Client> queue = queues.get(machine.mac + "#" + seat);
            while (machine.seats[seat] == null && queue != null && !queue.isEmpty()) {
                GameSocketServer.Client next = queue.remove(0);
                if (next.room != machine) continue;
                JsonObject take = new JsonObject();
                take.addProperty("seat", seat);
                sit.run(next, take);
            }
        }
    }
}
