/*
 * Runs the single-seat Ttq machine screen. It reads the machine from the intent, joins its video
 * room and enters its game room. It then turns the screen's callbacks into TtqPlayerPresenter
 * requests: start and next-round taps take the seat only when the player is not already on it, the
 * coin button launches a ball, and the score button and entered states go out as state requests.
 * Answers come back through the presenter into the base screen's handlers.
 */
package com.selrivel.mwbox.ui.game.ttq;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.utils.SoundPlayer;

import owt.conference.RtcManager;

/**
 * The Ttq (jumping ball) machine's seat, opened with the machine under the extra "device": start
 * takes the seat, launch plays a ball, and the round settles when its time is up, when the player
 * settles or leaves the seat.
 */
public class TtqPlayerActivity extends TtqPlayerBaseActivity<TtqPlayerPresenter> {

    @Override
    public void initPresenter() {
        presenter = new TtqPlayerPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The extra must hold a DeviceLitBean, since it is cast and read without a null check. The
        // game SDK is set up before the video room is joined and the game room entered.
        DeviceLitBean device = (DeviceLitBean) getIntent().getSerializableExtra("device");
        title = device.gameName;
        roomId = device.gameMac;
        soundPlayer = new SoundPlayer(this, R.raw.game_click, R.raw.game_click, R.raw.game_click);
        initGameSdk();
        RtcManager.getInstance().joinRoom(videoView, true, device.mSfuIp, device.mSfuName, device.mSfuPwd, device.mSfuTokenUrl, device.gameMac);
        presenter.enter(device);
    }

    /** Start, or the next round from a result: takes the seat unless the player is on it. */
    @Override
    public synchronized void notifyChanged() {
        if (!isOnboard()) presenter.sit();
    }

    @Override
    public void onStateEnter(int state) {
        presenter.state(state);
    }

    @Override
    public void onCoinDetail() {
        presenter.launch();
    }

    @Override
    public void onScoreDetail() {
        // Sends state 1, the same value the room screen sends when its seat is left.
        presenter.state(1);
    }

    @Override
    public void onSoundResult(String text) {
        nofRoot.showNotice(text);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached first, so socket answers that arrive during teardown are
        // dropped by its null-view check instead of reaching a dying screen.
        presenter.detachView();
        soundPlayer.release();
        super.onDestroy();
    }
}
