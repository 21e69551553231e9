/*
 * Runs the shared screen for a live device game: initViews wires the buttons, joinConference
 * attaches the video stream, and server replies (onJoinResult, onUserResult, showCoinDialog)
 * update the seat, the countdown view and the dialogs. Whether the user holds the seat is kept
 * only in btnSeat's selected flag; updateUserSeat writes it, and isSeated reads it to gate back
 * presses, settings and feedback. The dialogs held in fields are built on first use, reused, and
 * dismissed or destroyed in finish, onPause and onDestroy. Subclasses give the presenter type and
 * override the open hooks, most of which are empty here, to act on seat, mode, countdown and room
 * events. bind may be used only while binding is set, from createContentView until onDestroy.
 */
package com.selrivel.mwbox.ui.game.sf.sfdbz

import android.media.AudioManager
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrivel.mwbox.R
import com.selrivel.mwbox.app.App
import com.selrivel.mwbox.base.BaseActivity
import com.selrivel.mwbox.bean.game.DeviceLitBean
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean
import com.selrivel.mwbox.bean.game.DeviceUserBean
import com.selrivel.mwbox.bean.game.ScoreCoinBean
import com.selrivel.mwbox.databinding.ActivityGameSfdbzBinding
import com.selrivel.mwbox.dialog.admin.AdminDialog
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog
import com.selrivel.mwbox.dialog.other.WebDialog
import com.selrivel.mwbox.dialog.dz.RankDialog as GameRankDialog
import com.selrivel.mwbox.ui.game.tbj.adapter.GameBtnAdapter
import com.selrivel.mwbox.widget.CircleImageView
import gamemenu.GameDialog
import utils.AccountUtils
import imageloader.ImageLoader
import com.selrivel.mwbox.utils.SoundPlayer
import helper.NumberUtils
import scoreinput.ScoreInputDialog
import scoreinput.ScoreListener as ScoreSelectListener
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

abstract class SfdbzBaseActivity<P : BasePresenter<*>> : BaseActivity<P>() {

    /**
     * Set in createContentView and cleared in onDestroy; code that can run after destruction, such
     * as the delayed tip hide, checks this field instead of using bind.
     */
    var binding: ActivityGameSfdbzBinding? = null
    var soundPlayer: SoundPlayer? = null

    var btnAdapter: GameBtnAdapter? = null
    private var settingDialog: GameSettingDialog? = null

    private var scoreDialog: ScoreInputDialog? = null
    private var confirmDialog: ConfirmDialog? = null
    private var reviveDialog: LeaveDialog? = null
    private var startDialog: GameDialog? = null
    private var resultDialog: ResultDialog? = null
    private var failDialog: LoseDialog? = null
    private var rebornDialog: DareDialog? = null
    /**
     * Latest coin bean with dareFlag 1; the reborn dialog's callback reads it with !!, and it is
     * assigned before that dialog is first built, so it is set whenever the callback can run.
     */
    private var rebornCoin: ScoreCoinBean? = null
    private var tipDialog: ChallengeDialog? = null
    private var exitDialog: CoinDialog? = null
    var roomName: String? = ""
    /**
     * Room score from bindRoomInfo; it is appended to the game title and seeds the score input
     * dialog, where null or empty becomes "0".
     */
    var score: String? = "0"
    var conferenceToken: String? = ""
    var gameId: String? = ""
    /**
     * Non-zero means a pending state; resetPendingFlag clears it quietly, while clearPendingState
     * also notifies onRoomNameChanged.
     */
    var pendingState = 0
    /**
     * Seat index used to pick this screen's user from a DeviceUserBaseBean, and sent in score
     * messages, feedback and the seat button label.
     */
    var playerIndex = 0
    /**
     * Cycled by nextModeIndex through 1, 2 and 3 and reported to onTurnChanged.
     */
    var modeIndex = 1
    /**
     * Countdown length for states 1 and 2 in resetCountdown, which sets it back to 0 after use, so
     * it must be set again before each such reset.
     */
    var maxValue = 0

    /**
     * Throws if binding is null, that is before createContentView or after onDestroy.
     */
    val bind: ActivityGameSfdbzBinding get() = binding!!

    override fun createContentView(): View {
        binding = ActivityGameSfdbzBinding.inflate(layoutInflater)
        return binding!!.root
    }

    /**
     * Dismisses every stored dialog that is showing except the settings and score dialogs, which
     * onPause dismisses instead.
     */
    override fun finish() {
        super.finish()
        if (reviveDialog?.isShowing == true) {
            reviveDialog!!.dismiss()
        }
        if (resultDialog?.isShowing == true) {
            resultDialog!!.dismiss()
        }
        if (failDialog?.isShowing == true) {
            failDialog!!.dismiss()
        }
        if (rebornDialog?.isShowing == true) {
            rebornDialog!!.dismiss()
        }
        if (tipDialog?.isShowing == true) {
            tipDialog!!.dismiss()
        }
        if (exitDialog?.isShowing == true) {
            exitDialog!!.dismiss()
        }
        if (startDialog?.isShowing == true) {
            startDialog!!.dismiss()
        }
        if (confirmDialog?.isShowing == true) {
            confirmDialog!!.dismiss()
        }
    }

