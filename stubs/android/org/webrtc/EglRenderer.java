/*
 * Holds only the FrameListener interface; WebRTC's EglRenderer also renders frames with EGL.
 */
package org.webrtc;

import android.graphics.Bitmap;

/**
 * Stand-in for WebRTC's EglRenderer (a renderer; the served SDK's GL thread can't run under
 * Robolectric): only its frame listener, which SurfaceViewRenderer serves.
 */
public class EglRenderer {

    /** Gets one rendered frame, once. */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
