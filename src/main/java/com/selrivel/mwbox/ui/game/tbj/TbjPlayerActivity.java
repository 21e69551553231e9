/*
 * Connects the Tbj room screen to TbjPlayerPresenter. initView reads the device bean, fills the
 * room fields, starts the game engine, joins the machine's conference and enters the room. The
 * screen's callbacks become presenter calls on the machine's one seat: sitting, betting, listing
 * and claiming tasks, and the state that settles the round. The two synchronized callbacks share
 * this screen's lock, so a sit and a state never go out at the same time.
 */
package com.selrivel.mwbox.ui.game.tbj;

import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.dialog.sh.mgc.ShDialog;
import com.selrivel.mwbox.dialog.team.BeInvitedDialog;
import com.selrivel.mwbox.utils.SoundPlayer;

import java.io.File;

import helper.NumberUtils;
import owt.conference.RtcManager;

/**
 * The Tbj (online coin pusher) machine's room, opened with the machine under the extra "device":
 * the player takes its one seat, bets 1 or 10 coins (or a coin a second), claims the coin tasks,
 * and leaves the seat to settle the round; the machine's video comes live from its conference.
 */
public class TbjPlayerActivity extends TbjPlayerOnlineBaseActivity<TbjPlayerPresenter> {

    @Override
    public void initPresenter() {
        presenter = new TbjPlayerPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The cast expects a DeviceLitBean under "device". Without one, device is null and the
        // next line throws.
        DeviceLitBean device = (DeviceLitBean) getIntent().getSerializableExtra("device");
        roomName = device.score;// the machine's base score: an auto run bets at most the coins divided by it
        roomCode = device.gameMac;
        // SEAT is 0, the machine's one seat.
        roomNum = TbjPlayerPresenter.SEAT;
        // Each machine's snapshot path lies in the cache directory and is named by its gameMac, so
        // one machine always uses the same path.
        savePath = new File(getCacheDir(), "tbj_" + device.gameMac + ".jpg").getPath();
        voiceController = new SoundPlayer(this, R.raw.game_click, R.raw.game_click, R.raw.game_click);
        beInvitedDialog = new BeInvitedDialog(this);
        // The game engine starts before the conference is joined and the room is entered.
        initGameEngine();
        // Unlike the Mgc room, the sound flag here is App's voiceOn.
        RtcManager.getInstance().joinRoom(renderer, App.getInstance().voiceOn, device.mSfuIp, device.mSfuName, device.mSfuPwd, device.mSfuTokenUrl, device.gameMac);
        presenter.enter(device);
    }

    /** Start takes the seat (the result's button only closes the result). */
    @Override
    public synchronized void onRoundEnd() {
        presenter.sit();
    }

    @Override
    public void startBet(int coinType) {
        // coinType is passed as the bet's coin count.
        presenter.bet(coinType);
    }

    @Override
    public void onAutoBetStart() {
        // The dialog gets the coins as coinText shows them, parsed with 0 as the fallback.
        showBetDialog(NumberUtils.parseInt(coinText.getText().toString(), 0));
    }

    /** Shows the tasks afresh, or hides them when shown. */
    @Override
    public void onJoinClick() {
        View tasks = findViewById(R.id.rv_tb_task);
        if (tasks.getVisibility() == View.VISIBLE) {
            tasks.setVisibility(View.GONE);
        } else {
            // Showing the list goes through the server: it appears when the tasks answer reaches
            // the adapter's setTasks, which makes the list visible.
            presenter.tasks();
        }
    }

    @Override
    public void joinTask(int taskType) {
        // taskType is the value that the adapter's getClaimType returns for the first claimable
        // task.
        presenter.claimTask(taskType);
    }

    @Override
    public void onLeaveSeat() {
        // Leaving only shows the wait dialog here. The state that settles the round is sent
        // through onGameStateUpdate.
        showWaitDialog();
    }

    /** 1 the player leaves the seat, 2 the time is over: either settles the round. */
    @Override
    public synchronized void onGameStateUpdate(int state) {
        // The state is passed to the presenter unchanged.
        presenter.state(state);
    }

    /** sh_root: the user's myth souls. */
    @Override
    public void openShPanel(boolean show) {
        if (show) new ShDialog(this).showDialog();
    }

    /** The seated player's card (card_root), offered to buy where there is none. */
    @Override
    public void setCardVisible(boolean visible) {
        if (visible) getCardDialog().showCard(headView.cardId, this::showBuyCardDialog);
    }

    /** lottery_iv shows the user's draws; the dialog's dismissal hands false. */
    @Override
    public void setLotteryOpen(boolean lotteryOpen) {
        if (lotteryOpen) getLotteryDialog().showLottery();
        else getLotteryDialog().dismiss();
    }

    @Override
    public void onRoomFull() {
        // Shown as a toast; no queue is offered here.
        showToast(getString(R.string.tbj_room_full));
    }

    @Override
    public void onAnnounce(String text) {
        nofFrame.showNotice(text);
    }

    @Override
    public void onCompressed(File file) {
        // The snapshot goes up without a session or a flag, unlike in the Mgc room.
        presenter.upload(file);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        // The presenter is detached before the sound player is released and the base screen is
        // torn down.
        voiceController.release();
        super.onDestroy();
    }
}
