/*
 * Holds, in one static instance, the game screen's video renderer, its text listener and the
 * looping background music, and listens on the game socket for announced texts. A screen calls
 * init or bind with its renderer and listener, then bindActivity or setActivity, so that its
 * lifecycle drives the music and the teardown. Music is built lazily from the renderer's context.
 * It pauses on ON_PAUSE, restarts on ON_RESUME only while switched on, and is dropped with
 * everything else on the bound screen's ON_DESTROY. The alias methods only delegate, so all state
 * lives in these fields.
 */
package com.selrivel.mwbox.ui.game.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.R;

import org.webrtc.SurfaceViewRenderer;

import socket.GameManager;

/**
 * The game screen's media: the machine's video renderer, the background music and the texts the
 * game server announces (its "notice" messages), which go to the screen's listener. Bound to one
 * screen at a time; it pauses with the screen and lets everything go when the screen is destroyed.
 */
public class GameMediaManager implements GameManager.OnMessageListener {

    /** An announced text, on the main thread. */
    public interface OnTextListener {
        void onText(String text);
    }

    private static final GameMediaManager INSTANCE = new GameMediaManager();

    public static GameMediaManager getInstance() {
        return INSTANCE;
    }

    private SurfaceViewRenderer renderer;
    private OnTextListener listener;
    private Activity activity;
    private MediaPlayer music;
    private boolean musicOn;

    /**
     * Takes the screen's renderer and text listener, and starts the music if it is switched on.
     */
    public void init(boolean musicOn, SurfaceViewRenderer renderer, OnTextListener listener) {
        this.renderer = renderer;
        this.listener = listener;
        // Removing before adding keeps a single registration when a new screen calls init while
        // the instance is already listening, so each notice is delivered once.
        GameManager.getInstance().removeListener(this);
        GameManager.getInstance().addListener(this);
        setServiceEnabled(musicOn);
    }

    public void bind(boolean musicOn, SurfaceViewRenderer renderer, OnTextListener listener) {
        init(musicOn, renderer, listener);
    }

    /** Follows the screen: music pauses and resumes with it, and all is let go when it ends. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        // A screen that is not a LifecycleOwner is stored but gets no pause, resume or teardown
        // handling.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycle);
        }
    }

    public void setActivity(Activity activity) {
        bindActivity(activity);
    }

    /** Switches the background music. */
    public void setServiceEnabled(boolean on) {
        musicOn = on;
        // Music needs the renderer's context, so switching on before a renderer is held only
        // records musicOn. Switching on while music already exists changes nothing.
        if (on && music == null && renderer != null) {
            try {
                music = MediaPlayer.create(renderer.getContext(), R.raw.game_music);
                music.setLooping(true);
                music.start();
            } catch (RuntimeException e) {
                music = null;// no sound on this device: play on without music
            }
        } else if (!on) {
            stopMusic();
        }
    }

    public void playBackgroundMusic(boolean on) {
        setServiceEnabled(on);
    }

    public void setMusicPlaying(boolean on) {
        setServiceEnabled(on);
    }


    @Override
    public void onMessage(String cmd, JsonObject message) {
        // A notice must carry a text field; other commands are ignored.
        if ("notice".equals(cmd) && listener != null) listener.onText(message.get("text").getAsString());
    }

    private void onLifecycle(LifecycleOwner owner, Lifecycle.Event event) {
        // Events from a screen that is no longer the bound one are ignored. This way an older
        // screen being destroyed after a newer one has bound cannot release the newer screen's
        // renderer or music.
        if (owner != activity) return;
        if (event == Lifecycle.Event.ON_PAUSE && music != null) {
            music.pause();
        } else if (event == Lifecycle.Event.ON_RESUME && music != null && musicOn) {
            music.start();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            stopMusic();
            GameManager.getInstance().removeListener(this);
            if (renderer != null) renderer.release();
            renderer = null;
            listener = null;
            activity = null;
        }
    }

    private void stopMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
    }
}
