package standin;

import com.google.gson.JsonObject;

/**
 * Stand-in for the game server's score command of the room games (part of GameSocketServer, the
 * operator's own, not rebuilt): the seated player stakes coins into the round's score ("score":
 * seat, score). The stake is paid out with the rest of the round's score when it settles. The
 * answer is the seat's: ret 1 with the room, or 1002 while the coins are too few.
 */
class RoomScores {

    static void install(StandInServer server) {
        server.socket.on("score", (client, message) -> {
            GameSocketServer.Machine machine = client.room;
            int seat = machine == null ? -1 : machine.seatOf(client.userId);
            if (seat < 0) return;
            StandInServer.User user = server.user(client.userId);
            long score = message.get("score").getAsLong();
            if (score > user.coin) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("ret", 1002);
                refusal.addProperty("mac", machine.mac);
                client.send("score", refusal);
                return;
            }
            user.coin -= score;
            machine.scores[seat] += score;
            client.send("score", server.socket.room(machine, user.id, 1));
        });
    }
}
