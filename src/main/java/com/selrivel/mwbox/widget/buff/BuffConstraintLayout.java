/*
 * A ConstraintLayout whose only added behaviour is release: it stops the animation set on the
 * layout itself and removes every child view.
 */
package com.selrivel.mwbox.widget.buff;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The room's layer of the player's boosts (buffs).
 */
public class BuffConstraintLayout extends ConstraintLayout {

    public BuffConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets its boosts and their animations go. */
    public void release() {
        clearAnimation();
        removeAllViews();
    }
}
