/*
 * Shows a SecondsCountdown as text such as "3s" and passes its end to the listener. started
 * records whether startTimer was called and not since stopped, so setTicking(true) resumes only a
 * started timer.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A count down shown as seconds (3 unless set), its end told to the listener. Once started it may
 * be held (ticking false) and let go on (ticking true: from max when it had ended).
 */
public class MyTimeTextView extends AppCompatTextView {

    public static final int SECONDS = 3;

    /**
     * Example: from max 3 it shows 3s, 2s, 1s, 0s a second apart, and the listener hears onStop
     * when 0s is shown.
     */
    private final SecondsCountdown countdown = new SecondsCountdown(SECONDS, left -> setText(left + "s"));
    private boolean started;

    public MyTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The seconds it counts from, from now on. */
    public void setMax(int max) {
        // Does not redraw the text; the new max appears at the next start or resume.
        countdown.max = countdown.left = max;
    }

    public void setStopTimerListener(OnStopTimerListener listener) {
        countdown.listener = listener;
    }

    public void startTimer() {
        started = true;
        countdown.start();
    }

    public void stopTimer() {
        started = false;
        countdown.pause();
    }

    public void setTicking(boolean ticking) {
        if (!ticking) {
            countdown.pause();
        } else if (started) {
            // An ended count starts again from max; otherwise it goes on from the second it was
            // held at.
            if (countdown.left <= 0) countdown.left = countdown.max;
            countdown.resume();
        }
    }

    public void release() {
        stopTimer();
        countdown.listener = null;
    }
}
