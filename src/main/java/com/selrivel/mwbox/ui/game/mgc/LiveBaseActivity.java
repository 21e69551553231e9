/*
 * Shared base for the live-video game screens. Subclasses set gameId and frameFlag, call joinLive
 * once their renderer exists, and send the game server's answers through the helpers here. Those
 * helpers map onto BaseActivity's player state, loading indicator and toast. A subclass may
 * override handleOccupied to add more after calling super, as the Mgc room does.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceLitBean;

import owt.conference.RtcManager;

/**
 * A game screen that shows its machine's live video: it joins the machine's conference room,
 * knows the machine (gameId) and the kind of the snapshots it saves (frameFlag), and answers the
 * game server's common states: loading, a seat that is taken, the player's game state, deposit.
 */
public abstract class LiveBaseActivity<P> extends BaseActivity<P> {

    /** The machine played here (its id, as the deposit and fault reports name it). */
    public String gameId;
    /** Named in the file of each saved snapshot: the kind of frame (1 on entering, 0 at a round's end). */
    public int frameFlag;

    /** Shows the machine's live video in the renderer (or in the container, which gets one). */
    public void joinLive(View renderer, DeviceLitBean device) {
        // All connection details (address, name, password, token URL) come from the device bean,
        // and its gameMac is the last argument. The sound flag is App's liveSound as read at the
        // moment of joining.
        RtcManager.getInstance().joinRoom(renderer, App.getInstance().liveSound, device.mSfuIp, device.mSfuName, device.mSfuPwd,
                device.mSfuTokenUrl, device.gameMac);
    }

    /** The player's game state: 1 while playing, 0 when the round is over. */
    public void changeGameState(int state) {
        // The state is passed to BaseActivity's setPlayerState unchanged, so the callers' 1 and 0
        // keep their meaning.
        setPlayerState(state);
    }

    /**
     * One switch for both directions lets callers pass a boolean straight through to showLoading
     * or hideLoading.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /** The seat asked for is taken. */
    public void handleOccupied() {
        // The base answer is only the toast; subclasses call this through super and then add their
        // own response.
        showToast(R.string.live_occupied);
    }

    /** Opens the recharge: 0 coins, else a seat card. */
    public void showDepositDialog(int type) {
    }
}
