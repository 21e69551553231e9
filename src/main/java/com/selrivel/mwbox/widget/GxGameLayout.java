/*
 * A frame layout whose release stops its own animation and takes out every child view.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The room's congratulation layer, over the video.
 */
public class GxGameLayout extends FrameLayout {

    public GxGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets its strips and their animations go. */
    public void release() {
        clearAnimation();
        // Nothing is left to draw or animate after release.
        removeAllViews();
    }
}
