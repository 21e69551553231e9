/*
 * An image button that repeats while held: the press calls onStart and the first onRepeat at once,
 * a Runnable then calls onRepeat every interval, and lift or cancel removes it and calls onStop.
 * Without a listener, or while disabled, touches get the normal image view handling.
 */
package com.selrivel.mwbox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A game button that repeats while held: start on press, a repeat each interval, stop on release.
 */
public class GameStopLongImageView extends AppCompatImageView {

    public interface LongPressListener {
        void onRepeat();

        void onStart();

        void onStop();
    }

    /**
     * Milliseconds between repeats; 0 until setLongPressListener is called.
     */
    private int interval;
    private LongPressListener listener;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // With the listener gone the chain stops without reposting.
            if (listener == null) return;
            listener.onRepeat();
            postDelayed(this, interval);
        }
    };

    public GameStopLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongPressListener(int intervalMs, LongPressListener listener) {
        this.interval = intervalMs;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to the normal handling, so a disabled or unwired button acts as a plain view.
        if (listener == null || !isEnabled()) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onStart();
            // Runs now, so the first repeat comes with the press, not after one interval.
            repeat.run();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeat);
            listener.onStop();
        }
        // Consuming every event, the down included, is what makes the up and cancel reach this
        // view.
        return true;
    }

    public void release() {
        removeCallbacks(repeat);
        listener = null;
    }
}
