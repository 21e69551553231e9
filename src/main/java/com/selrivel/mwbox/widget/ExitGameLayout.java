/*
 * A frame layout driving a SecondsCountdown from 30 seconds whose ticks go to its first TextView
 * child as "Ns". Start, pause and the listener pass straight to the countdown. flash also starts
 * an endless half-transparent blink of the whole layout, which stopFlash and stopTimer clear;
 * pauseTimer leaves a blink running.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The count down after which a viewer who isn't playing leaves the room, shown in its first text
 * child. A card on the seat counts it afresh; flashed (the other player's card), it also blinks.
 */
public class ExitGameLayout extends FrameLayout {

    /** Seconds a viewer stays. */
    public static final int SECONDS = 30;

    /**
     * Each tick's seconds left go to show.
     */
    private final SecondsCountdown countdown = new SecondsCountdown(SECONDS, this::show);

    public ExitGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStopTimerListener(OnStopTimerListener listener) {
        countdown.listener = listener;
    }

    public void startTimer() {
        countdown.start();
    }

    public void pauseTimer() {
        countdown.pause();
    }

    /** Counts afresh and blinks. */
    public void flash() {
        // A flash always counts from the full time again.
        startTimer();
        // From opaque to 30 % over 500 ms, back again, without end until cleared.
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void stopFlash() {
        clearAnimation();
    }

    public void stopTimer() {
        countdown.pause();
        stopFlash();
    }

    public void release() {
        stopTimer();
        // Drops the listener so nothing is told after release.
        countdown.listener = null;
    }

    private void show(int left) {
        // Only the first TextView child in child order gets the count; other children are left as
        // they are. With none, nothing shows.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(left + "s");
                return;
            }
        }
    }
}
