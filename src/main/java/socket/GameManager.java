/*
 * Keeps one TCP connection to the game server, framed as one JSON object per line. A single writer
 * thread opens the connection on demand and writes each message in order. A daemon reader thread
 * per socket parses incoming lines and hands them to the listeners on the main thread. The bound
 * machine's fields and seated player are shared with MessageFactory, which reads the mac whenever
 * it builds a message.
 */
package socket;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.Urls;

/**
 * The app's one connection to the game server: one JSON object a line over TCP, at the setting
 * config.Urls.SOCKET_ADDRESS. It is bound to the machine whose room the user is in (mac, device
 * id, name, game type) and holds that machine's seated player. Each message from the server has a
 * "cmd" and reaches the listeners on the main thread; messages sent go out in order, the first
 * one opening the connection.
 */
public class GameManager {

    /** A message from the server, on the main thread. */
    public interface OnMessageListener {
        void onMessage(String cmd, JsonObject message);
    }

    /**
     * A singleton: every screen shares this connection and its bound machine.
     */
    private static final GameManager INSTANCE = new GameManager();

    public static GameManager getInstance() {
        return INSTANCE;
    }

    /** The bound machine's seated player (null when the seat is empty). */
    public volatile String playerId;
    /** The player whose play is shown, the one a report names. */
    public volatile String videoId;

    private volatile String mac;
    private volatile String deviceId;
    private volatile String deviceName;
    private volatile int gameType;

    /**
     * open and every write run on this one thread, so a send queued after connect uses the socket
     * connect opened, and out is touched only here.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write, so a listener can remove itself or add others while a message is being
     * dispatched on the main thread.
     */
    private final List<OnMessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by open on the writer thread. close clears it, and the next open replaces it.
     */
    private volatile Socket socket;
    /** The open connection as the main thread knows it: it is set there, between the screens' turns. */
    private volatile Socket shown;
    /**
     * Written and used only on the writer thread.
     */
    private Writer out;

    private GameManager() {
    }

    /**
     * Binds the machine whose room the user enters; the messages built after it name its mac.
     */
    public void bindDevice(String mac, String deviceId, String deviceName, int gameType) {
        this.mac = mac;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.gameType = gameType;
        // Entering another machine's room clears the seated player, so no earlier seat carries
        // over.
        setPlayer(null, null, null);
    }

    public void addListener(OnMessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnMessageListener listener) {
        listeners.remove(listener);
    }

    /** Opens the connection unless it is open; it opens on a worker, so a caller sends after it. */
    public void connect() {
        // Queued behind any sends already waiting, so they go out first.
        writer.execute(this::open);
    }

    /**
     * True once the connection that connect() or a send opened is known on the main thread; a
     * screen that has just called connect() still sees false in the same turn.
     */
    public boolean isConnected() {
        Socket s = socket;
        // A socket that dropped and reopened counts as connected only after the main thread has
        // seen the new one.
        return s != null && s == shown && !s.isClosed();
    }

    /** Sends one message built by MessageFactory, opening the connection first if need be. */
    public void send(String message) {
        writer.execute(() -> {
            open();
            try {
                // The newline ends the message for the server's line reader.
                out.write(message + "\n");
                out.flush();
            } catch (Exception e) {
                // The message is lost; clearing the socket makes the next send reconnect.
                close(socket);
            }
        });
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getGameType() {
        return gameType;
    }

    /** The id of the one playing the bound machine, empty when no one is. */
    public String getPlayingKey() {
        return playerId;
    }

    /** Holds the machine's seated player (its nick and image are the screen's); nulls when the seat is empty. */
    public void setPlayer(String userId, String nick, String image) {
        playerId = userId;
        // The shown player is reset to the seated one each time the seat changes.
        videoId = userId;
    }

    private void open() {
        // Reuses a live socket, so calling connect and then send opens only one.
        if (socket == null || socket.isClosed()) {
            try {
                String[] address = Urls.SOCKET_ADDRESS.split(":");
                Socket s = new Socket(address[0], Integer.parseInt(address[1]));
                // out is set before socket is published, so a non-null socket always has its
                // writer.
                out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                socket = s;
                Thread reader = new Thread(() -> read(s), "game-socket");
                reader.setDaemon(true);
                reader.start();
            } catch (Exception e) {
                // A failed open leaves socket null, and the write that follows throws, so that
                // message is dropped.
                socket = null;
            }
        }
        Socket s = socket;
        // isConnected turns true only after this post runs, on a later main-thread turn than the
        // connect call.
        if (s != null && s != shown) new Handler(Looper.getMainLooper()).post(() -> shown = s);
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                // A message without "cmd" reaches the listeners with an empty cmd. A line that is
                // not a JSON object throws, which ends the connection.
                String cmd = message.has("cmd") ? message.get("cmd").getAsString() : "";
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The listeners run on the main thread, in the order they were added.
                    for (OnMessageListener listener : listeners) listener.onMessage(cmd, message);
                });
            }
        } catch (Exception ignored) {
            // the connection is lost; the next send opens a new one
        } finally {
            // The reader closes its own socket on any end, so the next send opens a fresh one.
            close(s);
        }
    }

    private void close(Socket s) {
        try {
            if (s != null) s.close();
        } catch (Exception ignored) {
        }
        // Cleared only if it is still the current socket, so an old reader ending can't drop a
        // newer connection.
        if (socket == s) socket = null;
    }
}
