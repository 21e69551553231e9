/*
 * A text view showing a SecondsCountdown's seconds left as "Ns", with a stopped flag in front of
 * it. startTimer clears the flag and starts the count; cancelTimer starts it again only while the
 * flag is clear, and stopTimer sets the flag and pauses it. The countdown's max and listener are
 * set straight from outside through the setters.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The Dz round's count down of the seconds left to play. Cancelling counts afresh from max, unless
 * the count is stopped.
 */
public class DzTimeRefreshView extends AppCompatTextView {

    /**
     * Starts at 60 seconds until setMax changes it.
     */
    private final SecondsCountdown countdown = new SecondsCountdown(60, left -> setText(left + "s"));
    /**
     * True before the first startTimer, so a cancelTimer then does nothing.
     */
    private boolean stopped = true;

    public DzTimeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        countdown.max = max;
    }

    public void setStopTimerListener(OnStopTimerListener listener) {
        countdown.listener = listener;
    }

    public void startTimer() {
        stopped = false;
        countdown.start();
    }

    public void cancelTimer() {
        // While running, starting again counts from max; once stopped it stays stopped.
        if (!stopped) countdown.start();
    }

    public void stopTimer() {
        stopped = true;
        countdown.pause();
    }

    public void release() {
        stopTimer();
        // Drops the listener so nothing is told after release.
        countdown.listener = null;
    }
}