    // 以下回调由子类按需重写
    open fun onStartDialogDismissed() {}

    /**
     * Invoked by the banker button after a tap sound.
     */
    open fun onBankerCallback() {}

    /**
     * Invoked by the game info button and by a 1001 reply in onUserResult; the default opens the
     * start dialog on its normal page.
     */
    open fun onStartRequested() {
        showStartDialog(0)
    }

    /**
     * Built once and reused; the dismiss listener is attached only at creation. Page 1 and page 6
     * pick the playing and settle views, and every other value shows the normal view. Nothing
     * happens if it is already showing.
     */
    @Synchronized
    open fun showStartDialog(page: Int) {
        if (startDialog == null) {
            startDialog = GameDialog(this, false, buildGameTitle(), gameId)
            startDialog!!.setOnDismissListener { onStartDialogDismissed() }
        }
        if (startDialog?.isShowing == false) {
            // With false, the countdown view is refreshed only when its state is 0.
            setCountdownRunning(false)
            if (page == 1) {
                startDialog?.showRechargePage()
            } else if (page == 6) {
                startDialog?.showServicePage()
            } else {
                startDialog?.showGamePage()
            }
        }
    }

    /**
     * Invoked by the action button after a tap sound.
     */
    open fun onPlayerAction() {
    }

    /**
     * The right arrow passes 1 and the left arrow passes 0.
     */
    open fun onSeatSwitch(side: Int) {
    }

    /**
     * Receives the new modeIndex, which is 1, 2 or 3.
     */
    open fun onTurnChanged(turn: Int) {
    }

    /**
     * Receives "" when the result or lose dialog closes, or when a pending state is cleared in
     * countdown state 0; receives roomName from the join button or from clearing in other states.
     */
    open fun onRoomNameChanged(name: String?) {
    }

    /**
     * Code 3 comes from starting the short countdown and code 1 from the revive dialog's first
     * action.
     */
    @Synchronized
    open fun onCountdownStart(code: Int) {
    }

    /**
     * Pauses the live view and drops the settings and score dialogs so they do not stay open while
     * the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        bind.liveView.pause()
        if (settingDialog?.isShowing == true) {
            settingDialog?.dismiss()
        }
        if (scoreDialog?.isShowing == true) {
            scoreDialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        bind.liveView.resume()
    }

    /**
     * A seated user gets the revive dialog instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (isSeated()) {
            onBackRequested()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The views are stopped before binding is nulled, and the stored dialogs get onDestroy after
     * super.onDestroy; after this point bind throws.
     */
    override fun onDestroy() {
        soundPlayer?.let { it.release() }
        if (binding != null) {
            binding!!.otherTimerView.stopTimer()
            binding!!.countdownView.stop()
            binding!!.liveView.release()
            binding!!.effectView.pause()
        }
        binding = null
        super.onDestroy()
        reviveDialog?.onDestroy()
        resultDialog?.onDestroy()
        failDialog?.onDestroy()
        rebornDialog?.onDestroy()
        tipDialog?.onDestroy()
        exitDialog?.onDestroy()
        startDialog?.onDestroy()
        settingDialog?.onDestroy()
        scoreDialog?.onDestroy()
        confirmDialog?.onDestroy()
    }

    /**
     * In test mode the live flag is forced to true; otherwise it follows the saved mic setting.
     * The stream is shown in videoContainer using the device's server fields and conferenceToken.
     */
    fun joinConference(mLitBean: DeviceLitBean) {
        val liveEnabled = if (App.getInstance().isTestMode()) true else App.getInstance().micOn
        RtcManager.getInstance().joinRoom(
            bind.videoContainer,
            liveEnabled,
            mLitBean.mSfuIp,
            mLitBean.mSfuName,
            mLitBean.mSfuPwd,
            mLitBean.mSfuTokenUrl,
            conferenceToken
        )
    }

    /**
     * For ret 1, a non-empty mac that differs from GameManager's mac only shows a toast; an empty
     * mac counts as a match and updates the seat and notifies the countdown view. Ret 1004 updates
     * the seat only, and every other code is ignored.
     */
    fun onJoinResult(bean: DeviceUserBaseBean) {
        val ret = bean.ret
        if (ret == 1) {
            if (!TextUtils.isEmpty(bean.mac) && !TextUtils.equals(bean.mac, GameManager.getInstance().getMac())) {
                showToast(getString(R.string.P3))
            } else {
                updateUserSeat(bean)
                bind.countdownView.onJoined()
            }
        } else if (ret == 1004) {
            updateUserSeat(bean)
        }
    }

