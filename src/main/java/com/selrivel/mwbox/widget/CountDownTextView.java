/*
 * A text view that reset turns into a disabled seconds countdown through a self-reposting tick,
 * and that gets its layout text back and is enabled again when the count runs out.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get code" button: reset() disables it and counts down the seconds until it may be pressed
 * again, then it shows its own text and is enabled again.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final int SECONDS = 60;

    /**
     * Captured at construction, so it is the text given in the layout.
     */
    private final CharSequence idleText;
    private int left;
    private final Runnable tick = this::tick;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
    }

    /** Starts the countdown again from the full time. */
    public void reset() {
        // Drops any pending tick so a second reset doesn't run two countdowns at once.
        removeCallbacks(tick);
        left = SECONDS;
        setEnabled(false);
        // Runs at once, so "60s" shows without a first second's wait.
        tick();
    }

    private void tick() {
        // Trace: 60 shows "60s" and leaves 59; after "1s" left is 0, so the next tick, 60 s after
        // reset, restores the text.
        if (left > 0) {
            setText(left + "s");
            left--;
            postDelayed(tick, 1000);
        } else {
            setText(idleText);
            setEnabled(true);
        }
    }
}
