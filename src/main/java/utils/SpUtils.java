/*
 * Wraps one private SharedPreferences file, looked up from the App instance on every call, so it
 * works only once that instance exists. Missing keys read as "", false or the caller's default.
 * Writes use apply, which updates memory at once and saves to disk in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrivel.mwbox.app.App;

/**
 * The app's saved settings and user values (SharedPreferences "mwbox").
 */
public class SpUtils {

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("mwbox", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
