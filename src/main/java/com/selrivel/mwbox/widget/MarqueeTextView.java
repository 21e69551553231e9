/*
 * Makes a text view a single line that scrolls without end. Scrolling is switched on and off
 * through the view's selected state.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways while its marquee is enabled.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee with no limit. The single line and MARQUEE ellipsize are both
        // needed for the text to scroll at all.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A TextView runs its marquee while it is selected.
     */
    public void setMarqueeEnable(boolean enable) {
        setSelected(enable);
    }

    /** Starts the scroll (the rooms' notice line). */
    public void startScroll() {
        setMarqueeEnable(true);
    }
}
