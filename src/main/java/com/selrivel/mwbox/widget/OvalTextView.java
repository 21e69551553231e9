/*
 * Gives a text view a filled oval background built in code, so it needs no drawable resource.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A badge: text on a red oval.
 */
public class OvalTextView extends AppCompatTextView {

    public OvalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval stretches to the view's bounds, so it is a circle only when width and height
        // are equal.
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(0xFFE53935);
        setBackground(oval);
    }
}
