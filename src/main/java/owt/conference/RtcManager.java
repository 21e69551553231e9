/*
 * Plays a room's video in a WebRTC SurfaceViewRenderer without a peer connection. The token URL
 * trades the account and room for a token. A GET on the SFU's stream then returns one JSON frame
 * per line, which is decoded on a reader thread and drawn on the main thread. current holds the
 * one live Subscription, which joinRoom, leave and the renderer's detach listener replace or
 * close. The single worker thread sends audio switches in order.
 */
package owt.conference;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.webrtc.SurfaceViewRenderer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's live video client of a machine's conference room (its SFU). joinRoom asks the token
 * URL for a token with the room's account, subscribes to the room's stream at the SFU (ip: its
 * host:port) and shows each frame in the renderer (the view, or the one in the container view,
 * added there if need be). setAudioEnabled switches the stream's sound. One room at a time: joining another leaves the last, and so does the renderer
 * leaving the screen.
 */
public class RtcManager {

    /**
     * One shared instance, so the whole app shows at most one room.
     */
    private static final RtcManager INSTANCE = new RtcManager();

    public static RtcManager getInstance() {
        return INSTANCE;
    }

    /**
     * A single thread, so audio switches reach the SFU in the order they were made.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The subscription being shown. The detach listener compares it by identity so it ends only
     * its own room.
     */
    private volatile Subscription current;
    /**
     * Read when the stream opens and by each sendAudio, so it always holds the latest choice.
     */
    private volatile boolean audio;

    public void joinRoom(View view, boolean enabled, String ip, String name, String pwd, String tokenUrl, String roomId) {
        // Closes the previous room first, so its frames stop before this room starts.
        leave();
        audio = enabled;
        // renderer may add a view to the container, so joinRoom must run on the main thread.
        Subscription subscription = new Subscription(renderer(view), ip);
        current = subscription;
        // The identity check in this listener keeps a renderer that detaches after a newer join
        // from ending the newer room.
        subscription.renderer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (current == subscription) leave();
            }
        });
        // A daemon thread of its own, because reading the stream blocks for the room's whole life;
        // the worker stays free for audio posts.
        Thread reader = new Thread(() -> subscription.run(name, pwd, tokenUrl, roomId), "conference");
        reader.setDaemon(true);
        reader.start();
    }

    public void setAudioEnabled(boolean enabled) {
        // Stored first, so a stream still opening picks it up in its URL.
        audio = enabled;
        Subscription subscription = current;
        // Captured once, so a leave in the meantime only makes sendAudio see closed and return.
        if (subscription != null) worker.execute(subscription::sendAudio);
    }

    private void leave() {
        Subscription subscription = current;
        // current is cleared before close, so no later setAudioEnabled reaches the closed
        // subscription.
        current = null;
        if (subscription != null) subscription.close();
    }

    private static SurfaceViewRenderer renderer(View view) {
        // The view must be a renderer or a ViewGroup; the cast below throws for any other view.
        if (view instanceof SurfaceViewRenderer) return (SurfaceViewRenderer) view;
        ViewGroup container = (ViewGroup) view;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Reuses the first renderer child, so joining again with the same container adds no
            // second renderer.
            if (container.getChildAt(i) instanceof SurfaceViewRenderer) return (SurfaceViewRenderer) container.getChildAt(i);
        }
        SurfaceViewRenderer renderer = new SurfaceViewRenderer(view.getContext());
        container.addView(renderer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return renderer;
    }

    private static String post(String url, JsonObject body) throws Exception {
        // Sends the body as raw UTF-8 JSON. For an error status, getInputStream throws, so the
        // caller's catch handles it.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** One room's stream, shown in one renderer. */
    private class Subscription {
        /**
         * The view that receives this subscription's frames, on the main thread only.
         */
        final SurfaceViewRenderer renderer;
        final String sfu;
        volatile String token;
        volatile HttpURLConnection stream;
        volatile boolean closed;

        Subscription(SurfaceViewRenderer renderer, String ip) {
            this.renderer = renderer;
            this.sfu = "http://" + ip + "/";
        }

        void run(String name, String pwd, String tokenUrl, String roomId) {
            JsonObject login = new JsonObject();
            login.addProperty("name", name);
            login.addProperty("pwd", pwd);
            login.addProperty("room", roomId);
            try {
                // A missing or non-string "token" field throws and ends run through the finally.
                token = JsonParser.parseString(post(tokenUrl, login)).getAsJsonObject().get("token").getAsString();
                // A leave during the token request stops here before any stream opens.
                if (closed) return;
                // The token is URL-encoded, and audio is 1 or 0 as it stands at this moment.
                stream = (HttpURLConnection) new URL(sfu + "stream?token=" + URLEncoder.encode(token, "UTF-8")
                        + "&audio=" + (audio ? 1 : 0)).openConnection();
                BufferedReader in = new BufferedReader(new InputStreamReader(stream.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // The loop ends when the room is left or the server closes the stream. close()
                // disconnects, which makes readLine throw into the catch.
                while (!closed && (line = in.readLine()) != null) {
                    // Decoding runs here off the main thread, so only the finished bitmap is
                    // posted.
                    Bitmap frame = frame(JsonParser.parseString(line).getAsJsonObject());
                    main.post(() -> {
                        // Checked again because frames queued before a leave would otherwise draw
                        // after it.
                        if (!closed) renderer.onFrame(frame);
                    });
                }
            } catch (Exception e) {
                // no room, or it is gone: the renderer keeps its last frame
            } finally {
                // Always runs, so a failed token or stream also marks the subscription closed and
                // later sendAudio calls do nothing.
                close();
            }
        }

        /** A frame: its width, height and ARGB pixels by rows. */
        Bitmap frame(JsonObject frame) {
            JsonArray pixels = frame.getAsJsonArray("pixels");
            int[] colors = new int[pixels.size()];
            for (int i = 0; i < colors.length; i++) colors[i] = pixels.get(i).getAsInt();
            // w × h must not exceed the pixel count: w=2 and h=1 need two ints. A shorter array
            // makes createBitmap throw, which ends run.
            return Bitmap.createBitmap(colors, frame.get("w").getAsInt(), frame.get("h").getAsInt(), Bitmap.Config.ARGB_8888);
        }

        void sendAudio() {
            if (token == null || closed) return;// the stream opens with the sound as it then stands
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            body.addProperty("on", audio);
            try {
                // The SFU's reply is read and dropped; only the request matters.
                post(sfu + "audio", body);
            } catch (Exception ignored) {
                // the room is gone
            }
        }

        void close() {
            // Set before disconnecting, so the reader loop and any queued frame posts stop.
            closed = true;
            HttpURLConnection connection = stream;
            // Disconnecting unblocks a reader waiting in readLine.
            if (connection != null) connection.disconnect();
        }
    }
}
