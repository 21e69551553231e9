/*
 * Builds a CoordinatorLayout with a 600 px scrolling AppBarLayout over a 4000 px NestedScrollView.
 * It flings the bar with a quick drag, then touches the content and checks that half a second
 * later the bar's offset is still where the drag left it. The same scene is rebuilt for each of
 * the two FixAppBarBehavior classes, so both are held to one rule.
 */
package com.prinetro.ltzy.widget.appbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Both copies of the behaviour: a touch below the app bar stops its fling where it is. */
@RunWith(RobolectricTestRunner.class)
public class FixAppBarBehaviorTest {

    private static void touch(View view, long downTime, int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTouchStopsTheFling() {
        // Each pass builds a fresh activity and views, so one behaviour's leftover fling cannot
        // affect the other's check.
        for (AppBarLayout.Behavior behavior : new AppBarLayout.Behavior[]{new FixAppBarBehavior(null, null),
                new com.renvonor.emhz.widget.appbar.FixAppBarBehavior(null, null)}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The Material views check the theme as they are built, so it is set before any of
            // them exists.
            activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents);
            CoordinatorLayout parent = new CoordinatorLayout(activity);
            AppBarLayout bar = new AppBarLayout(activity);
            View header = new View(activity);
            AppBarLayout.LayoutParams scrolls = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
            // SCROLL lets the header scroll off, which gives the bar a 600 px range to drag and
            // fling through.
            scrolls.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            bar.addView(header, scrolls);
            CoordinatorLayout.LayoutParams barParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            barParams.setBehavior(behavior);
            parent.addView(bar, barParams);
            NestedScrollView content = new NestedScrollView(activity);
            content.addView(new FrameLayout(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
            CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // ScrollingViewBehavior places the content below the bar, so a touch at y=1200 lands
            // on the content.
            contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            parent.addView(content, contentParams);
            // A 1000 by 1500 root: the bar spans y 0 to 600 and the content fills the rest.
            activity.setContentView(parent, new ViewGroup.LayoutParams(1000, 1500));
            ShadowLooper.idleMainLooper();

            long down = SystemClock.uptimeMillis();// a quick swipe up on the bar flings it, a touch anywhere right after stops it
            touch(parent, down, MotionEvent.ACTION_DOWN, 500);
            // Moves at y 450, 400 and 350, each 10 ms apart and all with the first down time so
            // they form one gesture: 150 px upward in about 30 ms, fast enough to fling on
            // release.
            for (int y = 450; y >= 350; y -= 50) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                touch(parent, down, MotionEvent.ACTION_MOVE, y);
            }
            touch(parent, down, MotionEvent.ACTION_UP, 350);
            // Read right after the release, before the fling has run; if the second touch did not
            // stop the fling, the next 500 ms would move the offset further.
            int dragged = behavior.getTopAndBottomOffset();
            touch(parent, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1200);// on the content below the bar
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(dragged, behavior.getTopAndBottomOffset());
        }
    }
}
