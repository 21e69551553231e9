/*
 * A text view that shows a number and animates it up by twice its own height while fading to
 * transparent over 1.5 s, then hides itself. Each new number cancels the running float and
 * restarts from the resting place at full opacity.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Floats a number (a score's gain) up from its place and fades it out.
 */
public class FlyNumView extends AppCompatTextView {

    public FlyNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNum(String num) {
        // Cancelling drops the old float's end action, so the hide can't land on the new number.
        animate().cancel();
        setText(num);
        setTranslationY(0);
        setAlpha(1f);
        setVisibility(View.VISIBLE);
        // Uses the current height; before layout the height is 0, so the number only fades.
        // INVISIBLE at the end keeps its space in the layout.
        animate().translationY(-2f * getHeight()).alpha(0f).setDuration(1500).withEndAction(() -> setVisibility(View.INVISIBLE));
    }

    public void release() {
        animate().cancel();
    }
}
