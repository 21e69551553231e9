/*
 * Plays three preloaded sounds through one SoundPool, with several aliases that map onto the click
 * or the join sound. The constructor loads the three resources and keeps their pool ids; every
 * play goes through one private method that reads App's mute flag at that moment, so turning sound
 * off takes effect on the next sound. stop pauses whatever is playing, and release frees the pool
 * for good.
 */
package com.selrivel.mwbox.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.selrivel.mwbox.app.App;

/**
 * The game screens' three short sounds: a click (a button, a shot), a join (a seat taken, a
 * bet placed) and a reward; none while App.mute is set.
 */
public class SoundPlayer {

    /**
     * At most three streams at once, flagged as game audio.
     */
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(3)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
    private final int click;
    private final int join;
    private final int reward;

    public SoundPlayer(Context context, int clickRes, int joinRes, int rewardRes) {
        // The ids returned here are what play later passes to the pool.
        click = pool.load(context, clickRes, 1);
        join = pool.load(context, joinRes, 1);
        reward = pool.load(context, rewardRes, 1);
    }

    public void play() {
        play(click);
    }

    public void playClick() {
        play();
    }

    public void playTap() {
        play();
    }

    public void playEffect() {
        play();
    }

    public void playJoin() {
        play(join);
    }

    public void playScore() {
        playJoin();
    }

    public void playMusic() {
        playJoin();
    }

    public void playWin() {
        playJoin();
    }

    public void playNotice() {
        playJoin();
    }

    public void playReward() {
        play(reward);
    }

    /** Nothing plays while the rooms' sound is off (App.mute). */
    private void play(int sound) {
        // Full volume on both sides, priority 1, no loop (0), normal rate (1).
        if (!App.getInstance().mute) pool.play(sound, 1, 1, 1, 0, 1);
    }

    public void stop() {
        // autoPause pauses every stream this pool is playing.
        pool.autoPause();
    }

    public void release() {
        // Once released the pool can't play again, so no play method should be called afterwards.
        pool.release();
    }
}
