/*
 * Fits the Sfdbz base screen to SfRoomPresenter. initViews reads the device, uses its gameMac for
 * the game, the conference token and the room name, enters the room, binds the room info and joins
 * the conference. The base's callbacks then become presenter calls with playerIndex and fixed
 * control numbers. The four Room callbacks refresh coin and score and pass the bean on to the
 * base's handlers.
 */
package com.selrivel.mwbox.ui.game.sf.sfdbz

import com.selrivel.mwbox.bean.game.DeviceUserBaseBean
import com.selrivel.mwbox.bean.game.ScoreCoinBean
import com.selrivel.mwbox.ui.game.sf.SfRoomPresenter

/**
 * The Sfdbz room of the device in the extra "device": the join button takes the seat, the action,
 * switch, turn and banker buttons play, and leaving the seat settles the round.
 */
class SfdbzActivity : SfdbzBaseActivity<SfRoomPresenter>(), SfRoomPresenter.Room {

    override fun initPresenter() {
        presenter = SfRoomPresenter()
        presenter.attachView(this)
    }

    override fun initViews() {
        super.initViews()
        val device = getLitBean()
        gameId = device.gameMac
        // The same gameMac serves as the conference token and the room name. onRoomNameChanged
        // sits only when a non-empty name arrives.
        conferenceToken = device.gameMac
        roomName = device.gameMac
        // Worked: seat 3 gives index 2, and a missing extra or a negative value gives 0.
        playerIndex = maxOf(intent.getIntExtra("seat", 1), 1) - 1// the tapped seat; a row tap, the first
        // enter is sent before the room info is bound and the conference is joined.
        presenter.enter(device)
        bindRoomInfo(device.roomUserNum, device)
        joinConference(device)
    }

    /** The room's name takes the seat; the empty one a result hands on asks for nothing. */
    override fun onRoomNameChanged(name: String?) {
        // Sits on playerIndex, not on a seat named by the name.
        if (!name.isNullOrEmpty()) presenter.sit(playerIndex)
    }

    /** 1 leaves the seat (the round settles); 3, the seat kept on, needs no word to the server. */
    override fun onCountdownStart(code: Int) {
        // Any code other than 1 sends nothing.
        if (code == 1) presenter.state(1)
    }

    /**
     * PLAY is 1. The banker sends 2, the seat switch 3 or 4, and the turns 11 to 13, so the
     * numbers never overlap.
     */
    override fun onPlayerAction() = presenter.control(playerIndex, SfRoomPresenter.PLAY)

    /**
     * Control 2 is always sent for playerIndex.
     */
    override fun onBankerCallback() = presenter.control(playerIndex, 2)

    /** Left 0 and right 1 as controls 3 and 4. */
    override fun onSeatSwitch(side: Int) = presenter.control(playerIndex, 3 + side)

    /** The turns 1-3 as controls 11-13. */
    override fun onTurnChanged(turn: Int) = presenter.control(playerIndex, 10 + turn)

    override fun onRoom(room: DeviceUserBaseBean) {
        // Coin and score are set from the bean before the base handles the join.
        setCoinAndScore(room.coin, room.totalScore)
        onJoinResult(room)
    }

    override fun onSeat(seat: DeviceUserBaseBean) = onUserResult(seat)

    override fun onResult(result: ScoreCoinBean) {
        // Coin and score are updated first, then the coin dialog shows the same result.
        setCoinAndScore(result.coin, result.totalScore)
        showCoinDialog(result)
    }

    override fun onNotice(text: String) {
        bind.noticeView.text = text
    }

    override fun onDestroy() {
        // The presenter is detached before the base screen is torn down.
        presenter.detachView()
        super.onDestroy()
    }
}
