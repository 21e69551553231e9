/*
 * Hosts the shared game-room screen: controls are wired to debounced click handlers, and
 * game-specific work is left to open hooks that subclasses override. Server results arrive through
 * handleEnterResult, handleJoinResult and handleCoinResult. bindPlayUser uses them to switch the
 * UI among an empty seat, a seat held by another user, or a seat held by the current user. Whether
 * the user is seated lives only in tvSeat's selected flag, which back and exit handling read.
 * seatTimer counts down while the user is not playing, and gameTimer's stop listener chooses a
 * continue prompt, a new match or an idle wait. Dialogs are built lazily, reused, and released in
 * onDestroy.
 */
package com.selrivel.mwbox.ui.game.sf.twxxl

import android.app.Dialog
import android.content.DialogInterface
import android.media.AudioManager
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivel.mwbox.R
import com.selrivel.mwbox.app.App
import com.selrivel.mwbox.base.BaseActivity
import com.selrivel.mwbox.bean.game.DeviceLitBean
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean
import com.selrivel.mwbox.bean.game.DeviceUserBean
import com.selrivel.mwbox.bean.game.GameBtnBean
import com.selrivel.mwbox.bean.game.ScoreCoinBean
import com.selrivel.mwbox.databinding.ActivityGameTwxxlBinding
import com.selrivel.mwbox.dialog.admin.AdminDialog
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog
import com.selrivel.mwbox.dialog.other.WebDialog
import com.selrivel.mwbox.ui.game.tbj.adapter.GameBtnAdapter
import com.selrivel.mwbox.widget.CircleImageView
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter
import gamemenu.GameDialog
import utils.AccountUtils
import imageloader.ImageLoader
import com.selrivel.mwbox.utils.SoundPlayer
import helper.NumberUtils
import scoreinput.ScoreInputDialog
import scoreinput.ScoreListener
import gamedialog.CoinDialog
import gamedialog.ConfirmDialog
import gamedialog.DareDialog
import gamedialog.DisembarkDialog as LeaveDialog
import gamedialog.LoseDialog
import gamedialog.ResultDialog
import com.selrivel.mwbox.dialog.game.other.ChallengeDialog
import owt.conference.RtcManager
import socket.GameManager
import socket.MessageFactory
import mvp.BasePresenter

abstract class TwxxlBaseActivity<P : BasePresenter<*>> : BaseActivity<P>() {

    /**
     * Null until createView runs and null again once onDestroy has cleared it. Code that can run
     * outside that window must use peekBinding or a null check.
     */
    private var binding: ActivityGameTwxxlBinding? = null
    private var btnAdapter: GameBtnAdapter? = null
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Round counter advanced by nextCycleStep through 1, 2, 3 and back to 1. Any value outside
     * 1..2 restarts it at 1.
     */
    private var cycleStep: Int = 1
    private var gameKey: String? = ""
    /**
     * Set through setFlag. resetLobby acts on it only when it is nonzero and zeroes it first, so
     * one setFlag triggers at most one lobby reset.
     */
    private var pendingFlag = 0

    private var readyDialog: GameDialog? = null
    private var leaveDialog: LeaveDialog? = null
    private var resultDialog: ResultDialog? = null
    private var lossDialog: LoseDialog? = null
    private var dareDialog: DareDialog? = null
    /**
     * Latest result whose dareFlag is 1. The dare dialog's confirm reads this field when tapped,
     * not when the dialog was built.
     */
    private var dareCoin: ScoreCoinBean? = null
    private var tipDialog: ChallengeDialog? = null
    private var coinDialog: CoinDialog? = null

    private var roomId: String? = ""
    /**
     * Kept as text. showScoreDialog and bindDevice substitute "0" when it is null or empty, but
     * buildGameTitle appends it as is.
     */
    private var score: String? = "0"
    /**
     * Picks this screen's player out of DeviceUserBaseBean. It is also sent with score messages
     * and feedback, and shown in tvSeat.
     */
    private var seatIndex = 0
    private var streamId: String? = ""
    private var soundPlayer: SoundPlayer?= null
    private var settingDialog: GameSettingDialog? = null
    private var scoreDialog: ScoreInputDialog? = null
    /**
     * Used as gameTimer's max by resetRound for states 1 and 2, then reset to 0. A value therefore
     * covers one round start only.
     */
    private var timeLimit = 0

    /**
     * Asserts non-null, so it throws before createView and after onDestroy.
     */
    fun getBinding(): ActivityGameTwxxlBinding {
        return binding!!
    }

    fun peekBinding(): ActivityGameTwxxlBinding? {
        return binding
    }

