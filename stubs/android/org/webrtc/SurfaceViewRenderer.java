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
 * (owt.conference.f_2) hands it. Each frame listener gets the next frame, the view's picture as a
 * Bitmap at the listener's scale, once.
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
        if (listeners.isEmpty()) post(this::renderFrame);
        listeners.put(listener, scale);
    }

    public synchronized void removeFrameListener(EglRenderer.FrameListener listener) {
        listeners.remove(listener);
    }

    public synchronized void release() {
        listeners.clear();
        frame = null;
    }

    /** Shows a frame of the stream. */
    public void onFrame(Bitmap frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Bitmap shown = frame;
        if (shown != null) canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }

    private void renderFrame() {
        Map<EglRenderer.FrameListener, Float> due;
        synchronized (this) {
            due = new LinkedHashMap<>(listeners);
            listeners.clear();
        }
        for (Map.Entry<EglRenderer.FrameListener, Float> entry : due.entrySet()) {
            float scale = entry.getValue();
            Bitmap frame = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * scale)),
                    Math.max(1, (int) (getHeight() * scale)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.scale(scale, scale);
            draw(canvas);
            entry.getKey().onFrame(frame);
        }
    }
}
