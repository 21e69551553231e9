/*
 * Static helpers over shared app state: a click debounce keyed on one static time, screen size and
 * keyboard control for a view, a resource lookup, a connectivity check through the App instance,
 * and JPEG writing of frames into the cache. Both public save methods only choose the target file
 * and then share one writer that turns any I/O failure into an empty path.
 */
package com.selrivel.mwbox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrivel.mwbox.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small app-wide helpers: click debounce, screen size, keyboard, network and frame files.
 */
public class AppUtils {

    /**
     * Default debounce window in milliseconds, used by the no-argument isFastClick.
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * One time for the whole app, so a click on any screen also debounces the next click
     * elsewhere; 0 means no click has been accepted yet.
     */
    private static long lastClickTime;

    /**
     * True for a click that comes within the interval after the last accepted one (to be dropped).
     */
    public static synchronized boolean isFastClick(long interval) {
        // elapsedRealtime runs on through sleep and ignores wall-clock changes, so a changed
        // device time can't open or close the window.
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        // Only accepted clicks move the mark. With 500 ms, a click accepted at 1000 and another at
        // 1300 gives 300 and is dropped; one at 1600 gives 600, is accepted and becomes the new
        // mark.
        if (lastClickTime != 0 && since >= 0 && since < interval) return true;
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(CLICK_INTERVAL);
    }

    public static void setKeyboardVisible(View view, boolean visible) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // The input method shows for the focused view, so focus is taken first.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Uses the view's window token, so the view must be attached for the keyboard to be
            // hidden.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The id of the mipmap of that name, 0 if there is none.
     */
    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    public static boolean isNetworkConnected() {
        // Goes through the App instance, so callers need no Context of their own.
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Saves a video frame as sessionId_flag.jpg in the cache; the path, or "" on failure.
     */
    public static String saveBitmap(Context context, String sessionId, Bitmap bitmap, Object flag) {
        // Session "s1" with flag 2 becomes cacheDir/s1_2.jpg; the same pair writes over the
        // earlier file.
        return save(new File(context.getCacheDir(), sessionId + "_" + flag + ".jpg"), bitmap);
    }

    /**
     * Saves a video frame to savePath (a cache file when empty); the path, or "" on failure.
     * The frame is saved as the renderer gave it, whatever the game view's size.
     */
    public static String saveFrame(Context context, String savePath, Bitmap bitmap, View gameRoot) {
        // The time in milliseconds keeps each unnamed frame's name apart.
        File file = TextUtils.isEmpty(savePath) ? new File(context.getCacheDir(), "frame_" + System.currentTimeMillis() + ".jpg")
                : new File(savePath);
        return save(file, bitmap);
    }

    private static String save(File file, Bitmap bitmap) {
        // try-with-resources closes the stream on every path; an IOException from opening, writing
        // or closing lands in the catch.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
