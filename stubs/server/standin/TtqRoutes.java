package standin;

import com.google.gson.JsonObject;

/**
 * Stand-in for the game server's part of a room's score (the operator's own, not rebuilt): the
 * Ttq room's player puts a score of coins on the seat's machine (socket "score"), each coin a
 * ball of the round (the round's price buys its balls). The answer is the seat's "score": ret 1
 * with the room and the coins left, 1001 not seated here, 1002 too few coins. Commands are the
 * server's, so any room that sends "score" gets it.
 */
public class TtqRoutes {

    static void install(StandInServer server) {
        server.socket.on("score", (client, message) -> {
            GameSocketServer.Machine machine = client.room;
            int seat = machine == null ? -1 : machine.seatOf(client.userId);
            StandInServer.User user = server.user(client.userId);
            int score = message.get("score").getAsInt();
            int ret = seat < 0 ? 1001 : user.coin < score ? 1002 : 1;
            if (ret == 1) {
                user.coin -= score;
                machine.ballsLeft[seat] += score * machine.balls / machine.price;
            }
            JsonObject answer = machine == null ? new JsonObject() : server.socket.room(machine, client.userId, ret);
            answer.addProperty("ret", ret);
            client.send("score", answer);
        });
    }
}
