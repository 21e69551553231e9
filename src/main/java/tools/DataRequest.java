/*
 * Builds a request from a path and chained parameters and posts them as JSON to BASE_URL + path on
 * a shared pool. The callback runs on the main thread with the "data" JSON text, the error "msg",
 * or onFailure when no readable answer came back. The helpers here also serve other classes, such
 * as NumberUtils.parseInt.
 */
package tools;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrivel.mwbox.app.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.SimpleCallback;
import config.Urls;

/**
 * One request of the app server: a path and its parameters, posted as JSON. The server answers
 * {"code":0,"msg":"","data":...}; code 0 is a success, any other code an error with its message.
 */
public class DataRequest {

    public static final Gson GSON = new Gson();
    /**
     * A cached pool, so requests run in parallel and callbacks can arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final String path;
    /**
     * Insertion order is kept in the JSON body, and putting the same key again replaces its value.
     */
    public final Map<String, Object> params = new LinkedHashMap<>();

    public DataRequest(String path) {
        this.path = path;
    }

    /** The team invites a machine's room has, a page at a time. */
    public static DataRequest getTeamInvites(String deviceCode, int page) {
        // The request for page 2 of device "A1" posts {"deviceCode":"A1","page":2} to
        // team/invites.
        return new DataRequest("team/invites").put("deviceCode", deviceCode).put("page", page);
    }

    /** The number a text holds, or the default when it holds none. */
    public static int parseInt(String text, int def) {
        try {
            // Null, blank, decimal ("1.5") and overflowing text ("99999999999") all throw, so each
            // gives the default.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public DataRequest put(String key, Object value) {
        params.put(key, value);
        // Returns this, so parameters chain after the constructor.
        return this;
    }

    /**
     * Sends the request on a worker thread; the callback runs on the main thread.
     */
    public void execute(SimpleCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            JsonObject answer;
            try {
                // A network error, an error status or a body that is not a JSON object all end in
                // onFailure.
                answer = JsonParser.parseString(post()).getAsJsonObject();
            } catch (Exception e) {
                main.post(callback::onFailure);
                return;
            }
            if (answer.get("code").getAsInt() == 0) {
                // data is passed as raw JSON text: an object stays an object, and a string arrives
                // quoted. A missing data field becomes "null".
                String data = answer.has("data") ? answer.get("data").toString() : "null";
                main.post(() -> callback.onSuccess(data));
            } else {
                // A nonzero code without "msg" reaches onError with an empty message.
                String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                main.post(() -> callback.onError(msg));
            }
        });
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Urls.BASE_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        String userId = App.getInstance().userId;
        // The userId header is sent only when a user is set.
        if (userId != null) {
            connection.setRequestProperty("userId", userId);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(GSON.toJson(params).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read before the connection closes, so the caller always parses a
            // complete answer.
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
