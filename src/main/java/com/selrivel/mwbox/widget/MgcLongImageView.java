/*
 * Turns raw touches into tap, long-press and repeated self-fire events. A down schedules
 * longStart. An up before longStart runs is a tap, and an up after it ends the long press.
 * longPressing is the shared flag that tells up and stopLongEvent which path to take. autoFire
 * reposts itself until stopAutoFire or release removes it.
 */
package com.selrivel.mwbox.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A button held to act: a tap clicks and fires once, a press held past LONG_PRESS_MS starts a
 * long press that ends at the lift (or when the screen stops it). Auto fire makes it fire by
 * itself every AUTO_FIRE_MS; isSelf tells such presses, its own, from the player's. The screens
 * hear it through one of two listeners.
 */
public class MgcLongImageView extends AppCompatImageView {

    public interface LongEventListener {
        void onTouchDown();

        void onLongPressStart(boolean isSelf);

        void onLongPressEnd(boolean isSelf);

        void onSingleFire(boolean isSelf);
    }

    /** Start and confirm (the press taken) when it is held; end and release at its lift (isDown: it was held). */
    public interface GameLongEventListener {
        void onGameLongStart();

        void onGameLongEnd(boolean isDown);

        void onGameLongRelease(boolean isDown);

        void onGameLongConfirm(boolean isDown);
    }

    public static final int LONG_PRESS_MS = 400;
    public static final int AUTO_FIRE_MS = 500;

    /**
     * Both listeners may be set at once, and every event goes to each one that is non-null.
     */
    private LongEventListener longListener;
    private GameLongEventListener gameListener;
    private boolean longPressing;
    /**
     * Runs only if no up or cancel has come within LONG_PRESS_MS of the down. longPressing is set
     * first so that the next up ends the press instead of clicking.
     */
    private final Runnable longStart = () -> {
        longPressing = true;
        if (longListener != null) longListener.onLongPressStart(false);
        if (gameListener != null) {
            gameListener.onGameLongStart();
            gameListener.onGameLongConfirm(true);
        }
    };
    private final Runnable autoFire = new Runnable() {
        @Override
        public void run() {
            if (longListener != null) longListener.onSingleFire(true);
            // Reposts itself, so firing continues every AUTO_FIRE_MS until its callbacks are
            // removed. The first fire comes at once, from the post in startAutoFire.
            postDelayed(this, AUTO_FIRE_MS);
        }
    };

    public MgcLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGameLongEventListener(LongEventListener listener) {
        longListener = listener;
    }

    /**
     * Shares its name with the other setter; the argument's type picks which listener slot is set.
     */
    public void setOnGameLongEventListener(GameLongEventListener listener) {
        gameListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled it returns false, so the touch is not consumed and no event fires.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressing = false;
                if (longListener != null) longListener.onTouchDown();
                // Example: an up 300 ms after the down removes longStart before it runs, which
                // gives a tap. An up after 400 ms finds that longStart has run, which ends the
                // long press.
                postDelayed(longStart, LONG_PRESS_MS);
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longStart);
                if (longPressing) {
                    endLongPress();
                    if (gameListener != null) gameListener.onGameLongRelease(true);
                } else {
                    performClick();
                    if (longListener != null) longListener.onSingleFire(false);
                    // isDown is true only on the long-press path. A tap sends
                    // onGameLongRelease(false) and no start or end.
                    if (gameListener != null) gameListener.onGameLongRelease(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends any long press but sends no tap and no release.
                stopLongEvent();
                break;
            default:
        }
        // Returns true for every action while enabled, so the view keeps getting the rest of the
        // gesture after the down.
        return true;
    }

    /** Ends a long press the finger still holds. */
    public void stopLongEvent() {
        removeCallbacks(longStart);
        if (longPressing) endLongPress();
    }

    private void endLongPress() {
        longPressing = false;
        if (longListener != null) longListener.onLongPressEnd(false);
        if (gameListener != null) gameListener.onGameLongEnd(true);
    }

    public void startAutoFire() {
        // Removing first keeps at most one autoFire chain pending, so a second startAutoFire does
        // not double the firing rate.
        removeCallbacks(autoFire);
        post(autoFire);
    }

    public void stopAutoFire() {
        removeCallbacks(autoFire);
    }

    public void release() {
        stopLongEvent();
        stopAutoFire();
        longListener = null;
        gameListener = null;
    }
}
