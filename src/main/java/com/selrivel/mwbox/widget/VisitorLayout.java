/*
 * Rebuilds a row of round avatars each time the list is set: old avatars are cleared first, and at
 * most MAX are added.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBean;

import java.util.List;

import imageloader.ImageLoader;

/**
 * The avatars of the room's watchers, the first few in a row.
 */
public class VisitorLayout extends LinearLayout {

    /** Avatars shown at most. */
    public static final int MAX = 5;

    public VisitorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisitors(List<DeviceUserBean> visitors) {
        removeAllViews();
        // A null list leaves the row empty, since the old views are already gone.
        if (visitors == null) return;
        // 28 dp converted to pixels. For example, density 3.0 gives squares of 84 px.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < visitors.size() && i < MAX; i++) {
            CircleImageView avatar = new CircleImageView(getContext());
            addView(avatar, new LayoutParams(size, size));
            // R.drawable.ag is passed for both of the loader's drawable arguments.
            ImageLoader.load(avatar, visitors.get(i).userImage, R.drawable.ag, R.drawable.ag);
        }
    }

    public void release() {
        removeAllViews();
    }
}