    /**
     * Ret 1 plays the score sound, updates the seat and the coin and score texts, and in test mode
     * also sends state 2. 1001 opens the start dialog, 1002 and 1003 show toasts, 1004 updates the
     * seat, and any other code does nothing.
     */
    fun onUserResult(bean: DeviceUserBaseBean) {
        val ret = bean.ret
        if (ret == 1) {
            playScoreSound()
            updateUserSeat(bean)
            setCoinAndScore(bean.coin, bean.totalScore)
            if (App.getInstance().isTestMode()) {
                GameManager.getInstance().send(MessageFactory.buildState(2))
            }
            return
        }
        if (ret == 1001) {
            onStartRequested()
            return
        }
        if (ret == 1002) {
            showToast(getString(R.string.N3))
            return
        }
        if (ret == 1003) {
            showToast(getString(R.string.O3))
            return
        }
        if (ret == 1004) {
            updateUserSeat(bean)
            return
        }
    }

    /**
     * Called when the countdown view stops. Case one: started, state 0 and max over 20, as after
     * resetCountdown sets 360 in state 0; the view is set to 25 and the confirm dialog opens. Case
     * two: started, logged in and connected; the short countdown runs with max 20, so its next
     * expiry fails the "max > 20" test and lands here again. Otherwise max becomes 39 and the view
     * is refreshed.
     */
    fun onCountdownExpired() {
        if (bind.countdownView.isStarted() && bind.countdownView.getState() == 0 && bind.countdownView.getMax() > 20) {
            bind.countdownView.setCurrent(25)
            showConfirmDialog()
        } else if (bind.countdownView.isStarted() && AccountUtils.isLogin() && GameManager.getInstance().isConnected()) {
            startCountdownShort()
        } else {
            bind.countdownView.setMax(39)
            setCountdownRunning(true)
        }
    }

    /**
     * Called from case two of onCountdownExpired and from the confirm dialog's confirm action; it
     * ends by passing code 3 to onCountdownStart.
     */
    private fun startCountdownShort() {
        bind.countdownView.setMax(20)
        setCountdownRunning(true)
        requestCountdownStart(3)
    }

    /**
     * Does nothing unless the countdown has started. State is set to 0 before
     * setCountdownRunning(false), since that call refreshes the view only in state 0.
     */
    private fun stopCountdown() {
        if (bind.countdownView.isStarted()) {
            bind.countdownView.setState(0)
            setCountdownRunning(false)
            bind.countdownTip.setVisibility(View.INVISIBLE)
            bind.countdownView.setExitSelected(false)
            bind.countdownView.stop()
        }
    }

    private fun startCountdownLong() {
        startCountdownShort()
    }

    /**
     * The flag is not stored: true refreshes at once, and false refreshes only in state 0 and
     * otherwise does nothing.
     */
    fun setCountdownRunning(running: Boolean) {
        if (running) {
            bind.countdownView.refresh()
        } else if (bind.countdownView.getState() == 0) {
            bind.countdownView.refresh()
        }
    }

    /**
     * Runs only when the countdown has not started. State 0 uses a 360 max with the tip shown,
     * state 1 uses maxValue with the tip shown, state 2 uses maxValue with the tip hidden, and any
     * other state keeps the current max. It then clears maxValue, selects exit and starts the
     * view.
     */
    private fun resetCountdown() {
        if (!bind.countdownView.isStarted()) {
            when (bind.countdownView.getState()) {
                0 -> {
                    bind.countdownTip.setVisibility(View.VISIBLE)
                    bind.countdownView.setMax(360)
                }
                1 -> {
                    bind.countdownTip.setVisibility(View.VISIBLE)
                    bind.countdownView.setMax(maxValue)
                }
                2 -> {
                    bind.countdownTip.setVisibility(View.INVISIBLE)
                    bind.countdownView.setMax(maxValue)
                }
            }
            maxValue = 0
            setCountdownRunning(true)
            bind.countdownView.setExitSelected(true)
            bind.countdownView.start()
        }
    }

    private fun refreshCountdown() {
        setCountdownRunning(true)
    }

    /**
     * Pauses only a visible timer, the same visibility test used to start and stop it.
     */
    fun pauseTimer() {
        if (bind.otherTimerView.getVisibility() == View.VISIBLE) {
            bind.otherTimerView.pauseTimer()
        }
    }

    /**
     * The timer starts only on the change to visible, so repeated calls do not restart it. A
     * non-zero cardIdOther flashes it on every call.
     */
    fun showTimerView(cardIdOther: Int) {
        if (bind.otherTimerView.getVisibility() != View.VISIBLE) {
            bind.otherTimerView.setVisibility(View.VISIBLE)
            bind.otherTimerView.startTimer()
        }
        if (cardIdOther != 0) {
            bind.otherTimerView.flash()
        }
    }

