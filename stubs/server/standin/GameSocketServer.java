package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game server's socket side (the operator's own, not rebuilt): one JSON object a
 * line over TCP, bound to 127.0.0.1 (at the port of the app's setting mwbox.socket). It keeps the
 * machines, their seats and rounds in memory, takes coins and scores from the app server's users,
 * and plays a round: enter (the room), sit (ret 1, or 1001 seat taken, 1002 too few coins, 1003
 * playing another machine), the controls, the state that settles it (result), leave. Seat changes
 * go to the room as ret 1004; a seat taken goes to the player's other connections too, as ret 1
 * with this machine's mac; a settled round goes to GameRoutes' rounds. A part adds its game's
 * commands with {@link #on}, from StandInServer.reset().
 */
public class GameSocketServer {

    /** One command of a connection; runs with the server locked. */
    public interface Command {
        void run(Client client, JsonObject message);
    }

    /** A machine: its seats, their players and the rounds they play. */
    public static class Machine {
        public final String mac;
        /** Coins a round costs, and the launches (control 1) it allows. */
        public int price = 10;
        public int balls = 10;
        public final String[] seats = new String[4];
        public final long[] scores = new long[4];
        public final int[] ballsLeft = new int[4];
        final Set<Client> viewers = ConcurrentHashMap.newKeySet();

        Machine(String mac) {
            this.mac = mac;
        }

        public int viewers() {
            return viewers.size();
        }

        int seatOf(String userId) {
            for (int i = 0; i < seats.length; i++) if (userId != null && userId.equals(seats[i])) return i;
            return -1;
        }
    }

    /** One connection of the app. */
    public class Client {
        public String userId;
        public Machine room;
        private final Writer out;

        Client(Socket socket) throws IOException {
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        public void send(String cmd, JsonObject body) {
            body.addProperty("cmd", cmd);
            try {
                out.write(body + "\n");
                out.flush();
            } catch (IOException ignored) {
                clients.remove(this);
            }
        }
    }

    private static GameSocketServer running;

    private final StandInServer app;
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, Machine> machines = new ConcurrentHashMap<>();
    final Set<Client> clients = ConcurrentHashMap.newKeySet();

    private GameSocketServer(StandInServer app) {
        this.app = app;
    }

    /**
     * Starts the server once for this process, at the port of the setting mwbox.socket; where that
     * is not set, at a free port, which it then writes to the setting for the app to read.
     */
    static synchronized GameSocketServer start(StandInServer app) throws IOException {
        if (running == null) {
            String setting = System.getProperty("mwbox.socket");
            ServerSocket server = new ServerSocket(setting == null ? 0 : Integer.parseInt(setting.split(":")[1]), 50,
                    InetAddress.getByName("127.0.0.1"));
            if (setting == null) System.setProperty("mwbox.socket", "127.0.0.1:" + server.getLocalPort());
            running = new GameSocketServer(app);
            Thread accept = new Thread(() -> running.accept(server), "standin-socket");
            accept.setDaemon(true);
            accept.start();
        }
        return running;
    }

    /** Forgets the machines, and installs the round's commands afresh; connections stay. */
    synchronized void reset() {
        machines.clear();
        commands.clear();
        for (Client client : clients) client.room = null;
        on("enter", this::enter);
        on("leave", this::leave);
        on("sit", this::sit);
        on("control", this::control);
        on("state", this::state);
    }

    public void on(String cmd, Command command) {
        commands.put(cmd, command);
    }

    /** The command installed for cmd (for a part that adds to it), null if none. */
    public Command command(String cmd) {
        return commands.get(cmd);
    }

    public Machine machine(String mac) {
        return machines.computeIfAbsent(mac, Machine::new);
    }

    /** The machine's room as the app's DeviceUserBaseBean, for the user: seats, coins, scores. */
    public JsonObject room(Machine machine, String userId, int ret) {
        JsonObject body = new JsonObject();
        body.addProperty("ret", ret);
        body.addProperty("mac", machine.mac);
        JsonArray seats = new JsonArray();
        for (String seated : machine.seats) seats.add(seated == null ? JsonNull.INSTANCE : seatUser(seated));
        body.add("playUsers", seats);
        body.addProperty("roomNum", machine.viewers.size());
        body.addProperty("coin", String.valueOf(app.user(userId).coin));
        body.addProperty("totalScore", String.valueOf(app.user(userId).score));
        return body;
    }

    private JsonElement seatUser(String userId) {
        StandInServer.User user = app.user(userId);
        JsonObject seated = new JsonObject();
        seated.addProperty("userId", user.id);
        seated.addProperty("userNick", user.nickname);
        seated.addProperty("userImage", user.userpic);
        return seated;
    }

    /** Tells the room of a seat change (ret 1004). */
    public void seatChanged(Machine machine) {
        for (Client viewer : machine.viewers) viewer.send("seat", room(machine, viewer.userId, 1004));
    }

    private void enter(Client client, JsonObject message) {
        if (client.room != null) client.room.viewers.remove(client);
        client.room = machine(message.get("mac").getAsString());
        client.room.viewers.add(client);
        client.send("room", room(client.room, client.userId, 1));
    }

    private void leave(Client client, JsonObject message) {
        Machine machine = client.room;
        if (machine == null) return;
        if (machine.seatOf(client.userId) >= 0) settle(client, machine, machine.seatOf(client.userId));
        machine.viewers.remove(client);
        client.room = null;
    }

    private void sit(Client client, JsonObject message) {
        Machine machine = client.room;
        if (machine == null) return;
        int seat = message.get("seat").getAsInt();
        StandInServer.User user = app.user(client.userId);
        int ret = 1;
        if (machine.seats[seat] != null && !machine.seats[seat].equals(user.id)) {
            ret = 1001;
        } else if (user.coin < machine.price) {
            ret = 1002;
        } else {
            for (Machine other : machines.values()) if (other != machine && other.seatOf(user.id) >= 0) ret = 1003;
        }
        if (ret != 1) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("ret", ret);
            refusal.addProperty("mac", machine.mac);
            client.send("sit", refusal);
            return;
        }
        user.coin -= machine.price;
        machine.seats[seat] = user.id;
        machine.ballsLeft[seat] += machine.balls;
        client.send("sit", room(machine, user.id, 1));
        seatChanged(machine);
        for (Client other : clients) {
            if (user.id.equals(other.userId) && other.room != machine) other.send("seat", room(machine, user.id, 1));
        }
    }

    /** Control 1 launches a ball, which scores 10; the others (flippers) score 1. The player hears the round's score. */
    private void control(Client client, JsonObject message) {
        Machine machine = client.room;
        int seat = machine == null ? -1 : machine.seatOf(client.userId);
        if (seat < 0) return;
        if (message.get("action").getAsInt() != 1) {
            machine.scores[seat] += 1;
        } else if (machine.ballsLeft[seat] > 0) {
            machine.scores[seat] += 10;
            if (--machine.ballsLeft[seat] == 0) {
                JsonObject msg = new JsonObject();
                msg.addProperty("mac", machine.mac);
                msg.addProperty("content", "本局弹珠已打完，结算本局吗？");
                client.send("msg", msg);
            }
        }
        JsonObject update = new JsonObject();// the round's score so far (ScoreCoinBean)
        update.addProperty("mac", machine.mac);
        update.addProperty("score", String.valueOf(machine.scores[seat]));
        update.addProperty("totalScore", String.valueOf(app.user(client.userId).score));
        update.addProperty("coin", String.valueOf(app.user(client.userId).coin));
        client.send("scoreCoin", update);
    }

    /** State 1 (leave the seat) or 2 (time over) settles the player's round. */
    private void state(Client client, JsonObject message) {
        Machine machine = client.room;
        int seat = machine == null ? -1 : machine.seatOf(client.userId);
        if (seat >= 0) settle(client, machine, seat);
    }

    /** Pays the round's score, frees the seat, tells the player the result and the room the seat. */
    public void settle(Client client, Machine machine, int seat) {
        StandInServer.User user = app.user(machine.seats[seat]);
        long score = machine.scores[seat];
        user.score += score;
        app.game.rounds.add(new GameRoutes.Round(machine.mac, user.id, score, System.currentTimeMillis()));
        machine.seats[seat] = null;
        machine.scores[seat] = 0;
        machine.ballsLeft[seat] = 0;
        JsonObject result = new JsonObject();
        result.addProperty("ret", 1);
        result.addProperty("mac", machine.mac);
        result.addProperty("score", String.valueOf(score));
        result.addProperty("totalScore", String.valueOf(user.score));
        result.addProperty("coin", String.valueOf(user.coin));
        client.send("result", result);
        seatChanged(machine);
        if (score > 0) {
            JsonObject notice = new JsonObject();
            notice.addProperty("text", user.nickname + " 赢得 " + score + " 积分");
            for (Client each : clients) each.send("notice", notice.deepCopy());
        }
    }

    private void accept(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(socket), "standin-socket-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            Client client = new Client(socket);
            clients.add(client);
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                synchronized (this) {
                    client.userId = message.get("userId").isJsonNull() ? null : message.get("userId").getAsString();
                    Command command = commands.get(message.get("cmd").getAsString());
                    if (command != null) command.run(client, message);
                }
            }
            synchronized (this) {
                clients.remove(client);
                leave(client, null);
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
