/*
 * Starts or stops whatever drawable it holds, but only if that drawable is Animatable. Any other
 * drawable is left as it is.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image, from the net or the layout, that may play (an animated drawable such as a GIF): it
 * plays while the screen is in front, holds while the screen is paused, and lets its image go when
 * released.
 */
public class NetImageView extends AppCompatImageView {

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pause() {
        Drawable image = getDrawable();
        if (image instanceof Animatable) ((Animatable) image).stop();
    }

    public void resume() {
        Drawable image = getDrawable();
        if (image instanceof Animatable) ((Animatable) image).start();
    }

    public void release() {
        pause();
        // Stops the image first, then drops the drawable. After release, pause and resume find no
        // drawable and do nothing.
        setImageDrawable(null);
    }
}
