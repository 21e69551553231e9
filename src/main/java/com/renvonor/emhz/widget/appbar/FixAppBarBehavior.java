/*
 * Extends the Material app bar behavior in two ways: a new touch-down stops any fling animation
 * still running, and nested vertical scrolls are reported to an optional listener.
 * onInterceptTouchEvent reaches the parent class's private scroller through getScroller before it
 * delegates to the superclass. onNestedScroll picks a listener callback from the sign of
 * dyConsumed, then delegates. The listener is the only state added, and it may be null.
 */
package com.renvonor.emhz.widget.appbar;

import listener.ScrollListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixAppBarBehavior extends AppBarLayout.Behavior {

    public FixAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until setOnScrollListener is called; both callbacks are skipped while it is null.
     */
    private ScrollListener scrollListener;

    // Reads HeaderBehavior's package-private "scroller" field, three levels up the class hierarchy
    private Object getScroller(Object target) {
        // Any reflection failure, such as a missing field or denied access, lands in the empty
        // catch and yields null.
        try {
            Field field = target.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, MotionEvent ev) {
        // Only a touch-down aborts the scroller, so a running fling stops as soon as a new gesture
        // starts; moves and ups pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object scroller = getScroller(this);
            // The instanceof check also filters out the null returned on failure, so the event
            // then goes to the superclass unchanged.
            if (scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 设置滑动监听
     */
    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 滑动监听
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Example: a dyConsumed of 12 calls onScrollDown, -12 calls onScrollUp, and 0 calls
        // neither.
        if (dyConsumed > 0 && scrollListener != null) {// 下滑
            scrollListener.onScrollDown();
        } else if (dyConsumed < 0) {// 上滑
            if (scrollListener != null) scrollListener.onScrollUp();
        }
        // The superclass runs after the listener in every branch, so the app bar still moves as it
        // normally would.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }
}
