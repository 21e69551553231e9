/*
 * texts walks an activity's view tree and gathers what the user can read. waitFor repeatedly
 * drains the main looper until a condition holds, which is how tests wait for answers that arrive
 * on other threads.
 */
package com.selrivel.mwbox;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a screen shows, and waiting for the stand-in server's answers.
 */
public class Screen {

    /**
     * The texts of the shown text views, in the order of the view tree.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view ends the walk for its whole subtree, so children of a hidden
        // parent never count.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; the walk is depth-first, with a parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after fifteen seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round runs posted main-thread work, then checks the condition, then sleeps 10
            // ms of real time so background threads can deliver; the condition is checked at least
            // once.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