    /**
     * Stops the timer only if it was showing, the counterpart of the start-once rule in
     * showTimerView.
     */
    private fun hideTimerView() {
        if (bind.otherTimerView.getVisibility() == View.VISIBLE) {
            bind.otherTimerView.setVisibility(View.INVISIBLE)
            bind.otherTimerView.stopTimer()
        }
    }

    /**
     * Called when the other player's timer stops; an unseated user without the admin entry is sent
     * out of the screen.
     */
    fun onTimerStop() {
        hideTimerView()
        if (!isSeated() && !App.getInstance().showAdminEntry) {
            finish()
        }
    }

    /**
     * Funnels the countdown codes into the onCountdownStart hook under the activity lock.
     */
    @Synchronized
    private fun requestCountdownStart(code: Int) {
        onCountdownStart(code)
    }

    /**
     * Built once. Confirm dismisses and runs the short countdown with code 3; cancel refreshes the
     * view only in state 0, then dismisses.
     */
    @Synchronized
    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this, object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(dialog: ConfirmDialog) {
                    dialog.dismiss()
                    startCountdownShort()
                }

                override fun onCancel(dialog: ConfirmDialog) {
                    setCountdownRunning(false)
                    dialog.dismiss()
                }
            })
        }
        if (confirmDialog?.isShowing == false) {
            confirmDialog?.showDialog()
        }
    }

    /**
     * The first action needs login and a connection; if isOpen fails, the dialog stays open after
     * its toast. The second action resets the countdown. Only mode 0 shows the dialog; other
     * values just make sure it exists.
     */
    @Synchronized
    private fun showReviveDialog(mode: Int) {
        if (reviveDialog == null) {
            reviveDialog = LeaveDialog(this, { dialog ->
                if (isOpen()) {
                    requestCountdownStart(1)
                    dialog?.dismiss()
                }
            }, { dialog ->
                resetCountdown()
                dialog?.dismiss()
            })
        }
        if (mode == 0) {
            if (reviveDialog?.isShowing == false) {
                reviveDialog?.showDialog()
            }
        }
    }

    /**
     * A new dialog is made on each call and not kept, so finish and onDestroy do not reach it.
     */
    @Synchronized
    private fun showWebPage(url: String) {
        WebDialog(this).loadUrl(url)
    }

    /**
     * Login is checked before the connection, so at most one toast appears and the first failing
     * check decides it.
     */
    fun isOpen(): Boolean {
        if (!AccountUtils.isLogin()) {
            showToast(getString(R.string.F8))
            return false
        } else if (!GameManager.getInstance().isConnected()) {
            showToast(getString(R.string.i3))
            return false
        }
        return true
    }

    /**
     * Steps 1 to 2 and 2 to 3; 3 and any value outside 1..2 reset to 1, so 0 or 5 both give 1.
     * Returns the new value.
     */
    fun nextModeIndex(): Int {
        val mode = modeIndex
        if (mode > 0 && mode < 3) {
            modeIndex = mode + 1
        } else {
            modeIndex = 1
        }
        return modeIndex
    }

    /**
     * Skipped while finishing, and any open revive dialog is closed first. dareFlag 1 opens the
     * reborn dialog, whose action leads to the coin dialog; dareFlag 2 opens the challenge dialog.
     * For other flags an empty score is ignored and the score picks the result or lose dialog,
     * both of which report "" to onRoomNameChanged when closed.
     */
    fun showCoinDialog(coinBean: ScoreCoinBean) {
        if (isFinishing) {
            return
        }
        if (reviveDialog?.isShowing == true) {
            reviveDialog!!.dismiss()
        }
        val dareFlag = coinBean.dareFlag
        if (dareFlag == 1) {
            rebornCoin = coinBean
            if (rebornDialog == null) {
                // The dialog is built once; its callback shows the latest coinBean.
                rebornDialog = DareDialog(this) { showScoreCoin(rebornCoin!!) }
            }
            if (rebornDialog?.isShowing != true) {
                rebornDialog!!.show()
            }
        } else if (dareFlag == 2) {
            if (tipDialog == null) {
                tipDialog = ChallengeDialog(this)
            }
            if (tipDialog?.isShowing != true) {
                tipDialog!!.showDialog()
            }
        } else {
            if (TextUtils.isEmpty(coinBean.score)) {
                return
            } else if (NumberUtils.parseDouble(coinBean.score, 0) > 0.0) {
                if (resultDialog == null) {
                    resultDialog = ResultDialog(this, null) { dialog ->
                        onRoomNameChanged("")
                        dialog?.dismiss()
                    }
                }
                resultDialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        dialog.showScore(coinBean.score)
                    }
                }
            } else {
                if (failDialog == null) {
                    failDialog = LoseDialog(this, null) { dialog ->
                        onRoomNameChanged("")
                        dialog.dismiss()
                    }
                }
                if (failDialog?.isShowing != true) {
                    failDialog!!.showDialog()
                }
            }
        }
    }

    /**
     * Built once with type 1; closing it dismisses it and finishes the activity unless it is
     * already finishing.
     */
    private fun showScoreCoin(bean: ScoreCoinBean) {
        if (exitDialog == null) {
            exitDialog = CoinDialog(this, 1, object : CoinDialog.CoinDialogListener {
                override fun onClose(dialog: CoinDialog) {
                    dialog.dismiss()
                    if (!isFinishing) {
                        finish()
                    }
                }
            })
        }
        if (exitDialog?.isShowing != true) {
            exitDialog!!.showCoin(bean)
        }
    }

    /**
     * Page 6 selects the settle view of the start dialog.
     */
    private fun showSettleStartDialog() {
        showStartDialog(6)
    }

    /**
     * The starting score is read only when the dialog is first built, so later bindRoomInfo calls
     * do not change it. A pick sends playerIndex and the chosen score as text to the game socket.
     */
    private fun showScoreInputDialog() {
        if (scoreDialog == null) {
            val initScore = if (score.isNullOrEmpty()) "0" else score!!
            scoreDialog = ScoreInputDialog(this, initScore, object : ScoreSelectListener {
                override fun onScoreSelected(score: Int) {
                    GameManager.getInstance().send(MessageFactory.buildScore(playerIndex, score.toString()))
                }
            })
        }
        scoreDialog?.show()
    }

    /**
     * Built once; its callback applies the three switches and then dismisses the dialog.
     */
    @Synchronized
    fun showSettingsDialog() {
        if (settingDialog == null) {
            settingDialog = GameSettingDialog(this, false) { dialog, micOn, soundOn, musicOn ->
                applySettings(micOn, soundOn, musicOn)
                dialog?.dismiss()
            }
        }
        if (settingDialog?.isShowing == false) {
            settingDialog?.showDialog()
        }
    }

    /**
     * The flags are stored app-wide; the mic is pushed to the RTC layer only outside test mode,
     * where joinConference already forces live on.
     */
    fun applySettings(micOn: Boolean, soundOn: Boolean, musicOn: Boolean) {
        App.getInstance().soundOn = soundOn
        App.getInstance().musicOn = musicOn
        App.getInstance().micOn = micOn
        if (!App.getInstance().isTestMode()) {
            RtcManager.getInstance().setAudioEnabled(micOn)
        }
    }

    /**
     * A new dialog per call, filled with the game type, device mac and id, gameId and the seat
     * index as text.
     */
    @Synchronized
    private fun showFeedbackDialog() {
        GameFeedbackDialog(this).showFeedback(
            GameManager.getInstance().getGameType(),
            GameManager.getInstance().getMac(),
            GameManager.getInstance().getDeviceId(),
            gameId,
            playerIndex.toString()
        )
    }

    /**
     * Registers the user in seat playerIndex with GameManager, or clears it with nulls when there
     * is none, then sets the UI for one of three cases: no user, another user, or this app's user.
     */
    fun updateUserSeat(bean: DeviceUserBaseBean) {
        val playUserBean = bean.getPlayUserBean(playerIndex)
        if (playUserBean == null || TextUtils.isEmpty(playUserBean.userId)) {
            GameManager.getInstance().setPlayer(null, null, null)
        } else {
            GameManager.getInstance().setPlayer(playUserBean.userId, playUserBean.userNick, playUserBean.userImage)
        }
        bind.playerView.setPlayUser(playUserBean)
        // Both empty cases, a null bean or an empty userId, share the reset below so it is written
        // once.
        var noPlayer = false
        if (playUserBean == null) {
            noPlayer = true
        } else if (TextUtils.isEmpty(playUserBean.userId)) {
            noPlayer = true
        } else if (!TextUtils.equals(playUserBean.userId, App.getInstance().userId)) {
            bind.tvOtherPlaying.setVisibility(View.VISIBLE)
            bind.btnJoin.setVisibility(View.INVISIBLE)
            bind.btnSeat.setSelected(false)
            bind.ivCard.setVisibility(if (playUserBean.cardIdOther != 0) View.VISIBLE else View.INVISIBLE)
            bind.ivBanker.setVisibility(View.INVISIBLE)
            bind.layoutPlaying.setVisibility(View.INVISIBLE)
            showTimerView(playUserBean.cardIdOther)
            stopCountdown()
        } else {
            bind.tvOtherPlaying.setVisibility(View.INVISIBLE)
            bind.btnJoin.setVisibility(View.INVISIBLE)
            bind.btnSeat.setSelected(true)
            bind.ivCard.setVisibility(if (playUserBean.cardIdOther != 0) View.VISIBLE else View.INVISIBLE)
            bind.ivBanker.setVisibility(View.VISIBLE)
            bind.layoutPlaying.setVisibility(View.VISIBLE)
            hideTimerView()
            resetCountdown()
        }
        // The seat is free: the join button shows, the timer view shows without flashing, the
        // countdown stops and any pending state is cleared.
        if (noPlayer) {
            bind.tvOtherPlaying.setVisibility(View.INVISIBLE)
            bind.btnJoin.setVisibility(View.VISIBLE)
            bind.btnSeat.setSelected(false)
            bind.ivCard.setVisibility(View.INVISIBLE)
            bind.ivBanker.setVisibility(View.INVISIBLE)
            bind.layoutPlaying.setVisibility(View.INVISIBLE)
            showTimerView(0)
            stopCountdown()
            clearPendingState()
        }
    }

    /**
     * The tap sound follows the music switch, while the score sound below follows the sound
     * switch.
     */
    fun playTapSound() {
        if (App.getInstance().musicOn) {
            soundPlayer?.playTap()
        }
    }

    fun playScoreSound() {
        if (App.getInstance().soundOn) {
            soundPlayer?.playScore()
        }
    }

    /**
     * Shows a toast and returns false when the user does not hold the seat.
     */
    private fun ensureSeated(): Boolean {
        if (isSeated()) {
            return true
        }
        showToast(R.string.F3)
        return false
    }

    /**
     * The selected state of btnSeat is the only seat flag; initViews clears it and updateUserSeat
     * sets it.
     */
    fun isSeated(): Boolean {
        return bind.btnSeat.isSelected()
    }

    fun resetPendingFlag() {
        if (pendingState != 0) {
            pendingState = 0
        }
    }

    /**
     * Returns at once when nothing is pending, so each pending state notifies onRoomNameChanged
     * once: "" in countdown state 0, roomName in any other state.
     */
    private fun clearPendingState() {
        if (pendingState == 0) {
            return
        }
        pendingState = 0
        if (bind.countdownView.getState() == 0) {
            onRoomNameChanged("")
        } else {
            onRoomNameChanged(roomName)
        }
    }

    fun setCoinAndScore(coin: String?, totalScore: String?) {
        bind.tvCoin.setText(coin)
        bind.tvTotalScore.setText(totalScore)
    }

    /**
     * Reads the "device" extra from the launching intent; the cast throws if the extra is absent
     * or of another type.
     */
    fun getLitBean(): DeviceLitBean {
        return intent.getSerializableExtra("device") as DeviceLitBean
    }

    /**
     * Game types 13, 25, 19 and 20 each get a fixed prefix followed by score; any other type gives
     * an empty title.
     */
    private fun buildGameTitle(): String {
        return when (GameManager.getInstance().getGameType()) {
            13 -> "\u6e38\u620f_\u4e09\u4f5b\u5927\u7206\u8d70_" + score
            25 -> "\u6e38\u620f_\u897f\u6e38\u5927\u53ec\u5524_" + score
            19 -> "\u6e38\u620f_\u4e09\u85cf\u6d88\u77f3\u8bb0_" + score
            20 -> "\u6e38\u620f_\u4e09\u4f5b\u5927\u7206\u8d702_" + score
            else -> ""
        }
    }

    /**
     * Starts with the seat button hidden and unselected, every play control and timer hidden and
     * the button row collapsed; updateUserSeat and bindRoomInfo reveal them later.
     */
    override fun initViews() {
        // The volume keys adjust media volume on this screen.
        volumeControlStream = AudioManager.STREAM_MUSIC
        soundPlayer = SoundPlayer(this, R.raw.b, R.raw.d, R.raw.c)
        bind.countdownView.initView()
        bind.noticeView.startScroll()
        bind.btnSeat.setVisibility(View.INVISIBLE)
        bind.btnSeat.setSelected(false)
        bind.layoutPlaying.setVisibility(View.INVISIBLE)
        bind.ivBanker.setVisibility(View.INVISIBLE)
        bind.tvOtherPlaying.setVisibility(View.INVISIBLE)
        bind.otherTimerView.setVisibility(View.INVISIBLE)
        bind.btnJoin.setVisibility(View.INVISIBLE)
        bind.countdownTip.setVisibility(View.INVISIBLE)
        bind.countdownView.setExitSelected(false)
        bind.ivCard.setVisibility(View.INVISIBLE)
        bind.rvBtn.setVisibility(View.GONE)
        bind.ivExpand.setVisibility(View.VISIBLE)
        bind.ivCollapse.setVisibility(View.GONE)
        ImageLoader.load(bind.ivBg, R.drawable.U3)
        bind.rvBtn.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        btnAdapter = GameBtnAdapter(1, this)
        bind.rvBtn.setAdapter(btnAdapter)
        // Fast clicks are dropped; type 3 (settings) and 18 (feedback) need the seat, 19 opens the
        // bean's url, and any other type is ignored.
        btnAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = btnAdapter?.getItem(position)
            if (bean != null && !AccountUtils.isFastClick()) {
                when (bean.type) {
                    3 -> if (ensureSeated()) showSettingsDialog()
                    18 -> if (ensureSeated()) showFeedbackDialog()
                    19 -> showWebPage(bean.url)
                }
            }
        }

        bind.ivAdmin.setVisibility(if (App.getInstance().showAdminEntry) View.VISIBLE else View.GONE)
        bind.ivAdmin.setOnClickListener(View.OnClickListener {
            if (!AccountUtils.isFastClick()) {
                AdminDialog(this@SfdbzBaseActivity).showDialog()
            }
        })
        bind.ivMenu.setOnClickListener(View.OnClickListener {
            if (!AccountUtils.isFastClick()) {
                playTapSound()
                updateMenuState(!bind.ivMenu.isSelected())
            }
        })
        bind.ivExpand.setOnClickListener(View.OnClickListener {
            bind.rvBtn.setVisibility(View.VISIBLE)
            bind.ivExpand.setVisibility(View.GONE)
            bind.ivCollapse.setVisibility(View.VISIBLE)
        })
        bind.ivCollapse.setOnClickListener(View.OnClickListener {
            bind.rvBtn.setVisibility(View.GONE)
            bind.ivExpand.setVisibility(View.VISIBLE)
            bind.ivCollapse.setVisibility(View.GONE)
        })
        bind.tipView.setTips(R.color.V2, R.string.Q2, R.string.P2)
        // The tip hides after 10000 ms; binding is checked first because the activity may be
        // destroyed by then and bind would throw.
        bind.tipView.postDelayed({
            if (binding != null) {
                bind.tipView.setVisibility(View.GONE)
            }
        }, 10000)

        bind.ivBack.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                onBackRequested()
            }
        }

        // Acts like the back button: a seated user gets the revive dialog, and an unseated one
        // leaves.
        bind.btnSeat.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                onBackRequested()
            }
        }

        // The other-player timer's stop leads to onTimerStop and the countdown view's stop to
        // onCountdownExpired.
        bind.otherTimerView.setStopTimerListener { onTimerStop() }
        bind.countdownView.setStopTimerListener { onCountdownExpired() }
        // Gated by the seat lock instead of the fast-click check.
        bind.btnJoin.setOnClickListener {
            if (!AccountUtils.isSeatLocked()) {
                playTapSound()
                onRoomNameChanged(roomName)
            }
        }
        bind.ivChangeScore.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playTapSound()
                // Changing the score is refused while the countdown is in state 1.
                if (bind.countdownView.getState() == 1) {
                    showToast(R.string.a2)
                } else {
                    showScoreInputDialog()
                }
            }
        }
        bind.ivBanker.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playTapSound()
                onBankerCallback()
            }
        }
        bind.ivSwitchRight.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playTapSound()
                onSeatSwitch(1)
            }
        }
        bind.ivSwitchLeft.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playTapSound()
                onSeatSwitch(0)
            }
        }
        bind.ivAction.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playTapSound()
                onPlayerAction()
            }
        }
        bind.ivMode.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playTapSound()
                onTurnChanged(nextModeIndex())
            }
        }
        bind.ivGameInfo.setOnClickListener { if (!AccountUtils.isFastClick()) onStartRequested() }
        bind.ivSettle.setOnClickListener { if (!AccountUtils.isFastClick()) showSettleStartDialog() }
        bind.ivRank.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                GameRankDialog(this, false, 1002).showRank()
            }
        }
    }

    /**
     * Selected shows the action and switch buttons, plus the mode button except for game types 20
     * and 25; unselected leaves only the change-score button. The menu icon is swapped to match.
     */
    private fun updateMenuState(selected: Boolean) {
        bind.ivMenu.setSelected(selected)
        if (!selected) {
            bind.ivChangeScore.setVisibility(View.VISIBLE)
            bind.ivAction.setVisibility(View.GONE)
            bind.ivSwitchLeft.setVisibility(View.GONE)
            bind.ivSwitchRight.setVisibility(View.GONE)
            bind.ivMode.setVisibility(View.GONE)
            ImageLoader.load(bind.ivMenu, R.drawable.p3)
        } else {
            bind.ivChangeScore.setVisibility(View.VISIBLE)
            bind.ivAction.setVisibility(View.VISIBLE)
            bind.ivSwitchLeft.setVisibility(View.VISIBLE)
            bind.ivSwitchRight.setVisibility(View.VISIBLE)
            val type = GameManager.getInstance().getGameType()
            if (type == 20 || type == 25) {
                bind.ivMode.setVisibility(View.GONE)
            } else {
                bind.ivMode.setVisibility(View.VISIBLE)
            }
            ImageLoader.load(bind.ivMenu, R.drawable.m3)
        }
    }

    /**
     * Stores score, sizes the countdown to the room's user count and binds it to the seat layout,
     * writes the score rate text from score divided by 10 with empty treated as "0", opens the
     * menu and hides the waiting layout.
     */
    fun bindRoomInfo(wait: Int, item: DeviceLitBean) {
        score = item.score
        bind.countdownView.setMaxColumns(item.roomUserNum)
        bind.countdownView.bind(null, bind.seatLayout)
        var scoreText = score
        if (TextUtils.isEmpty(score) || score?.length == 0) {
            scoreText = "0"
        }
        scoreText = NumberUtils.divide(scoreText, "10", 0)
        bind.tvScoreRate.setFormatText(R.string.H2, scoreText, "10")
        bind.tvScoreRate2.setFormatText(R.string.H2, scoreText, "10")
        bind.btnSeat.setFormatText(R.string.h3, playerIndex)
        bind.tvRoomTitle.setText(item.gameName + "_" + wait + "P")
        btnAdapter?.setGameType(GameManager.getInstance().getGameType())
        updateMenuState(true)
        bind.layoutWaiting.setVisibility(View.GONE)
        // For game type 25 the heads layout sits 10% of the screen height from the bottom, 192 px
        // on a 1920 px screen; for other types it is 33%, 633 px. Both branches leave it hidden
        // until refreshSeatAvatars shows it.
        if (GameManager.getInstance().getGameType() == 25) {
            val paramsLayout = bind.layoutHeads.getLayoutParams() as ConstraintLayout.LayoutParams
            paramsLayout.bottomMargin = (AccountUtils.getScreenHeight(this) * 0.1).toInt()
            paramsLayout.rightMargin = dimenPx(R.dimen.A)
            paramsLayout.leftMargin = dimenPx(R.dimen.A)
            bind.layoutHeads.setLayoutParams(paramsLayout)
            bind.layoutHeads.setVisibility(View.GONE)
            val paramC = bind.ivExpand.getLayoutParams() as ConstraintLayout.LayoutParams
            // UNSET clears the old left and right anchors
            // so the view is placed to the right of X5 instead.
            paramC.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            paramC.rightToRight = ConstraintLayout.LayoutParams.UNSET
            paramC.leftToRight = R.id.X5
            bind.ivExpand.setLayoutParams(paramC)
            val paramD = bind.ivCollapse.getLayoutParams() as ConstraintLayout.LayoutParams
            paramD.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            paramD.rightToRight = ConstraintLayout.LayoutParams.UNSET
            paramD.leftToRight = R.id.X5
            bind.ivCollapse.setLayoutParams(paramD)
            val paramL = bind.rvBtn.getLayoutParams() as ConstraintLayout.LayoutParams
            paramL.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            paramL.rightToRight = ConstraintLayout.LayoutParams.UNSET
            paramL.leftToRight = R.id.X5
            bind.rvBtn.setLayoutParams(paramL)
        } else {
            val paramsLayout = bind.layoutHeads.getLayoutParams() as ConstraintLayout.LayoutParams
            paramsLayout.bottomMargin = (AccountUtils.getScreenHeight(this) * 0.33).toInt()
            paramsLayout.rightMargin = dimenPx(R.dimen.C1)
            bind.layoutHeads.setLayoutParams(paramsLayout)
            bind.layoutHeads.setVisibility(View.GONE)
        }
    }

    /**
     * Runs only for game types 20 and 25 and fills the three heads from seats 0, 1 and 2 of the
     * countdown view.
     */
    fun refreshSeatAvatars() {
        if (GameManager.getInstance().getGameType() == 20 || GameManager.getInstance().getGameType() == 25) {
            if (bind.layoutHeads.getVisibility() != View.VISIBLE) {
                bind.layoutHeads.setVisibility(View.VISIBLE)
            }
            val user0 = bind.countdownView.getSeatUser(0)
            bindHeadAvatar(user0, bind.ghHead1, bind.ghHead1Wear)
            val user1 = bind.countdownView.getSeatUser(1)
            bindHeadAvatar(user1, bind.ghHead2, bind.ghHead2Wear)
            val user2 = bind.countdownView.getSeatUser(2)
            bindHeadAvatar(user2, bind.ghHead3, bind.ghHead3Wear)
        }
    }

    /**
     * An absent user or empty userId hides both images; a head wear of 0 hides only the wear
     * image.
     */
    private fun bindHeadAvatar(user: DeviceUserBean?, avatar: CircleImageView, head: CircleImageView) {
        if (user == null || TextUtils.isEmpty(user.userId)) {
            avatar.setVisibility(View.INVISIBLE)
            head.setVisibility(View.INVISIBLE)
        } else {
            avatar.setVisibility(View.VISIBLE)
            ImageLoader.load(avatar, user.userImage, R.drawable.ag, R.drawable.ag)
            if (user.mHeadWear == 0) {
                head.setVisibility(View.INVISIBLE)
            } else {
                head.setVisibility(View.VISIBLE)
                ImageLoader.load(head, user.mHeadWear)
            }
        }
    }

    /**
     * Shared by the back button, the seat button and a seated back press.
     */
    private fun onBackRequested() {
        if (isSeated()) {
            showReviveDialog(0)
        } else {
            finish()
        }
    }
}
