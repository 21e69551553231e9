/*
 * Displays the current local date and time, re-set once a second by posting itself, as long as
 * release hasn't removed the pending post. Subclasses that override run are called by the same
 * posting, so each of their ticks also passes through their override.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The game screen's clock: the date and time, each second, until released.
 */
public class DateTextView extends AppCompatTextView implements Runnable {

    /**
     * The device's default locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shows the time at once and starts the chain of one-second posts.
        run();
    }

    @Override
    public void run() {
        setText(format.format(new Date()));
        // Each run posts the next, so one run keeps the clock going until release removes it.
        postDelayed(this, 1000);
    }

    public void release() {
        removeCallbacks(this);
    }
}
