/*
 * Drives the auto bet as a posted Runnable: startAuto resets the count and posts at once, and each
 * run asks for one bet, reports its number and reposts itself after INTERVAL. When the count
 * passes max the next run ends the chain and reports the stop. stopAuto and release remove the
 * pending run; with no listener a run returns without reposting, which also ends the chain.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The auto bet button: started, it asks for a bet each second, the min-th to the max-th, then
 * stops and says so; its label is the screen's.
 */
public class GameAtView extends RefreshView implements Runnable {

    public interface GameAtListener {
        /** Time for the next bet. */
        void onAutoBet();

        /** The bet just asked for is the count-th. */
        void onCountChanged(int count);

        /** The last bet (the count-th) has been asked for. */
        void onAutoStop(int count);
    }

    /**
     * Milliseconds between bets.
     */
    public static final long INTERVAL = 1000;

    private GameAtListener listener;
    /**
     * Cleared by stopAuto or on reaching max.
     */
    private boolean auto;
    /**
     * Number of the next bet to ask for.
     */
    private int count;
    private int max;

    public GameAtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGameAtListener(GameAtListener listener) {
        this.listener = listener;
    }

    public void setLabel(String label) {
        setText(label);
    }

    public boolean isAuto() {
        return auto;
    }

    public void startAuto(int min, int max) {
        // Drops a pending run so a second start doesn't run two chains.
        removeCallbacks(this);
        auto = true;
        count = min;
        this.max = max;
        // Posted rather than run, so the first bet comes from the message queue.
        post(this);
    }

    public void stopAuto() {
        removeCallbacks(this);
        auto = false;
    }

    @Override
    public void run() {
        if (listener == null) return;
        // Trace for min 1, max 3: bets 1, 2 and 3 a second apart, then one second later
        // onAutoStop(3). With min above max the first run stops at once, having asked for nothing.
        if (count > max) {
            auto = false;
            listener.onAutoStop(max);
            return;
        }
        listener.onAutoBet();
        // Reports the number of this bet and then moves on to the next one.
        listener.onCountChanged(count++);
        postDelayed(this, INTERVAL);
    }

    public void release() {
        stopAuto();
        listener = null;
    }
}
