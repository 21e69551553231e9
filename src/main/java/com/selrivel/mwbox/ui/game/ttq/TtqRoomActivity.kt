/*
 * Runs the multi-seat Ttq room. It takes a seat index from the intent, enters the game room, opens
 * the socket data and connects the video. It maps the base screen's callbacks to sit, launch and
 * state requests, and every one of them uses the same mSeatIndex.
 */
package com.selrivel.mwbox.ui.game.ttq

/**
 * The Ttq room, a machine of several seats seen through its live video, opened with the machine
 * under the extra "device": join takes the seat, the score puts coins on it as balls, play
 * launches one (the round is then in play), and leaving the seat or the room settles the round.
 */
class TtqRoomActivity : TtqBaseActivity<TtqRoomPresenter>() {

    override fun initPresenter() {
        presenter = TtqRoomPresenter()
        presenter.attachView(this)
    }

    override fun initViews() {
        super.initViews()
        val device = getDeviceLit()
        mRoomCode = device.gameMac
        mSfuRoomId = device.gameMac
        // Seat extras count from 1; a missing, 0 or negative value clamps to 1. For example, seat
        // 3 gives index 2, and no extra gives index 0.
        mSeatIndex = maxOf(intent.getIntExtra("seat", 1), 1) - 1// the tapped seat; a row tap, the first
        presenter.enter(device)
        initWsData(device.roomUserNum, device)
        connectRtc(device)
    }

    /** Join, or the next round from a result. */
    override fun onResultMessage(message: String?) {
        // The message text is not read; the same seat is taken again.
        presenter.sit(mSeatIndex)
    }

    /** 1 leaves the seat; 3 plays on, which keeps it. */
    override fun onTimerEvent(interval: Int) {
        if (interval == 1) presenter.state(1)
    }

    override fun onEnterRoom() {
        getBinding().avatarGroup.state = 1
        presenter.launch(mSeatIndex)
    }

    override fun onLeaveRoom() {
        presenter.state(1)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
