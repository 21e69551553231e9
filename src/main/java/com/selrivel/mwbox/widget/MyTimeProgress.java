/*
 * Drives a horizontal progress bar from a SecondsCountdown whose display is setProgress, so each
 * tick lowers the bar by one. The running and paused flags are kept apart. start and stop decide
 * whether it should count, and setPaused holds it. reset and setPaused resume only when it is
 * running and not paused.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The seat's time bar: counts down by seconds from max (90 unless set) and tells the listener at
 * its end. Paused, it holds where it stands; reset, it stands full again.
 */
public class MyTimeProgress extends ProgressBar {

    public static final int SECONDS = 90;

    private final SecondsCountdown countdown = new SecondsCountdown(SECONDS, this::setProgress);
    private boolean running;
    private boolean paused;

    public MyTimeProgress(Context context, AttributeSet attrs) {
        // The horizontal style attribute makes a bar that shows progress, not an indeterminate
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(SECONDS);
    }

    /** The seconds it counts from; it stands full. */
    @Override
    public void setMax(int max) {
        super.setMax(max);
        if (countdown == null) return;// ProgressBar's constructor sets its own max first
        // Sets both max and left, so a new max refills the bar. For example, setMax(30) shows a
        // full bar of 30.
        countdown.max = countdown.left = max;
        setProgress(max);
    }

    public void setStopTimerListener(OnStopTimerListener listener) {
        countdown.listener = listener;
    }

    public void start() {
        running = true;
        countdown.start();
        // countdown.start always begins from max, so a paused bar shows full and is stopped again
        // straight away.
        if (paused) countdown.pause();
    }

    public void stop() {
        running = false;
        countdown.pause();
    }

    /** Full again, counting on if it runs. */
    public void reset() {
        countdown.left = countdown.max;
        setProgress(countdown.max);
        if (running && !paused) countdown.resume();
    }

    /** Holds the count, or lets it count on (from full, past its end). */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            countdown.pause();
        } else if (running) {
            // An ended count (left 0 or less) restarts from max instead of resuming from below
            // zero.
            if (countdown.left <= 0) countdown.left = countdown.max;
            countdown.resume();
        }
    }

    public void release() {
        stop();
        countdown.listener = null;
    }
}
