/*
 * A toggle that stays on for a fixed time. Turning it on marks the view selected and schedules its
 * own end, and either that timer or a second toggle turns it off. The selected state is the only
 * running flag, and the listener is called only when that state really changes.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The auto-fire switch: on, it runs for AUTO_SECONDS and then ends by itself; its start and end
 * go to the listener. Selected while it runs.
 */
public class MgcAutoView extends RefreshView {

    public interface AutoTimerListener {
        void onAutoStart();

        void onAutoEnd();
    }

    public static final int AUTO_SECONDS = 60;

    private AutoTimerListener listener;
    /**
     * One Runnable instance is kept so that removeCallbacks can find the end that was posted.
     */
    private final Runnable end = this::stopAuto;

    public MgcAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoTimerListener(AutoTimerListener listener) {
        this.listener = listener;
    }

    public boolean isAutoRunning() {
        return isSelected();
    }

    public void toggleAuto() {
        if (isAutoRunning()) {
            stopAuto();
            return;
        }
        setSelected(true);
        // 60 * 1000L = 60000 ms. The long literal keeps the product in long arithmetic.
        postDelayed(end, AUTO_SECONDS * 1000L);
        if (listener != null) listener.onAutoStart();
    }

    public void stopAuto() {
        // The pending end is removed before the running check, so it is cleared even when the view
        // is already stopped. A second stopAuto sends no second onAutoEnd.
        removeCallbacks(end);
        if (!isAutoRunning()) return;
        setSelected(false);
        if (listener != null) listener.onAutoEnd();
    }

    public void release() {
        stopAuto();
        listener = null;
    }
}