    fun setSoundPlayer(soundPlayer: SoundPlayer?) {
        this.soundPlayer = soundPlayer
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun setScore(score: String?) {
        this.score = score
    }

    fun setStreamId(streamId: String?) {
        this.streamId = streamId
    }

    fun setGameKey(gameKey: String?) {
        this.gameKey = gameKey
    }

    fun setCycleStep(step: Int) {
        cycleStep = step
    }

    fun getSoundPlayer(): SoundPlayer? {
        return soundPlayer
    }

    fun getRoomId(): String? {
        return roomId
    }

    fun getScore(): String? {
        return score
    }

    fun getSeatIndex(): Int {
        return seatIndex
    }

    fun setSeatIndex(index: Int) {
        seatIndex = index
    }

    fun getStreamId(): String? {
        return streamId
    }

    fun getGameKey(): String? {
        return gameKey
    }

    fun getCycleStep(): Int {
        return cycleStep
    }

    fun setBinding(binding: ActivityGameTwxxlBinding?) {
        this.binding = binding
    }

    fun setBtnAdapter(btnAdapter: GameBtnAdapter?) {
        this.btnAdapter = btnAdapter
    }

    /**
     * Casts the "device" extra directly, so it throws if the extra is absent or of another type.
     */
    fun getDevice(): DeviceLitBean {
        return intent.getSerializableExtra("device") as DeviceLitBean
    }

    fun getBtnAdapter(): GameBtnAdapter? {
        return btnAdapter
    }

    fun setTimeLimit(timeLimit: Int) {
        this.timeLimit = timeLimit
    }

    fun getTimeLimit(): Int {
        return timeLimit
    }

    fun setFlag(type: Int) {
        pendingFlag = type
    }

    /**
     * Stores the binding before returning its root. Every later getBinding call depends on this
     * having run.
     */
    override fun createView(): View {
        binding = ActivityGameTwxxlBinding.inflate(layoutInflater)
        return binding!!.root
    }

    fun getFlag(): Int {
        return pendingFlag
    }

    /**
     * Seat-related controls start hidden; bindPlayUser later decides which of them to show.
     */
    override fun initView() {
        // The hardware volume keys adjust the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC
        soundPlayer = SoundPlayer(this, R.raw.b, R.raw.d, R.raw.c)
        getBinding().gameTimer.initView()
        getBinding().bannerView.startScroll()
        getBinding().tvSeat.visibility = View.INVISIBLE
        getBinding().tvSeat.isSelected = false
        getBinding().layoutSelfControl.visibility = View.INVISIBLE
        getBinding().ivPlay.visibility = View.INVISIBLE
        getBinding().ivOtherPlaying.visibility = View.INVISIBLE
        getBinding().seatTimer.visibility = View.INVISIBLE
        getBinding().ivJoinSeat.visibility = View.INVISIBLE
        getBinding().layoutTimerTip.visibility = View.INVISIBLE
        getBinding().gameTimer.setExitSelected(false)
        getBinding().ivCard.visibility = View.INVISIBLE
        ImageLoader.load(getBinding().ivDecor, R.drawable.W3)
        ImageLoader.load(getBinding().ivDecorAlt, R.drawable.V3)
        getBinding().rvButtons.layoutManager = LinearLayoutManager(this)
        btnAdapter = GameBtnAdapter(2, this)
        getBinding().ivAutoPlay.setOnClickListener { view -> onAutoPlayClick(view) }
        getBinding().rvButtons.adapter = btnAdapter
        btnAdapter?.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // The admin button is shown only when App reports an admin user.
        getBinding().ivAdmin.visibility = if (!App.getInstance().isAdmin) View.GONE else View.VISIBLE
        getBinding().ivAdmin.setOnClickListener { view -> onAdminClick(view) }
        getBinding().ivMenu.setOnClickListener { view -> onMenuClick(view) }
        getBinding().loadingView.setTips(R.color.V2, R.string.Q2, R.string.P2)
        // Removes the loading view after ten seconds even if nothing else hid it. hideLoadingView
        // checks the binding, so the delayed call does nothing after destroy.
        getBinding().loadingView.postDelayed({ hideLoadingView() }, 10000L)
        getBinding().ivExit.setOnClickListener { view -> onExitClick(view) }
        // Tapping the seat label goes through the same exit flow as the exit button.
        getBinding().tvSeat.setOnClickListener { view -> onExitClick(view) }
        getBinding().seatTimer.setStopTimerListener { onTimerFinished() }
        getBinding().gameTimer.setStopTimerListener { onGameTimerStop() }
        getBinding().ivJoinSeat.setOnClickListener { view -> onJoinClick(view) }
        getBinding().ivReady.setOnClickListener { view -> onReadyClick(view) }
        getBinding().ivPlay.setOnClickListener { view -> onPlayClick(view) }
        getBinding().ivSelectOne.setOnClickListener { view -> onSelectOneClick(view) }
        getBinding().ivSelectZero.setOnClickListener { view -> onSelectZeroClick(view) }
        getBinding().ivRefresh.setOnClickListener { view -> onRefreshClick(view) }
        getBinding().ivNext.setOnClickListener { view -> onNextClick(view) }
        getBinding().ivShop.setOnClickListener { view -> onShopClick(view) }
        getBinding().ivRoomInfo.setOnClickListener { view -> onInfoClick(view) }
    }

    /**
     * A seated user gets the leave dialog instead of the activity closing directly.
     */
    override fun onBackPressed() {
        if (isSeated()) {
            exitGame()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Like the other click handlers, it drops the tap when AccountUtils.isFastClick reports a
     * too-quick repeat.
     */
    fun onExitClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        exitGame()
    }

    fun onSelectOneClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        onSelectMode(1)
    }

    fun onSelectZeroClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        onSelectMode(0)
    }

