/*
 * Forwards the player's actions at one Dz machine to its presenter and shows the presenter's
 * answers. initView reads the device and the seat from the intent, joins the machine's video
 * conference on the surface view and asks the presenter to enter the room. Each later callback
 * (start, launch, flipper control, state, refusing to settle) becomes a presenter call that
 * carries seatIndex. The presenter answers through showResult and the base screen's update
 * methods. onDestroy detaches the presenter before the base teardown.
 */
package com.selrivel.mwbox.ui.game.dz;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.dialog.team.BeInvitedDialog;
import com.selrivel.mwbox.utils.SoundPlayer;

import owt.conference.RtcManager;

/**
 * The Dz (pinball) machine's room, opened with the machine under the extra "device": start takes
 * the seat, GO held launches the balls, the flippers play, and the round settles when its time is
 * up, when the player leaves the seat, or when the player takes the server's offer to settle; the
 * machine's video comes live from its conference.
 */
public class DzPlayerActivity extends DzPlayerBaseActivity<DzPlayerPresenter> {

    @Override
    public void initPresenter() {
        presenter = new DzPlayerPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The screen needs the "device" extra that enterGameRoom puts; the base game name, machine
        // id and conference details all come from it.
        DeviceLitBean device = (DeviceLitBean) getIntent().getSerializableExtra("device");
        gameName = device.gameName;
        machineId = device.gameMac;
        deviceName = device.gameName;
        // Worked values: seat 3 gives index 2, a row tap's -1 gives max(-1, 1) - 1 = 0, and a
        // missing extra defaults to 1, so also 0.
        seatIndex = Math.max(getIntent().getIntExtra("seat", 1), 1) - 1;// the tapped seat; a row tap, the first
        soundPlayer = new SoundPlayer(this, R.raw.game_click, R.raw.game_click, R.raw.game_click);
        beInvitedDialog = new BeInvitedDialog(this);
        initGameService();
        // Renders the machine's stream into binding.surfaceView, using the device's conference
        // address, name, password and token URL, with gameMac as the room.
        RtcManager.getInstance().joinRoom(binding.surfaceView, true, device.mSfuIp, device.mSfuName, device.mSfuPwd, device.mSfuTokenUrl, device.gameMac);
        presenter.enter(device);
    }

    @Override
    public synchronized void startRound() {
        presenter.sit(seatIndex);
    }

    @Override
    public void onGiftBannerRefresh() {
        // The gift banner refresh hook is where the Dz screen sends its launch, always for the
        // player's own seat.
        presenter.control(seatIndex, DzPlayerPresenter.LAUNCH);
    }

    @Override
    public void onSeatAction(int type) {
        // type is handed on unchanged as the control code, so it must be one of the presenter's
        // control values such as LAUNCH.
        presenter.control(seatIndex, type);
    }

    @Override
    public synchronized void setStateMode(int result) {
        presenter.state(result);
    }

    /** Refusing to settle plays on: another round at the seat. */
    @Override
    public void onMsgDialogReject() {
        presenter.sit(seatIndex);
    }

    /** The seated player's card (card_root), offered to buy where there is none. */
    @Override
    public void setCardVisible(boolean visible) {
        // The lambda runs when there is no card to show, and opens the machine dialog at its first
        // page.
        if (visible) getCardDialog().showCard(binding.clHead.cardId, () -> showMachineDialog(1));
        else getCardDialog().dismiss();
    }

    /** lottery_iv shows the user's draws; the dialog's dismissal hands false. */
    @Override
    public void showLotteryDialog(boolean isPlay) {
        if (isPlay) getLotteryDialog().showLottery();
        else getLotteryDialog().dismiss();
    }

    @Override
    public void onRoomFull() {
        showToast(getString(R.string.dz_room_full));
    }

    @Override
    public void onServerMessage(String message) {
        binding.nofRoot.showNotice(message);
    }

    public void showResult(ScoreCoinBean result) {
        // Total score and coin replace the header's values, while the toast shows only this
        // round's score.
        updateScoreAndCoin(result.totalScore, result.coin);
        showToast(getString(R.string.dz_result, result.score));
    }

    @Override
    public void onDestroy() {
        // Detaching first means socket messages that arrive during teardown find no view and are
        // dropped by onMessage.
        presenter.detachView();
        soundPlayer.release();
        super.onDestroy();
    }
}
