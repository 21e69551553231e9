/*
 * Shows one notice text at a time for five seconds. setBaseActivity must come first, because
 * showNotice ignores every text while no activity is set or it is no longer alive. Every notice
 * re-arms one shared hide runnable, pause cancels it and hides the strip, and release also drops
 * the activity so that later notices are ignored.
 */
package com.selrivel.mwbox.dialog.nof;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrivel.mwbox.base.BaseActivity;

/**
 * The game screen's strip of announcements: shows one text, in its first text child, for a few
 * seconds while its screen is alive.
 */
public class NofFrameLayout extends FrameLayout {

    private BaseActivity<?> activity;
    /**
     * Kept as one instance so that removeCallbacks can find the pending hide and cancel it.
     */
    private final Runnable hide = () -> setVisibility(View.GONE);

    public NofFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseActivity(BaseActivity<?> activity) {
        this.activity = activity;
    }

    public void showNotice(String text) {
        if (activity == null || !activity.isAlive()) return;
        // Only the first TextView child takes the text; without one, the strip still shows with
        // its old contents.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setText(text);
                break;
            }
        }
        setVisibility(View.VISIBLE);
        // Cancels the earlier countdown so an older notice can't hide this one early; for example,
        // notices at 0 s and 3 s keep the strip up until 8 s.
        removeCallbacks(hide);
        postDelayed(hide, 5000);
    }

    public void pause() {
        removeCallbacks(hide);
        setVisibility(View.GONE);
    }

    public void release() {
        pause();
        activity = null;
    }
}
