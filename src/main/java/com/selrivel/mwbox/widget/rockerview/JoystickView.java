/*
 * Each touch becomes an angle from the view's centre, with y flipped so up is positive. The angle
 * is mapped to one of 8 sectors of 45 degrees and one of 4 sectors of 90 degrees. Only a change of
 * 8-way sector calls the listener, so moving within one sector sends nothing. Touches inside the
 * dead zone are consumed without any update.
 */
package com.selrivel.mwbox.widget.rockerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: where the finger stands from its centre gives the 8-way and the 4-way direction and
 * the angle (degrees, counter-clockwise from right); each new 8-way direction goes to the
 * listener, with its number (Direction's order), and the finger's lift as NO, NO, 0, -1.
 */
public class JoystickView extends View {

    public interface OnAngleUpdateListener {
        void onAngleUpdate(Direction direction8, Direction direction4, double angle, int direction8Int);
    }

    /**
     * Index k covers k*45 degrees ± 22.5, starting at right and going counter-clockwise; this
     * order differs from Direction's declaration order.
     */
    private static final Direction[] EIGHT = {Direction.RIGHT, Direction.UP_AND_RIGHT, Direction.UP,
            Direction.UP_AND_LEFT, Direction.LEFT, Direction.DOWN_AND_LEFT, Direction.DOWN, Direction.DOWN_AND_RIGHT};
    private static final Direction[] FOUR = {Direction.RIGHT, Direction.UP, Direction.LEFT, Direction.DOWN};

    private OnAngleUpdateListener listener;
    private Direction last = Direction.NO;

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngleUpdateListener(OnAngleUpdateListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Reset so that the next press reports again, whatever sector it is in.
            last = Direction.NO;
            if (listener != null) listener.onAngleUpdate(Direction.NO, Direction.NO, 0, -1);
            return true;
        }
        double dx = event.getX() - getWidth() / 2.0;
        double dy = getHeight() / 2.0 - event.getY();
        // The radius is a sixth of the smaller side: a 300×300 view gives 50 pixels.
        if (Math.hypot(dx, dy) < Math.min(getWidth(), getHeight()) / 6.0) return true;// the dead centre
        // atan2 gives -180 to 180 degrees; adding 360 and taking mod 360 maps this to 0 to 360, so
        // straight down is 270.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        // Rounding then taking mod 8 wraps 337.5 degrees and above to RIGHT: 350/45 ≈ 7.78 rounds
        // to 8, which gives index 0.
        Direction direction8 = EIGHT[(int) Math.round(angle / 45) % 8];
        if (direction8 != last) {
            last = direction8;
            if (listener != null) {
                // The 4-way value is rounded on its own. At 120 degrees, 120/90 ≈ 1.33 gives index
                // 1, UP, while 120/45 ≈ 2.67 gives index 3, UP_AND_LEFT, for the 8-way value.
                listener.onAngleUpdate(direction8, FOUR[(int) Math.round(angle / 90) % 4], angle, direction8.ordinal());
            }
        }
        return true;
    }
}
