/*
 * Fits the Bljx base screen to SfRoomPresenter. initView reads the device, uses its gameMac for
 * the game, room and text fields, enters the room, binds the room info and joins the video. The
 * base's callbacks then become presenter calls with a seat index and fixed control numbers. The
 * four Room callbacks refresh the coin and score header and pass the bean on to the base's
 * handlers.
 */
package com.selrivel.mwbox.ui.game.sf.bljx

import com.selrivel.mwbox.bean.game.DeviceUserBaseBean
import com.selrivel.mwbox.bean.game.ScoreCoinBean
import com.selrivel.mwbox.ui.game.sf.SfRoomPresenter

/**
 * The Bljx room of the device in the extra "device": the continue button takes the seat, the
 * stick, fire, start and coin buttons play, and leaving the seat settles the round.
 */
class BljxActivity : BljxBaseActivity<SfRoomPresenter>(), SfRoomPresenter.Room {

    override fun initPresenter() {
        presenter = SfRoomPresenter()
        presenter.attachView(this)
    }

    override fun initView() {
        super.initView()
        val device = deviceExtra
        gameId = device.gameMac
        // The gameMac also serves as the room id and as the last text. sendText later sits only
        // when a non-empty text arrives.
        roomId = device.gameMac
        lastText = device.gameMac
        // Worked: seat 2 gives index 1, and a missing extra or 0 gives 0.
        seatIndex = maxOf(intent.getIntExtra("seat", 1), 1) - 1// the tapped seat; a row tap, the first
        // enter is sent before the room info is bound and the video is joined.
        presenter.enter(device)
        bindRoomInfo(device.roomUserNum, device)
        joinRoom(device)
    }

    /** The room's code takes the seat; the empty one a result hands on asks for nothing. */
    override fun sendText(text: String?) {
        // Sits on seatIndex, not on a seat named by the text.
        if (!text.isNullOrEmpty()) presenter.sit(seatIndex)
    }

    /** 1 leaves the seat (the round settles); 3, the seat kept on, needs no word to the server. */
    override fun handleCommand(command: Int) {
        // Any command other than 1 sends nothing.
        if (command == 1) presenter.state(1)
    }

    /**
     * PLAY is 1. Choosing a seat sends 2 and sitting down sends 3.
     */
    override fun onActionTrigger() = presenter.control(seatIndex, SfRoomPresenter.PLAY)

    /**
     * Unlike the other controls, this one uses the index the callback hands in, not seatIndex.
     */
    override fun onSeatChosen(index: Int) = presenter.control(index, 2)

    override fun onSitDown(module: Int) = presenter.control(seatIndex, 3)

    /** The stick's directions 1-8 as controls 11-18, its release as 9. */
    override fun onJoystickMove(action: Int, down: Boolean, index: Int) = presenter.control(index, 10 + action)

    override fun onRoom(room: DeviceUserBaseBean) {
        // The header values are set from the bean before the base handles the room's seats.
        setHeaderTexts(room.coin, room.totalScore)
        handleDeviceResult(room)
    }

    override fun onSeat(seat: DeviceUserBaseBean) = handleUserResult(seat)

    override fun onResult(result: ScoreCoinBean) {
        // The header is updated first, then the result is shown.
        setHeaderTexts(result.coin, result.totalScore)
        showCoinResult(result)
    }

    override fun onNotice(text: String) {
        getBind().animView.text = text
    }

    override fun onDestroy() {
        // The presenter is detached before the base screen is torn down.
        presenter.detachView()
        super.onDestroy()
    }
}
