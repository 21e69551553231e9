/*
 * Counts down by reposting itself to a main-looper Handler once a second. max and left are public
 * so the owning view can set or rewind them between calls. start rewinds to max, and resume shows
 * the current value and waits a second. run lowers the count, shows it, and then either reposts or
 * tells the listener.
 */
package com.selrivel.mwbox.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * A count down by seconds on the main thread, for the game screens' timer views: each second goes
 * to the display, the end to the listener.
 */
public class SecondsCountdown implements Runnable {

    public interface Display {
        void show(int secondsLeft);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Display display;
    public int max;
    public int left;
    public OnStopTimerListener listener;

    public SecondsCountdown(int max, Display display) {
        this.max = max;
        this.display = display;
    }

    /** Counts from max. */
    public void start() {
        left = max;
        resume();
    }

    /** Counts on from where it stands. */
    public void resume() {
        // Removing first keeps a single pending tick, so repeated resume calls do not speed up the
        // count.
        handler.removeCallbacks(this);
        display.show(left);
        handler.postDelayed(this, 1000);
    }

    public void pause() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Example: at left 1 it shows 0, does not repost, and calls the listener. Only the tick
        // that reaches zero or below reaches the listener.
        display.show(--left);
        if (left > 0) {
            handler.postDelayed(this, 1000);
        } else if (listener != null) {
            listener.onStop();
        }
    }
}