    /**
     * Hook that receives 1 from ivSelectOne and 0 from ivSelectZero. It does nothing by default.
     */
    open fun onSelectMode(mode: Int) {
    }

    fun onRefreshClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        onRefreshRequested()
    }

    open fun onRefreshRequested() {
    }

    fun onNextClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        // Advances cycleStep before calling the hook, so a step of 3 is delivered as 1.
        onRoundChanged(nextCycleStep())
    }

    open fun onRoundChanged(step: Int) {
    }

    fun onShopClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        onShopRequested()
    }

    /**
     * Default opens the game dialog on its game page (action 0). handleJoinResult also routes
     * result 1001 here.
     */
    open fun onShopRequested() {
        showGameDialog(0)
    }

    fun onReadyClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        // While gameTimer is in state 1, a toast replaces the score dialog.
        if (getBinding().gameTimer.getState() == 1) {
            showToast(R.string.a2)
        } else {
            showScoreDialog()
        }
    }

    /**
     * The dialog is built once with the score as it was then, so a later setScore does not reach
     * it. The listener reads seatIndex at send time, so a seat change is reflected.
     */
    private fun showScoreDialog() {
        if (scoreDialog == null) {
            var sourceScore = score
            if (sourceScore.isNullOrEmpty()) {
                sourceScore = "0"
            }
            scoreDialog = ScoreInputDialog(this, sourceScore, object : ScoreListener {
                override fun onScore(score: Int) {
                    // The chosen integer score goes out as text together with the current seat
                    // index.
                    GameManager.getInstance().send(MessageFactory.buildScore(seatIndex, score.toString()))
                }
            })
        }
        scoreDialog?.show()
    }

    fun onPlayClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        onPlayRequested()
    }

    open fun onPlayRequested() {
    }

    fun onInfoClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        showRoomDialog()
    }

    private fun showRoomDialog() {
        // Action 6 selects the service page in showGameDialog.
        showGameDialog(6)
    }

    fun onJoinClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        // Hands the current roomId to the hook, which may be null or empty if setRoomId was never
        // called.
        onRoomCodeChanged(roomId)
    }

    open fun onRoomCodeChanged(roomId: String?) {
    }

    fun onAutoPlayClick(view: View?) {
        setAutoPlay(!getBinding().ivAutoPlay.isSelected)
    }

    fun onAdminClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        AdminDialog(this).showDialog()
    }

    fun onMenuClick(view: View?) {
        if (AccountUtils.isFastClick()) {
            return
        }
        playClickSound()
        updateMenuState(!getBinding().ivMenu.isSelected)
    }

    /**
     * The dialog is created once, with a title built from the score at that moment and the
     * gameKey. A call while it is showing returns early. Otherwise the game timer is paused
     * through setTimerActive(false) and the page is chosen: action 1 opens recharge, 6 opens
     * service, and any other value opens the game page. Its dismissal reaches onDialogDismissed
     * through onSettingsDismiss.
     */
    @Synchronized
    open fun showGameDialog(action: Int) {
        if (readyDialog == null) {
            readyDialog = GameDialog(this, true, buildGameTitle(), gameKey)
            readyDialog!!.setOnDismissListener { dialog -> onSettingsDismiss(dialog) }
        }
        val dialog = readyDialog
        if (dialog == null || dialog.isShowing) {
            return
        }
        setTimerActive(false)
        when (action) {
            1 -> readyDialog!!.showRechargePage()
            6 -> readyDialog!!.showServicePage()
            else -> readyDialog!!.showGamePage()
        }
    }

    fun onSettingsDismiss(dialog: DialogInterface) {
        onDialogDismissed()
    }

    open fun onDialogDismissed() {
    }

    /**
     * Checks device networking first, then the game socket. Only the first failing check shows its
     * message.
     */
    fun isOpen(): Boolean {
        if (!AccountUtils.isNetworkConnected()) {
            showMessage(getString(R.string.F8))
            return false
        }
        if (!GameManager.getInstance().isConnected()) {
            showMessage(getString(R.string.i3))
            return false
        }
        return true
    }

    private fun ensureSeated(): Boolean {
        if (!isSeated()) {
            showToast(R.string.F3)
            return false
        } else {
            return true
        }
    }

    /**
     * The title prefix is chosen by GameManager's game type: 21, 24, or the default for any other
     * type. The current score is then appended.
     */
    private fun buildGameTitle(): String {
        return when (GameManager.getInstance().getGameType()) {
            21 -> "\u6e38\u620f_\u5929\u738b\u6d88\u6d88\u4e50_" + score
            24 -> "\u6e38\u620f_\u5929\u738b\u6d88\u6d88\u4e502_" + score
            else -> "\u6e38\u620f_\u8d85\u7ea7\u82cf\u6253_" + score
        }
    }

    /**
     * With no user or an empty userId, both the avatar and its frame are hidden. Otherwise the
     * avatar loads with a fallback drawable, and the frame appears only when mHeadWear is nonzero,
     * loading that value.
     */
    private fun bindPlayerHead(deviceUserBean: DeviceUserBean?, head: CircleImageView, border: CircleImageView) {
        if (deviceUserBean == null || deviceUserBean.userId.isNullOrEmpty()) {
            head.visibility = View.INVISIBLE
            border.visibility = View.INVISIBLE
            return
        }

        head.visibility = View.VISIBLE
        ImageLoader.load(head, deviceUserBean.userImage, R.drawable.ag, R.drawable.ag)
        if (deviceUserBean.mHeadWear == 0) {
            border.visibility = View.INVISIBLE
        } else {
            border.visibility = View.VISIBLE
            ImageLoader.load(border, deviceUserBean.mHeadWear)
        }
    }

    /**
     * Collapsed, only the ready button remains. Expanded, it adds refresh, both select buttons,
     * and next, except that next stays hidden for game type 20.
     */
    private fun updateMenuState(selected: Boolean) {
        getBinding().ivMenu.isSelected = selected
        if (!selected) {
            getBinding().ivReady.visibility = View.VISIBLE
            getBinding().ivRefresh.visibility = View.GONE
            getBinding().ivSelectZero.visibility = View.GONE
            getBinding().ivSelectOne.visibility = View.GONE
            getBinding().ivNext.visibility = View.GONE
            ImageLoader.load(getBinding().ivMenu, R.drawable.p3)
        } else {
            getBinding().ivReady.visibility = View.VISIBLE
            getBinding().ivRefresh.visibility = View.VISIBLE
            getBinding().ivSelectZero.visibility = View.VISIBLE
            getBinding().ivSelectOne.visibility = View.VISIBLE
            getBinding().ivNext.visibility = if (GameManager.getInstance().getGameType() != 20) View.VISIBLE else View.GONE
            ImageLoader.load(getBinding().ivMenu, R.drawable.m3)
        }
    }

    fun bindDevice(playerCount: Int, mLitBean: DeviceLitBean) {
        // The score is stored first because the rate computed below reads the field.
        setScore(mLitBean.score)

        getBinding().gameTimer.setMaxColumns(mLitBean.roomUserNum)
        getBinding().gameTimer.bind(null, getBinding().tvTimer)

        // Divides the score by 10 with zero decimals, so a score of "50" shows a rate of 5 against
        // 10.
        val coin = NumberUtils.divide(if (score.isNullOrEmpty()) "0" else score, "10", 0)
        getBinding().tvScoreRate.setFormatText(R.string.H2, coin, "10")
        getBinding().tvScoreRateSide.setFormatText(R.string.H2, coin, "10")
        getBinding().tvSeat.setFormatText(R.string.h3, seatIndex)
        // A device named "X" with playerCount 2 is shown as "X_2P".
        getBinding().tvGameName.setText(mLitBean.gameName + "_" + playerCount + "P")
        // Each bind turns auto play on and expands the menu again.
        setAutoPlay(true)
        updateMenuState(true)
    }

    /**
     * For ret 1, a non-empty mac that differs from GameManager's shows a message and binds
     * nothing. Otherwise it binds and tells gameTimer of the join. For ret 1004 it binds without
     * calling onJoined, and any other code is ignored.
     */
    fun handleEnterResult(mLitBean: DeviceUserBaseBean) {
        if (mLitBean.ret == 1) {
            if (!TextUtils.isEmpty(mLitBean.mac) && !TextUtils.equals(mLitBean.mac, GameManager.getInstance().getMac())) {
                showMessage(getString(R.string.P3))
            } else {
                bindPlayUser(mLitBean)
                getBinding().gameTimer.onJoined()
            }
        } else if (mLitBean.ret == 1004) {
            bindPlayUser(mLitBean)
        }
    }

    /**
     * Looks up the player at seatIndex and mirrors it into GameManager, clearing the player there
     * when the seat is empty. It then picks one of three UI states.
     */
    fun bindPlayUser(mLitBean: DeviceUserBaseBean) {
        val deviceUser = mLitBean.getPlayUserBean(seatIndex)

        val userId = deviceUser?.userId
        if (deviceUser != null && !userId.isNullOrEmpty()) {
            GameManager.getInstance().setPlayer(deviceUser.userId, deviceUser.userNick, deviceUser.userImage)
        } else {
            GameManager.getInstance().setPlayer(null, null, null)
        }
        getBinding().playUserView.setPlayUser(deviceUser)

        // Another user holds the seat. The seat countdown runs, flashing when cardIdOther is
        // nonzero, and any running match is stopped.
        if (deviceUser != null && !deviceUser.userId.isNullOrEmpty()) {
            if (!TextUtils.equals(deviceUser.userId, App.getInstance().userId)) {
                getBinding().ivOtherPlaying.visibility = View.VISIBLE
                getBinding().ivJoinSeat.visibility = View.INVISIBLE
                getBinding().tvSeat.isSelected = false
                getBinding().ivCard.visibility =
                    if (deviceUser.cardIdOther == 0) View.INVISIBLE else View.VISIBLE
                getBinding().ivPlay.visibility = View.INVISIBLE
                getBinding().layoutSelfControl.visibility = View.INVISIBLE

                showTimer(deviceUser.cardIdOther)
                stopMatch()
            } else {
                // Selecting tvSeat marks the current user as seated, which isSeated relies on. The
                // seat countdown stops and resetRound starts a round unless gameTimer already
                // runs.
                getBinding().ivOtherPlaying.visibility = View.INVISIBLE
                getBinding().ivJoinSeat.visibility = View.INVISIBLE
                getBinding().tvSeat.isSelected = true
                getBinding().ivCard.visibility = if (deviceUser.cardIdOther != 0) View.VISIBLE else View.INVISIBLE
                getBinding().ivPlay.visibility = View.VISIBLE
                getBinding().layoutSelfControl.visibility = View.VISIBLE
                hideTimerView()
                resetRound()
            }
        } else {
            // The seat is empty. The join button appears, the countdown runs without flashing, any
            // match is stopped, and a pending flag triggers resetLobby.
            getBinding().ivOtherPlaying.visibility = View.INVISIBLE
            getBinding().ivJoinSeat.visibility = View.VISIBLE
            getBinding().tvSeat.isSelected = false
            getBinding().ivCard.visibility = View.INVISIBLE
            getBinding().ivPlay.visibility = View.INVISIBLE
            getBinding().layoutSelfControl.visibility = View.INVISIBLE

            showTimer(0)
            stopMatch()
            resetLobby()
        }
    }

    /**
     * Stores all three flags on App. The sfu flag reaches RtcManager only outside push mode, where
     * joinRtc also uses it.
     */
    fun applyAudioSettings(sfu: Boolean, playAudio: Boolean, playEffect: Boolean) {
        App.getInstance().isPlayAudio = playAudio
        App.getInstance().isPlayEffect = playEffect
        App.getInstance().isSfuAudio = sfu
        if (!App.getInstance().isPushMode()) {
            RtcManager.getInstance().setAudioEnabled(sfu)
        }
    }

    fun hideLoadingView() {
        if (binding != null) {
            getBinding().loadingView.visibility = View.GONE
        }
    }

    /**
     * Dismisses whichever of these dialogs are showing once the activity is finishing. The
     * settings and score dialogs are dismissed in onPause instead.
     */
    override fun finish() {
        super.finish()
        if (leaveDialog != null && leaveDialog!!.isShowing) {
            leaveDialog!!.dismiss()
        }
        if (resultDialog != null && resultDialog!!.isShowing) {
            resultDialog!!.dismiss()
        }
        if (lossDialog != null && lossDialog!!.isShowing) {
            lossDialog!!.dismiss()
        }
        if (dareDialog != null && dareDialog!!.isShowing) {
            dareDialog!!.dismiss()
        }
        if (tipDialog != null && tipDialog!!.isShowing) {
            tipDialog!!.dismiss()
        }
        if (coinDialog != null && coinDialog!!.isShowing) {
            coinDialog!!.dismiss()
        }
        if (readyDialog != null && readyDialog!!.isShowing) {
            readyDialog!!.dismiss()
        }
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            confirmDialog!!.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        getBinding().effectView.pause()
        if (settingDialog != null && settingDialog!!.isShowing) {
            settingDialog!!.dismiss()
        }
        if (scoreDialog != null && scoreDialog!!.isShowing) {
            scoreDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        getBinding().effectView.resume()
    }

    /**
     * Timers and effect views are stopped while the binding still exists, then the binding is
     * cleared. After that getBinding throws, so callbacks arriving later must not call it. Dialogs
     * are released after super.onDestroy.
     */
    override fun onDestroy() {
        if (soundPlayer != null) {
            soundPlayer!!.release()
        }
        if (binding != null) {
            binding!!.seatTimer.stopTimer()
            binding!!.gameTimer.stop()
            binding!!.effectView.release()
            binding!!.noticeView.release()
        }
        binding = null
        super.onDestroy()
        leaveDialog?.onDestroy()
        resultDialog?.onDestroy()
        lossDialog?.onDestroy()
        dareDialog?.onDestroy()
        tipDialog?.onDestroy()
        coinDialog?.onDestroy()
        readyDialog?.onDestroy()
        settingDialog?.onDestroy()
        scoreDialog?.onDestroy()
        confirmDialog?.onDestroy()
    }

    fun resetFlag() {
        if (pendingFlag != 0) {
            pendingFlag = 0
        }
    }

    /**
     * The countdown starts only when the timer goes from hidden to visible, so repeated calls do
     * not restart it. A nonzero type flashes it on every call.
     */
    fun showTimer(type: Int) {
        if (getBinding().seatTimer.visibility != View.VISIBLE) {
            getBinding().seatTimer.visibility = View.VISIBLE
            getBinding().seatTimer.startTimer()
        }
        if (type != 0) {
            getBinding().seatTimer.flash()
        }
    }

    /**
     * Stops the countdown only when it was visible, mirroring showTimer.
     */
    private fun hideTimerView() {
        if (getBinding().seatTimer.visibility == View.VISIBLE) {
            getBinding().seatTimer.visibility = View.INVISIBLE
            getBinding().seatTimer.stopTimer()
        }
    }

    fun pauseTimer() {
        if (getBinding().seatTimer.visibility == View.VISIBLE) {
            getBinding().seatTimer.pauseTimer()
        }
    }

    /**
     * When the seat countdown ends, a user who is neither seated nor an admin is taken out of the
     * activity.
     */
    fun onTimerFinished() {
        hideTimerView()
        if (!isSeated() && !App.getInstance().isAdmin) {
            finish()
        }
    }

    // When the round timer stops: ask to continue, start a new match, or keep idling.
    fun onGameTimerStop() {
        // Example: resetRound sets max 360 in state 0, so when that run stops the position is set
        // to 25 and the continue prompt appears. startMatch sets max 20, which fails the > 20
        // test, so later stops go to startMatch while both connections are up.
        if (getBinding().gameTimer.isStarted() && getBinding().gameTimer.getState() == 0 && getBinding().gameTimer.getMax() > 20) {
            getBinding().gameTimer.setCurrent(25)
            showConfirmDialog()
        } else if (getBinding().gameTimer.isStarted() && AccountUtils.isNetworkConnected() && GameManager.getInstance().isConnected()) {
            startMatch()
        } else {
            // Offline or not started, the timer is given max 39 and refreshed to keep idling.
            getBinding().gameTimer.setMax(39)
            setTimerActive(true)
        }
    }

    /**
     * Sets a max of 20, refreshes the timer, and reports mode 3 to the subclass hook.
     */
    private fun startMatch() {
        getBinding().gameTimer.setMax(20)
        setTimerActive(true)
        dispatchMode(3)
    }

    private fun resumeTimer() {
        setTimerActive(true)
    }

    private fun restartMatch() {
        startMatch()
    }

    /**
     * Acts only while gameTimer runs. The state is set to 0 first so that setTimerActive(false)
     * takes its refresh branch.
     */
    private fun stopMatch() {
        if (getBinding().gameTimer.isStarted()) {
            getBinding().gameTimer.setState(0)
            setTimerActive(false)
            getBinding().layoutTimerTip.visibility = View.INVISIBLE
            getBinding().gameTimer.setExitSelected(false)
            getBinding().gameTimer.stop()
        }
    }

    /**
     * Subclass hook; mode 1 comes from confirming leave and mode 3 from startMatch. It is
     * synchronized on the activity together with dispatchMode.
     */
    @Synchronized
    open fun onModeChanged(mode: Int) {
    }

    @Synchronized
    private fun dispatchMode(mode: Int) {
        onModeChanged(mode)
    }

    /**
     * Clears the room code when gameTimer is in state 0; any other state passes the current
     * roomId.
     */
    private fun resetLobby() {
        if (pendingFlag == 0) {
            return
        }
        pendingFlag = 0
        if (getBinding().gameTimer.getState() == 0) {
            onRoomCodeChanged("")
        } else {
            onRoomCodeChanged(roomId)
        }
    }

    /**
     * True always refreshes gameTimer. False refreshes only in state 0 and otherwise leaves the
     * timer as it is.
     */
    fun setTimerActive(active: Boolean) {
        if (active) {
            getBinding().gameTimer.refresh()
            return
        }
        if (getBinding().gameTimer.getState() == 0) {
            getBinding().gameTimer.refresh()
        }
    }

    /**
     * Does nothing while gameTimer already runs. State 0 gives max 360 with the tip shown. State 2
     * uses timeLimit with the tip hidden, and state 1 uses timeLimit with the tip shown. Any other
     * state keeps the current max.
     */
    private fun resetRound() {
        if (getBinding().gameTimer.isStarted()) {
            return
        }
        when (getBinding().gameTimer.getState()) {
            0 -> {
                getBinding().layoutTimerTip.visibility = View.VISIBLE
                getBinding().gameTimer.setMax(360)
            }
            2 -> {
                getBinding().layoutTimerTip.visibility = View.INVISIBLE
                getBinding().gameTimer.setMax(timeLimit)
            }
            1 -> {
                getBinding().layoutTimerTip.visibility = View.VISIBLE
                getBinding().gameTimer.setMax(timeLimit)
            }
        }

        // Consumed here, so a following round in state 1 or 2 gets max 0 unless setTimeLimit is
        // called again.
        timeLimit = 0
        setTimerActive(true)
        getBinding().gameTimer.setExitSelected(true)
        getBinding().gameTimer.start()
    }

    /**
     * The adapter receives the current game type together with the new state, so button states
     * follow both.
     */
    fun setAutoPlay(selected: Boolean) {
        getBinding().ivAutoPlay.isSelected = selected
        ImageLoader.load(getBinding().ivAutoPlay, if (selected) R.drawable.p3 else R.drawable.m3)
        btnAdapter?.updateState(GameManager.getInstance().getGameType(), selected)
    }

    /**
     * A missing item or a too-quick tap is ignored. Types 18 (feedback) and 3 (settings) require a
     * seat, type 19 opens the item's url, and other types do nothing.
     */
    fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val mBtnBean: GameBtnBean? = if (btnAdapter != null) btnAdapter!!.getItem(position) else null
        if (mBtnBean == null || AccountUtils.isFastClick()) {
            return
        }
        when (mBtnBean.type) {
            18 -> if (ensureSeated()) {
                showFeedbackDialog()
            }
            3 -> if (ensureSeated()) {
                showSettingDialog()
            }
            19 -> showWebPage(mBtnBean.url)
            else -> {}
        }
    }

    @Synchronized
    private fun showFeedbackDialog() {
        // Sends game type, mac and device id from GameManager along with gameKey and the seat
        // index as text.
        GameFeedbackDialog(this).showFeedback(GameManager.getInstance().getGameType(), GameManager.getInstance().getMac(), GameManager.getInstance().getDeviceId(), gameKey, seatIndex.toString())
    }

    /**
     * Built once. Its callback applies the three audio flags and then closes the dialog.
     */
    @Synchronized
    fun showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = GameSettingDialog(this, true) { dialog, sfu, playAudio, playEffect ->
                applyAudioSettings(sfu, playAudio, playEffect)
                dialog?.dismiss()
            }
        }
        if (settingDialog != null && !settingDialog!!.isShowing) {
            settingDialog!!.showDialog()
        }
    }

    @Synchronized
    private fun showWebPage(url: String) {
        WebDialog(this).loadUrl(url)
    }

    /**
     * Shared by back, the exit button and the seat label. It asks for confirmation only when
     * seated.
     */
    private fun exitGame() {
        if (isSeated()) {
            showLeaveDialog(0)
        } else {
            finish()
        }
    }

    /**
     * The dialog is built on the first call whatever the mode. It is shown only for mode 0 and
     * only when not already showing.
     */
    @Synchronized
    private fun showLeaveDialog(mode: Int) {
        if (leaveDialog == null) {
            leaveDialog = LeaveDialog(this, { leaveDialog -> onLeaveConfirm(leaveDialog) }) { leaveDialog ->
                onLeaveCancel(leaveDialog)
            }
        }
        if (mode == 0) {
            if (leaveDialog != null && !leaveDialog!!.isShowing) {
                leaveDialog!!.showDialog()
            }
        }
    }

    /**
     * Without network or socket, isOpen shows a message and the dialog stays open. Otherwise mode
     * 1 is sent to the hook.
     */
    private fun onLeaveConfirm(leaveDialog: Dialog?) {
        if (isOpen()) {
            dispatchMode(1)
            leaveDialog?.dismiss()
        }
    }

    private fun onLeaveCancel(leaveDialog: Dialog?) {
        // Cancelling restarts the round through resetRound, which has no effect if gameTimer is
        // still running.
        resetRound()
        leaveDialog?.dismiss()
    }

    /**
     * Audio is forced on in push mode and otherwise follows isSfuAudio. streamId must be set
     * through setStreamId beforehand.
     */
    fun joinRtc(mLitBean: DeviceLitBean) {
        RtcManager.getInstance().joinRoom(
            getBinding().rtcContainer,
            if (App.getInstance().isPushMode()) true else App.getInstance().isSfuAudio,
            mLitBean.mSfuIp,
            mLitBean.mSfuName,
            mLitBean.mSfuPwd,
            mLitBean.mSfuTokenUrl,
            streamId
        )
    }

    fun nextCycleStep(): Int {
        // 1→2 and 2→3, while 3, 0, negatives and anything larger all return 1.
        if (cycleStep <= 0 || cycleStep >= 3) {
            cycleStep = 1
            return cycleStep
        }
        cycleStep += 1
        return cycleStep
    }

    /**
     * Reads view state, so it needs a live binding.
     */
    fun isSeated(): Boolean {
        return getBinding().tvSeat.isSelected
    }

    /**
     * For ret 1 it plays the join sound, binds, shows coin and score, and in push mode reports
     * state 2 over the socket. Code 1001 opens the shop, 1002 and 1003 show messages, 1004 only
     * binds, and other codes are ignored.
     */
    fun handleJoinResult(mLitBean: DeviceUserBaseBean) {
        when (mLitBean.ret) {
            1 -> {
                playJoinSound()
                bindPlayUser(mLitBean)
                setScores(mLitBean.coin, mLitBean.totalScore)
                if (App.getInstance().isPushMode()) {
                    GameManager.getInstance().send(MessageFactory.buildState(2))
                }
            }
            1001 -> onShopRequested()
            1002 -> showMessage(getString(R.string.N3))
            1003 -> showMessage(getString(R.string.O3))
            1004 -> bindPlayUser(mLitBean)
        }
    }

    /**
     * Ignored once finishing. Otherwise it closes any open leave dialog before choosing what to
     * show.
     */
    fun handleCoinResult(mLitBean: ScoreCoinBean) {
        if (isFinishing) {
            return
        }
        if (leaveDialog != null && leaveDialog!!.isShowing) {
            leaveDialog!!.dismiss()
        }
        if (mLitBean.dareFlag == 1) {
            dareCoin = mLitBean
            if (dareDialog == null) {
                // The confirm callback is bound when the dialog is first built. It opens the coin
                // dialog of the latest result, whose confirm closes the activity.
                dareDialog = DareDialog(this) { onCoinDialogConfirm(dareCoin!!) }
            }
            if (dareDialog != null && !dareDialog!!.isShowing) {
                dareDialog!!.show()
            }
            return
        }
        // dareFlag 2 shows the challenge dialog and skips the score handling below.
        if (mLitBean.dareFlag == 2) {
            if (tipDialog == null) {
                tipDialog = ChallengeDialog(this)
            }
            if (tipDialog != null && !tipDialog!!.isShowing) {
                tipDialog!!.showDialog()
            }
            return
        }

        // An empty score is ignored entirely, so no result dialog appears.
        if (TextUtils.isEmpty(mLitBean.score)) {
            return
        }
        // Unparsable text counts as 0. "12" opens the result dialog, while "0", "-3" or "abc" fall
        // through to the loss dialog.
        if (NumberUtils.parseDouble(mLitBean.score, 0) > 0.0) {
            if (resultDialog == null) {
                resultDialog = ResultDialog(this, null) { dialog -> onResultConfirm(dialog) }
            }
            if (resultDialog != null && !resultDialog!!.isShowing) {
                resultDialog!!.showScore(mLitBean.score)
            }
            return
        }

        if (lossDialog == null) {
            lossDialog = LoseDialog(this, null) { dialog -> onLossConfirm(dialog) }
        }
        if (lossDialog != null && !lossDialog!!.isShowing) {
            lossDialog!!.showDialog()
        }
    }

    fun onCoinDialogConfirm(mLitBean: ScoreCoinBean) {
        showCoinDialog(mLitBean)
    }

    /**
     * Both result and loss confirmations clear the room code through the hook before closing.
     */
    fun onResultConfirm(dialog: Dialog?) {
        onRoomCodeChanged("")
        dialog?.dismiss()
    }

    fun onLossConfirm(dialog: Dialog) {
        onRoomCodeChanged("")
        dialog.dismiss()
    }

    /**
     * Built once, and its confirm closes the activity. Each showing displays the values of the
     * argument passed in.
     */
    private fun showCoinDialog(mLitBean: ScoreCoinBean) {
        if (coinDialog == null) {
            coinDialog = CoinDialog(this, 0, object : CoinDialog.CoinDialogListener {
                override fun onConfirm(dialog: CoinDialog) {
                    dialog.dismiss()
                    if (!isFinishing) {
                        finish()
                    }
                }
            })
        }
        if (coinDialog != null && !coinDialog!!.isShowing) {
            coinDialog!!.showCoin(mLitBean)
        }
    }

    fun setScores(totalCoin: String?, totalScore: String?) {
        getBinding().tvCoin.setText(totalCoin)
        getBinding().tvTotalScore.setText(totalScore)
    }

    /**
     * Join sounds follow the audio flag, while clicks follow the effect flag.
     */
    fun playJoinSound() {
        if (App.getInstance().isPlayAudio) {
            soundPlayer?.playJoin()
        }
    }

    fun playClickSound() {
        if (App.getInstance().isPlayEffect) {
            soundPlayer?.playClick()
        }
    }

    /**
     * Confirm starts a new match with max 20. Cancel refreshes the timer through
     * setTimerActive(false), which acts only in state 0.
     */
    @Synchronized
    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this, object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(dialog: ConfirmDialog) {
                    dialog.dismiss()
                    startMatch()
                }

                override fun onCancel(dialog: ConfirmDialog) {
                    setTimerActive(false)
                    dialog.dismiss()
                }
            })
        }
        if (confirmDialog != null && !confirmDialog!!.isShowing) {
            confirmDialog!!.showDialog()
        }
    }
}
