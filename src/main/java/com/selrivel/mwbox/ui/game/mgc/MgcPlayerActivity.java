/*
 * Connects the Mgc room screen to MgcPlayerPresenter. initViews reads the device bean, fills the
 * room fields, joins the live video and asks the presenter to enter. After that, each button
 * callback becomes a presenter call with a seat index and a control number built from the
 * presenter's constants. The presenter answers through methods inherited from the base screens.
 * frameFlag is set in startSession before the base runs, so the snapshot that onCompressed later
 * uploads carries the status of that session.
 */
package com.selrivel.mwbox.ui.game.mgc;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.dialog.sh.mgc.ShDialog;
import com.selrivel.mwbox.dialog.team.BeInvitedDialog;
import com.selrivel.mwbox.utils.SoundPlayer;

import java.io.File;

/**
 * The Mgc (Halloween shooter) machine's room, opened with the machine under the extra "device":
 * the player takes the first seat (or queues for it), aims with the joystick, fires and launches,
 * adds fuel for coins, and leaves the seat, which settles the round; a snapshot of the machine's
 * video goes to the app server on entering and at each round's end.
 */
public class MgcPlayerActivity extends MgcPlayerBaseActivity<MgcPlayerPresenter> {

    @Override
    public void initPresenter() {
        // initViews calls presenter.enter, so this must have run before it.
        presenter = new MgcPlayerPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The cast expects a DeviceLitBean under "device". Without one, device is null and the
        // next line throws.
        DeviceLitBean device = (DeviceLitBean) getIntent().getSerializableExtra("device");
        roomName = device.gameName;
        roomType = device.roomType;
        gameId = device.gameMac;
        // Worked: seat 3 gives index 2. A missing extra, 0 or any negative value all give index 0.
        seatIndex = Math.max(getIntent().getIntExtra("seat", 1), 1) - 1;// the tapped seat; a row tap, the first
        mediaHelper = new SoundPlayer(this, R.raw.game_click, R.raw.game_click, R.raw.game_click);
        beInvitedDialog = new BeInvitedDialog(this);
        registerGameListeners();
        // The renderer joins the machine's video before enter is sent, and the loading indicator
        // is shown in between.
        joinLive(surfaceRenderer, device);
        setLoadingVisible(true);
        presenter.enter(device);
    }

    @Override
    public void startGame() {
        // Sits on the seatIndex fixed in initViews, not on a seat named by a later event.
        presenter.sit(seatIndex);
    }

    @Override
    public void onFireAction() {
        presenter.control(seatIndex, MgcPlayerPresenter.FIRE);
    }

    /** type 0 a single launch (a shot), 1 a long press starts, 2 it ends. */
    @Override
    public void onLongImageEvent(int seat, int type) {
        // Worked: type 0 sends FIRE (1), type 1 sends LAUNCH + 1 = 11, and type 2 sends 12, which
        // are the presenter's pressed and let-go codes.
        presenter.control(seat, type == 0 ? MgcPlayerPresenter.FIRE : MgcPlayerPresenter.LAUNCH + type);
    }

    /** direction 0 down, 1 up, 2 left, 3 right, -1 let go. */
    @Override
    public void onRockerDirection(int direction, boolean pressed, int seat) {
        // Worked: direction 2 (left) sends 20 + 1 + 2 = 23, and -1 sends 20, the plain ROCKER
        // release. A seat of -1 sends nothing at all.
        if (seat != -1) presenter.control(seat, MgcPlayerPresenter.ROCKER + 1 + direction);
    }

    @Override
    public void onAddHyAction() {
        // ADD_HY is sent for seatIndex; the coins it costs are settled by the server's score
        // answers.
        presenter.control(seatIndex, MgcPlayerPresenter.ADD_HY);
    }

    /** step 1 the player leaves the seat, 2 the round's time is over: either settles it. */
    @Override
    public synchronized void onCountdownStep(int step) {
        // Because the method is synchronized, a leave step and a time-over step that arrive
        // together reach the presenter one after the other.
        presenter.state(step);
    }

    @Override
    public void startSession(int status) {
        // frameFlag is stored before super, so a snapshot produced by this session start is
        // uploaded with this status as its flag.
        frameFlag = status;
        super.startSession(status);
    }

    @Override
    public void onCompressed(File file) {
        // The upload uses sessionId and frameFlag as they stand when compression finishes.
        presenter.uploadSnapshot(file, sessionId, frameFlag);
    }

    /** A text the game server announces. */
    @Override
    public void onAnnounce(String text) {
        nofLayout.showNotice(text);
    }

    /** The seat is taken: a place in its queue is offered. */
    @Override
    public void handleOccupied() {
        super.handleOccupied();
        // The base toast comes first, then the dialog that offers a place in the queue.
        showPickDialog();
    }

    /** The seated player's card (card_root), offered to buy where there is none. */
    @Override
    public void onCardSelected(boolean visible) {
        // Only true opens the card; false needs no action here.
        if (visible) getCardDialog().showCard(headView.cardId, this::showBuyCardDialog);
    }

    /** lottery_iv shows the user's draws; the dialog's dismissal hands false. */
    @Override
    public void setLotteryVisible(boolean visible) {
        if (visible) getLotteryDialog().showLottery();
        else getLotteryDialog().dismiss();
    }

    /** The head's myth soul panel: the souls the user won. */
    @Override
    public void showShPanel(boolean show) {
        // A new ShDialog is built each time it is asked to show; false does nothing here.
        if (show) new ShDialog(this).showDialog();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the sound player is released and the base screen is
        // torn down.
        presenter.detachView();
        mediaHelper.release();
        super.onDestroy();
    }
}
