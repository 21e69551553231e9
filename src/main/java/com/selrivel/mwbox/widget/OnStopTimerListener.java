/*
 * Called by SecondsCountdown when its count reaches zero.
 */
package com.selrivel.mwbox.widget;

/**
 * Hears a game screen's count down reach its end.
 */
public interface OnStopTimerListener {
    void onStop();
}
