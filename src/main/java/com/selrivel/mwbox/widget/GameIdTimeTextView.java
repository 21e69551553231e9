/*
 * Extends DateTextView so each tick puts GameManager's device id in front of the time. Because
 * DateTextView's constructor and its posted ticks both call run, each tick reaches the override
 * here. Attaching the view restarts the clock at once.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import socket.GameManager;

/**
 * A room's clock: the machine's id before the date and time, each second, until released.
 */
public class GameIdTimeTextView extends DateTextView {

    public GameIdTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the clock again once shown, when the room has bound its own machine. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes the pending tick first so the restart leaves only one chain.
        removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        // Sets the time and posts the next tick, which runs this override again.
        super.run();
        String id = GameManager.getInstance().getDeviceId();
        // Two spaces between the id and the time; with no id, only the time shows.
        if (id != null) setText(id + "  " + getText());
    }
}
