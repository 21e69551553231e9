/*
 * Fits the Twxxl base screen to SfRoomPresenter through its setters. initView reads the device,
 * uses its gameMac as the game key, room id and stream id, enters the room, binds the device and
 * joins the RTC room. The base's callbacks then become presenter calls with getSeatIndex and fixed
 * control numbers. The four Room callbacks refresh the scores and pass the bean on to the base's
 * handlers.
 */
package com.selrivel.mwbox.ui.game.sf.twxxl

import com.selrivel.mwbox.bean.game.DeviceUserBaseBean
import com.selrivel.mwbox.bean.game.ScoreCoinBean
import com.selrivel.mwbox.ui.game.sf.SfRoomPresenter

/**
 * The Twxxl room of the device in the extra "device": the seat button takes the seat, the play,
 * select, refresh and next buttons play, and leaving the seat settles the round.
 */
class TwxxlActivity : TwxxlBaseActivity<SfRoomPresenter>(), SfRoomPresenter.Room {

    override fun initPresenter() {
        presenter = SfRoomPresenter()
        presenter.attachView(this)
    }

    override fun initView() {
        super.initView()
        val device = getDevice()
        setGameKey(device.gameMac)
        // The same gameMac serves as the room id and the stream id. onRoomCodeChanged sits only
        // when a non-empty code arrives.
        setRoomId(device.gameMac)
        setStreamId(device.gameMac)
        // Worked: seat 1 gives index 0, and so do a missing extra and 0.
        setSeatIndex(maxOf(intent.getIntExtra("seat", 1), 1) - 1)// the tapped seat; a row tap, the first
        // enter is sent before the device is bound and the RTC room is joined.
        presenter.enter(device)
        bindDevice(device.roomUserNum, device)
        joinRtc(device)
    }

    /** The room's code takes the seat; the empty one a result hands on asks for nothing. */
    override fun onRoomCodeChanged(roomId: String?) {
        // Sits on getSeatIndex, not on a seat named by the code.
        if (!roomId.isNullOrEmpty()) presenter.sit(getSeatIndex())
    }

    /** 1 leaves the seat (the round settles); 3, the seat kept on, needs no word to the server. */
    override fun onModeChanged(mode: Int) {
        // Any mode other than 1 sends nothing.
        if (mode == 1) presenter.state(1)
    }

    /**
     * PLAY is 1. Refresh sends 2, the select modes 3 or 4, and the rounds 11 to 13, so the numbers
     * never overlap.
     */
    override fun onPlayRequested() = presenter.control(getSeatIndex(), SfRoomPresenter.PLAY)

    /**
     * Control 2 is always sent for getSeatIndex.
     */
    override fun onRefreshRequested() = presenter.control(getSeatIndex(), 2)

    /** Zero and one as controls 3 and 4. */
    override fun onSelectMode(mode: Int) = presenter.control(getSeatIndex(), 3 + mode)

    /** The rounds 1-3 as controls 11-13. */
    override fun onRoundChanged(step: Int) = presenter.control(getSeatIndex(), 10 + step)

    override fun onRoom(room: DeviceUserBaseBean) {
        // The scores are set from the bean before the base handles the enter result.
        setScores(room.coin, room.totalScore)
        handleEnterResult(room)
    }

    override fun onSeat(seat: DeviceUserBaseBean) = handleJoinResult(seat)

    override fun onResult(result: ScoreCoinBean) {
        // The scores are updated first, then the base handles the coin result with the same bean.
        setScores(result.coin, result.totalScore)
        handleCoinResult(result)
    }

    override fun onNotice(text: String) {
        getBinding().bannerView.text = text
    }

    override fun onDestroy() {
        // The presenter is detached before the base screen is torn down.
        presenter.detachView()
        super.onDestroy()
    }
}
