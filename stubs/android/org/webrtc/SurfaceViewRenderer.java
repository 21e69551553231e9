/*
 * Takes frames as Bitmaps through onFrame and draws the last one in draw, with no init; WebRTC's
 * SurfaceViewRenderer takes VideoFrames after init and renders them with GL. Listeners are called
 * on whatever thread calls onFrame, with a copy scaled by nearest pixel.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for WebRTC's SurfaceViewRenderer (a renderer; the served SDK's GL thread can't run
 * under Robolectric): a plain SurfaceView that shows the last frame the app's conference client
 * (owt.conference.RtcManager) hands it. Each frame listener gets the next frame, once: a Bitmap of that
 * frame's own pixels at the listener's scale.
 */
public class SurfaceViewRenderer extends SurfaceView {

    private final Map<EglRenderer.FrameListener, Float> listeners = new LinkedHashMap<>();
    private volatile Bitmap frame;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        listeners.put(listener, scale);
    }

    public synchronized void removeFrameListener(EglRenderer.FrameListener listener) {
        listeners.remove(listener);
    }

    public synchronized void release() {
        listeners.clear();
        frame = null;
    }

    /** Shows a frame of the stream, and hands it to the listeners waiting for one. */
    public void onFrame(Bitmap frame) {
        this.frame = frame;
        invalidate();
        Map<EglRenderer.FrameListener, Float> due;
        synchronized (this) {
            due = new LinkedHashMap<>(listeners);
            listeners.clear();
        }
        for (Map.Entry<EglRenderer.FrameListener, Float> entry : due.entrySet()) {
            entry.getKey().onFrame(scaled(frame, entry.getValue()));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Bitmap shown = frame;
        if (shown != null) canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }

    /** The frame's pixels, each output pixel taken from the nearest one of the frame. */
    private static Bitmap scaled(Bitmap frame, float scale) {
        int w = frame.getWidth();
        int h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        int sw = Math.max(1, (int) (w * scale));
        int sh = Math.max(1, (int) (h * scale));
        int[] out = new int[sw * sh];
        for (int i = 0; i < out.length; i++) {
            out[i] = pixels[Math.min(h - 1, (int) (i / sw / scale)) * w + Math.min(w - 1, (int) (i % sw / scale))];
        }
        return Bitmap.createBitmap(out, sw, sh, Bitmap.Config.ARGB_8888);
    }
}
