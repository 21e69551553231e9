/*
 * Exposes the WebRTC SurfaceViewRenderer with the two-argument constructor that layout inflation
 * calls.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

/**
 * The game screens' live video view, from layouts.
 */
public class MySurfaceViewRenderer extends SurfaceViewRenderer {

    public MySurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
