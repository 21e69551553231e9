/*
 * Reads the radius once at construction and clips drawing to a rounded outline. The outline is
 * recomputed from the view's current width and height, so the corners stay the same size when the
 * view resizes.
 */
package com.selrivel.mwbox.widget.imgageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;

/**
 * An image view clipped to a rounded rectangle; the corner radius is the attribute riv_radius.
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // The default is in pixels: 8 dp at density 3.0 gives 24 px.
        float radius = a.getDimension(R.styleable.RoundedImageView_riv_radius,
                8 * context.getResources().getDisplayMetrics().density);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipToOutline the outline would only shape the shadow, not the drawn image.
        setClipToOutline(true);
    }
}
