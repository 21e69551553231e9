/*
 * Drives a game screen for one seat: it inflates one view binding, wires the buttons and a menu
 * list, and turns server replies into view states. Parsed beans come in through initWsData,
 * bindPlayUser, handleJoinResult, handleBetResponse and showScoreResult. bindPlayUser checks the
 * play user at mSeatIndex and sets the screen up for a free seat, a seat held by someone else, or
 * a seat held by this user. The avatarGroup countdown cycles through updateBetControls,
 * onCountdownFinished, the confirm dialog and restartCountdown. Subclasses fill in the open hooks.
 * Dialogs are built on first use, kept in fields, dismissed in finish and released in onDestroy.
 */
package com.selrivel.mwbox.ui.game.ttq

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
import com.selrivel.mwbox.databinding.ActivityGameTtqBinding
import com.selrivel.mwbox.dialog.admin.AdminDialog
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog
import com.selrivel.mwbox.dialog.other.WebDialog
import com.selrivel.mwbox.ui.game.tbj.adapter.GameBtnAdapter

import gamemenu.GameDialog

import utils.AccountUtils
import imageloader.ImageLoader
import com.selrivel.mwbox.utils.SoundPlayer
import helper.NumberUtils

import scoreinput.ScoreInputDialog
import scoreinput.ScoreListener

import gamedialog.ConfirmDialog
import gamedialog.DisembarkDialog as LeaveDialog
import gamedialog.LoseDialog
import gamedialog.ResultDialog

import owt.conference.RtcManager

import socket.GameManager
import socket.MessageFactory

import mvp.BasePresenter

/**
 * TTQ基类
 */
abstract class TtqBaseActivity<P : BasePresenter<*>> : BaseActivity<P>() {
    /**
     * Set in createContentView and nulled in onDestroy; getBinding works only between those two
     * points.
     */
    var mBinding: ActivityGameTtqBinding? = null
    var mGameBtnAdapter: GameBtnAdapter? = null
    private var mLeaveDialog: LeaveDialog? = null
    private var gameDialog: GameDialog? = null
    private var settingDialog: GameSettingDialog? = null
    private var scoreDialog: ScoreInputDialog? = null
    private var mWinDialog: ResultDialog? = null
    private var mLoseDialog: LoseDialog? = null
    var mSoundUtils: SoundPlayer? = null
    /**
     * Base score from initWsData, shown in both base score views. The score dialog and the game
     * dialog copy it when they are first built, so a dialog built earlier keeps the earlier value.
     */
    var mScore: String? = "0"
    /**
     * Countdown length for avatarGroup states 1 and 2. updateBetControls uses it once, then resets
     * it to 0.
     */
    var mTimerMax = 0
    /**
     * Text that the join button and resetPendingState pass to onResultMessage.
     */
    var mMessage: String? = ""
    var mRoomCode: String? = ""
    /**
     * Room id that connectRtc passes to RtcManager, in place of any id from the bean.
     */
    var mSfuRoomId: String? = ""
    /**
     * Nonzero marks a pending message refresh; resetPendingState and clearPendingState set it back
     * to 0.
     */
    var mPendingState = 0

    /**
     * The binding must be inflated here, because getBinding and every view call below depend on
     * it.
     */
    override fun createContentView(): View {
        mBinding = ActivityGameTtqBinding.inflate(layoutInflater)
        return getBinding().root
    }

    /**
     * The !! throws NullPointerException before createContentView or after onDestroy, so call this
     * only while the activity holds its binding.
     */
    fun getBinding(): ActivityGameTtqBinding {
        return mBinding!!
    }

    override fun initViews() {
        // Hardware volume keys change the music stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
        // Three raw sounds are loaded once here and freed in onDestroy.
        mSoundUtils = SoundPlayer(
            this, R.raw.b, R.raw.d, R.raw.c
        )
        getBinding().avatarGroup.initView()
        getBinding().loadingTipView.initView()
        getBinding().recyclerView2.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mGameBtnAdapter = GameBtnAdapter(1, this)
        getBinding().recyclerView2.adapter = mGameBtnAdapter
        getBinding().recyclerView1.layoutManager = LinearLayoutManager(this)
        // Every control that depends on the seat starts hidden, and seatView starts unselected, so
        // isSeated is false until bindPlayUser picks one of its three layouts.
        getBinding().seatView.visibility = View.INVISIBLE
        getBinding().seatView.isSelected = false
        getBinding().scoreButton.visibility = View.INVISIBLE
        getBinding().disembarkButton.visibility = View.INVISIBLE
        getBinding().launchButton.visibility = View.INVISIBLE
        getBinding().otherPlayingView.visibility = View.INVISIBLE
        getBinding().exitGameLayout.visibility = View.INVISIBLE
        getBinding().joinButton.visibility = View.INVISIBLE
        getBinding().contentLayout.visibility = View.INVISIBLE
        getBinding().avatarGroup.setExitSelected(false)
        getBinding().cardView.visibility = View.INVISIBLE
        // The menu list starts collapsed; the expand and collapse handlers below always toggle
        // these three views together.
        getBinding().recyclerView2.visibility = View.GONE
        getBinding().expandButton.visibility = View.VISIBLE
        getBinding().collapseButton.visibility = View.GONE
        ImageLoader.load(getBinding().decorImage, R.drawable.T3)

        // The admin entry is shown only when App reports an admin user.
        getBinding().adminButton.visibility =
            if (App.getInstance().isAdmin) View.VISIBLE else View.GONE
        getBinding().adminButton.setOnClickListener {
            // 管理端功能
            if (!AccountUtils.isFastClick()) {
                AdminDialog(this).showDialog()
            }
        }
        getBinding().expandButton.setOnClickListener { // 菜单
            getBinding().recyclerView2.visibility = View.VISIBLE
            getBinding().expandButton.visibility = View.GONE
            getBinding().collapseButton.visibility = View.VISIBLE
        }
        getBinding().collapseButton.setOnClickListener { // 收起
            getBinding().recyclerView2.visibility = View.GONE
            getBinding().expandButton.visibility = View.VISIBLE
            getBinding().collapseButton.visibility = View.GONE
        }
        // Fast clicks and missing items are dropped. Type 18 (feedback) and type 3 (settings) need
        // a seat, and checkRoomReady shows a toast when there is none. Type 19 opens the item's
        // url with no seat check. Any other type does nothing.
        mGameBtnAdapter?.setOnItemClickListener { _, _, position ->
            if (mGameBtnAdapter == null) {
                return@setOnItemClickListener
            }
            val gameBtnBean: GameBtnBean? = mGameBtnAdapter!!.getItem(position)
            if (gameBtnBean == null || AccountUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            when (gameBtnBean.type) {
                18 -> // 反馈
                    if (checkRoomReady()) {
                        showFeedbackDialog()
                    }

                3 -> // 设置
                    if (checkRoomReady()) {
                        showSettingsDialog()
                    }

                19 -> // 跳转页面
                    showWebDialog(gameBtnBean.url)
            }
        }

        // The back button and seatView share one path: a seated user sees the leave dialog, anyone
        // else closes the screen.
        getBinding().backButton.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                exitOrDismiss()
            }
        }
        getBinding().seatView.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                exitOrDismiss()
            }
        }
        // The end of the exit-layout timer goes to onTimerStopped; the end of the avatarGroup
        // countdown goes to onCountdownFinished.
        getBinding().exitGameLayout.setStopTimerListener { this.onTimerStopped() }

        getBinding().avatarGroup.setStopTimerListener { this.onCountdownFinished() }

        // Passes the stored mMessage back to the subclass hook again.
        getBinding().joinButton.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playClickSound()
                onResultMessage(mMessage)
            }
        }
        getBinding().scoreButton.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playClickSound()
                // In avatarGroup state 1 the score dialog is blocked and a toast shows instead.
                if (getBinding().avatarGroup.state == 1) {
                    showToast(R.string.a2)
                } else {
                    showScoreDialog()
                }
            }
        }
        getBinding().launchButton.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playClickSound()
                onEnterRoom()
            }
        }
        getBinding().disembarkButton.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playClickSound()
                onLeaveRoom()
            }
        }
        getBinding().gameButton.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                showGameStart()
            }
        }
        getBinding().serviceButton.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                openGameDialog()
            }
        }
    }

    /**
     * The dialog is built once, with mScore as it was on the first call (empty becomes "0"). Each
     * score the user picks is sent as a score message tagged with mSeatIndex.
     */
    private fun showScoreDialog() {
        if (scoreDialog == null) {
            val score: String =
                if (TextUtils.isEmpty(mScore)) "0" else mScore!!
            scoreDialog = ScoreInputDialog(
                this,
                score,
                object : ScoreListener {
                    override fun onScoreSelected(score: Int) {
                        GameManager.getInstance()
                            .send(
                                MessageFactory.buildScore(
                                    mSeatIndex,
                                    score.toString()
                                )
                            )
                    }
                })
        }
        if (scoreDialog != null) {
            scoreDialog!!.show()
        }
    }

    /**
     * Seat number used to pick the play user in bindPlayUser, to label seatView, and in the score
     * and feedback messages; defaults to 0.
     */
    var mSeatIndex = 0

    /**
     * 退出提示
     */
    private fun exitOrDismiss() {
        // Uses the same seat check as the menu, so a user without a seat gets a toast and the
        // activity finishes.
        if (checkRoomReady()) {
            showLeaveDialog(0)
        } else {
            finish()
        }
    }

    /**
     * 重置刷新缓存
     */
    private fun resetPendingState() {
        // Does nothing unless a pending state is set. In avatarGroup state 0 it clears the message;
        // otherwise it shows mMessage again.
        if (mPendingState == 0) {
            return
        }
        mPendingState = 0
        if (getBinding().avatarGroup.state == 0) {
            onResultMessage("")
        } else {
            onResultMessage(mMessage)
        }
    }

    /**
     * Drops the pending flag without calling onResultMessage, unlike resetPendingState.
     */
    fun clearPendingState() {
        if (mPendingState != 0) {
            mPendingState = 0
        }
    }

    /**
     * Hook for subclasses; the base does nothing. It receives "" when a result dialog closes and
     * when the seat empties while avatarGroup is in state 0.
     */
    open fun onResultMessage(message: String?) {}

    /**
     * Plays only while App.clickSound is on; saveSettings sets that flag from the gameMusic
     * choice.
     */
    fun playClickSound() {
        if (App.getInstance().clickSound) {
            mSoundUtils?.playClick()
        }
    }

    /**
     * Plays only while App.winSound is on, which saveSettings sets from winMusic.
     */
    fun playWinSound() {
        if (App.getInstance().winSound) {
            mSoundUtils?.playWin()
        }
    }

    private var confirmDialog: ConfirmDialog? = null

    /**
     * Confirm restarts a 20-step countdown. Cancel refreshes avatarGroup only in state 0, because
     * of how setBettingEnabled(false) works.
     */
    @Synchronized
    private fun showConfirmDialog() {
        // Built once and shown only when not already showing, so repeated countdown ends do not
        // stack copies.
        if (confirmDialog == null) {
            confirmDialog =
                ConfirmDialog(this, object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm(dialog: ConfirmDialog) {
                        dialog.dismiss()
                        restartCountdown()
                    }

                    override fun onCancel(dialog: ConfirmDialog) {
                        setBettingEnabled(false)
                        dialog.dismiss()
                    }
                })
        }
        if (confirmDialog != null) {
            if (!confirmDialog!!.isShowing()) {
                confirmDialog!!.showDialog()
            }
        }
    }

    /**
     * Leaving while seated always goes through the leave prompt rather than closing at once.
     */
    override fun onBackPressed() {
        // 在座时先提示离开
        if (isSeated()) {
            exitOrDismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only the settings and score dialogs are closed on pause; netImageView is paused here and
     * resumed in onResume.
     */
    override fun onPause() {
        super.onPause()
        getBinding().netImageView.pause()
        if (settingDialog != null && settingDialog!!.isShowing()) {
            settingDialog!!.dismiss()
        }
        if (scoreDialog != null && scoreDialog!!.isShowing()) {
            scoreDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        getBinding().netImageView.resume()
    }

    /**
     * Sound and custom views are released first, then the binding is nulled, so getBinding throws
     * from here on; the dialogs are torn down after super.onDestroy.
     */
    override fun onDestroy() {
        if (mSoundUtils != null) {
            mSoundUtils!!.release()
        }
        val binding = mBinding
        if (binding != null) {
            binding.netImageView.release()
            binding.gameIdTimeView.release()
            binding.exitGameLayout.release()
            binding.avatarGroup.release()
        }
        mBinding = null
        super.onDestroy()

        if (mLeaveDialog != null) {
            mLeaveDialog!!.onDestroy()
        }
        if (mWinDialog != null) {
            mWinDialog!!.onDestroy()
        }
        if (mLoseDialog != null) {
            mLoseDialog!!.onDestroy()
        }
        if (gameDialog != null) {
            gameDialog!!.onDestroy()
        }
        if (settingDialog != null) {
            settingDialog!!.onDestroy()
        }
        if (scoreDialog != null) {
            scoreDialog!!.onDestroy()
        }
        if (confirmDialog != null) {
            confirmDialog!!.onDestroy()
        }
    }

    /**
     * Dismisses any of these dialogs that are still showing, so none stays attached to a closing
     * window.
     */
    override fun finish() {
        super.finish()
        if (mLeaveDialog != null && mLeaveDialog!!.isShowing()) {
            mLeaveDialog!!.dismiss()
        }
        if (mWinDialog != null && mWinDialog!!.isShowing()) {
            mWinDialog!!.dismiss()
        }
        if (mLoseDialog != null && mLoseDialog!!.isShowing()) {
            mLoseDialog!!.dismiss()
        }
        if (gameDialog != null && gameDialog!!.isShowing()) {
            gameDialog!!.dismiss()
        }
        if (confirmDialog != null && confirmDialog!!.isShowing()) {
            confirmDialog!!.dismiss()
        }
    }

    @Synchronized
    private fun showLeaveDialog(interval: Int) {
        if (mLeaveDialog == null) {
            // Leaving acts only when isOpen passes, that is with network and socket both up: it
            // sends onTimerEvent(1) and closes. When offline, isOpen shows a toast and the dialog
            // stays open. Closing the dialog calls updateBetControls, which starts the countdown
            // again if it is not running.
            mLeaveDialog = LeaveDialog(this, LeaveDialog.LeaveListener { dialog ->
                if (isOpen()) {
                    setTimerState(1)
                    dialog?.dismiss()
                }
            }, LeaveDialog.DismissListener { dialog ->
                updateBetControls()
                dialog?.dismiss()
            })
        }
        // 仅 0 时弹出
        if (interval == 0) {
            if (mLeaveDialog != null && !mLeaveDialog!!.isShowing()) {
                mLeaveDialog!!.showDialog()
            }
        }
    }

    /**
     * Forwards to the subclass hook; this class sends 1 when leaving and 3 when the countdown
     * restarts.
     */
    @Synchronized
    private fun setTimerState(interval: Int) {
        onTimerEvent(interval)
    }

    @Synchronized
    open fun onTimerEvent(interval: Int) {}
    open fun onEnterRoom() {}
    open fun onLeaveRoom() {}

    /**
     * Opens the game dialog on its service page (type 6).
     */
    private fun openGameDialog() {
        showGameDialog(6)
    }

    @Synchronized
    fun showSettingsDialog() {
        if (settingDialog == null) {
            settingDialog = GameSettingDialog(this,
                false,
                GameSettingDialog.ChangeSettingsListener { dialog, autoPlayNext, winMusic, gameMusic ->
                    saveSettings(autoPlayNext, winMusic, gameMusic)
                    dialog?.dismiss()
                })
        }
        if (settingDialog != null && !settingDialog!!.isShowing()) {
            settingDialog!!.showDialog()
        }
    }

    /**
     * 保存设置
     */
    fun saveSettings(
        autoPlayNext: Boolean,
        winMusic: Boolean,
        gameMusic: Boolean
    ) {
        // Maps the three switches onto App flags: winMusic to winSound, gameMusic to clickSound
        // and autoPlayNext to liveSound. Users who are not managers also switch RTC audio at once;
        // for managers connectRtc always joins with audio on.
        App.getInstance().winSound = winMusic
        App.getInstance().clickSound = gameMusic
        App.getInstance().liveSound = autoPlayNext
        if (!App.getInstance().isManager()) {
            RtcManager.getInstance().setAudioEnabled(autoPlayNext)
        }
    }

    /**
     * The title and room code are fixed when the dialog is first built. Type 1 opens the recharge
     * page, 6 the service page and any other value the game page. setBettingEnabled(false) first
     * refreshes avatarGroup only in state 0. Closing the dialog calls onGameClosed.
     */
    @Synchronized
    open fun showGameDialog(type: Int) {
        if (gameDialog == null) {
            gameDialog = GameDialog(this,
                false,
                "游戏_" + "八戒娶亲" + "_" + mScore,
                mRoomCode)
            gameDialog!!.setOnDismissListener { onGameClosed() }
        }
        if (gameDialog != null && !gameDialog!!.isShowing()) {
            setBettingEnabled(false)
            when (type) {
                1 -> {
                    gameDialog!!.showRechargePage()
                }

                6 -> {
                    gameDialog!!.showServicePage()
                }

                else -> {
                    gameDialog!!.showGamePage()
                }
            }
        }
    }

    open fun onGameClosed() {}
    /**
     * Checks network before the socket and shows a toast only for the first check that fails;
     * returns true only when both are up.
     */
    fun isOpen(): Boolean {
        if (!AccountUtils.isNetworkConnected()) {
            showToast(getString(R.string.F8))
            return false
        }
        if (!GameManager.getInstance().isConnected()) {
            showToast(getString(R.string.i3))
            return false
        }
        return true
    }

    /**
     * Same seat test as isSeated, plus a toast when there is no seat.
     */
    private fun checkRoomReady(): Boolean {
        if (isSeated()) {
            return true
        }
        showToast(R.string.F3)
        return false
    }

    /**
     * seatView is selected only by bindPlayUser, and only when the seat's play user is this user.
     */
    fun isSeated(): Boolean {
        return getBinding().seatView.isSelected
    }

    @Synchronized
    private fun showFeedbackDialog() {
        // A new feedback dialog is created on every call, filled with the device id, MAC, device
        // name, room code and the seat index as text.
        GameFeedbackDialog(this).showDialog(
            GameManager.getInstance().getDeviceId(),
            GameManager.getInstance().getMac(),
            GameManager.getInstance().getDeviceName(),
            mRoomCode,
            java.lang.String.valueOf(mSeatIndex)
        )
    }

    @Synchronized
    private fun showWebDialog(url: String) {
        // A new web dialog is created on every call.
        WebDialog(this).loadUrl(url)
    }

    /**
     * Runs only when avatarGroup is not started. State 0 uses 360 steps; 1 and 2 use mTimerMax.
     * mTimerMax is then reset to 0, so a later state-1 or state-2 start gets 0 unless it is set
     * again. For any other state the max is left unchanged.
     */
    private fun updateBetControls() {
        if (!getBinding().avatarGroup.isStarted()) {
            when (getBinding().avatarGroup.state) {
                0 -> {
                    getBinding().contentLayout.visibility = View.VISIBLE
                    getBinding().avatarGroup.setMax(360)
                }

                1 -> {
                    getBinding().contentLayout.visibility = View.VISIBLE
                    getBinding().avatarGroup.setMax(mTimerMax)
                }

                2 -> {
                    getBinding().contentLayout.visibility = View.INVISIBLE
                    getBinding().avatarGroup.setMax(mTimerMax)
                }
            }
            mTimerMax = 0
            // Once the max is set, the countdown is refreshed, its exit mark is set and it is
            // started; the isStarted check above keeps a running countdown from being reset.
            setBettingEnabled(true)
            getBinding().avatarGroup.setExitSelected(true)
            getBinding().avatarGroup.start()
        }
    }

    /**
     * A fixed 20-step countdown; onTimerEvent(3) then lets the subclass act on the restart.
     */
    private fun restartCountdown() {
        getBinding().avatarGroup.setMax(20)
        setBettingEnabled(true)
        setTimerState(3)
    }

    /**
     * Does nothing if the countdown is not running, so calling it from every free or foreign seat
     * update is harmless.
     */
    private fun stopBetting() {
        if (!getBinding().avatarGroup.isStarted()) {
            return
        }
        // The state is set to 0 first so that the following setBettingEnabled(false) still
        // refreshes avatarGroup.
        getBinding().avatarGroup.state = 0
        setBettingEnabled(false)
        getBinding().contentLayout.visibility = View.INVISIBLE
        getBinding().avatarGroup.setExitSelected(false)
        getBinding().avatarGroup.stop()
    }

    private fun enableBetting() {
        setBettingEnabled(true)
    }

    private fun onRestartRequest() {
        restartCountdown()
    }

    /**
     * true 时总是刷新，false 时仅在状态为 0 时刷新
     */
    fun setBettingEnabled(boolEnable: Boolean) {
        if (boolEnable) {
            getBinding().avatarGroup.refresh()
        } else {
            if (getBinding().avatarGroup.state == 0) {
                getBinding().avatarGroup.refresh()
            }
        }
    }

    /**
     * Hides the layout and stops its timer only when it is visible, so repeated calls cost
     * nothing.
     */
    private fun hideAnimation() {
        if (getBinding().exitGameLayout.getVisibility() == View.VISIBLE) {
            getBinding().exitGameLayout.setVisibility(View.INVISIBLE)
            getBinding().exitGameLayout.stopTimer()
        }
    }

    /**
     * The timer starts only when the layout goes from hidden to visible, so repeated bindPlayUser
     * calls do not restart it. A nonzero cardIdOther flashes the layout on every call.
     */
    fun showAnimation(cardIdOther: Int) {
        if (getBinding().exitGameLayout.getVisibility() != View.VISIBLE) {
            getBinding().exitGameLayout.setVisibility(View.VISIBLE)
            getBinding().exitGameLayout.startTimer()
        }
        if (cardIdOther != 0) {
            getBinding().exitGameLayout.flash()
        }
    }

    /**
     * Pauses the exit timer only while its layout is visible.
     */
    fun pauseAnimation() {
        if (getBinding().exitGameLayout.getVisibility() == View.VISIBLE) {
            getBinding().exitGameLayout.pauseTimer()
        }
    }

    /**
     * 结束回调
     */
    fun onTimerStopped() {
        hideAnimation()
        if (!isSeated() && !App.getInstance().isAdmin) {
            finish()
        }
    }

    /**
     * 进度条结束
     */
    fun onCountdownFinished() {
        // A running state-0 countdown longer than 20 steps, for example the 360 set by
        // updateBetControls, jumps to 25 and asks for confirmation. If the user confirms,
        // restartCountdown sets the max to 20, so when that countdown ends this test fails and it
        // restarts again while connected. When it is not running or the connection is down, the
        // max becomes 39 and the countdown is refreshed without being started.
        if (getBinding().avatarGroup.isStarted() && getBinding().avatarGroup.state == 0 && getBinding().avatarGroup.max > 20) {
            getBinding().avatarGroup.setCurrent(25)
            showConfirmDialog()
        } else {
            if (getBinding().avatarGroup.isStarted() && AccountUtils.isNetworkConnected() && GameManager.getInstance()
                    .isConnected()
            ) {
                restartCountdown()
            } else {
                getBinding().avatarGroup.setMax(39)
                setBettingEnabled(true)
            }
        }
    }

    /**
     * Stores the score, sizes avatarGroup to the room's user count and binds it to countdownView.
     * It then fills the labels, giving a game name like "name_2P" for playNum 2, and tells the
     * menu adapter the device and game type.
     */
    fun initWsData(playNum: Int, deviceLitBean: DeviceLitBean) {
        mScore = deviceLitBean.score
        getBinding().avatarGroup.setMaxColumns(deviceLitBean.roomUserNum)
        getBinding().avatarGroup.bind(null, getBinding().countdownView)
        getBinding().baseScoreView.setFormatText(R.string.A2, mScore)
        getBinding().baseScoreView2.setFormatText(R.string.A2, mScore)
        getBinding().seatView.setFormatText(R.string.h3, mSeatIndex)
        getBinding().gameNameView.setText(deviceLitBean.gameName + "_" + playNum + "P")
        if (mGameBtnAdapter != null) {
            mGameBtnAdapter!!.setDeviceId(GameManager.getInstance().getDeviceId())
            mGameBtnAdapter!!.setGameType(deviceLitBean.gameType)
        }
    }

    /**
     * Subclasses can override this; the base opens the game page (type 0).
     */
    open fun showGameStart() {
        showGameDialog(0)
    }

    /**
     * With no play user, or one whose id is empty, the GameManager player is cleared. In that case
     * the seat shows as free: join is visible, the exit timer runs without a flash, the countdown
     * stops and any pending message is reset. Either way playerMsgView receives the bean, which
     * may be null.
     */
    fun bindPlayUser(mDeviceUserBean: DeviceUserBaseBean) {
        val playUserBean: DeviceUserBean? =
            mDeviceUserBean.getPlayUserBean(mSeatIndex)
        if (playUserBean == null || playUserBean.userId.isNullOrEmpty()) {
            GameManager.getInstance().setPlayer(null, null, null)
        } else {
            GameManager.getInstance().setPlayer(
                playUserBean.userId,
                playUserBean.userNick,
                playUserBean.userImage
            )
        }
        getBinding().playerMsgView.setPlayUser(playUserBean)
        if (playUserBean == null || playUserBean.userId.isNullOrEmpty()) {
            getBinding().otherPlayingView.setVisibility(View.INVISIBLE)
            getBinding().joinButton.setVisibility(View.VISIBLE)
            getBinding().seatView.setSelected(false)
            getBinding().cardView.setVisibility(View.INVISIBLE)
            getBinding().scoreButton.setVisibility(View.INVISIBLE)
            getBinding().launchButton.setVisibility(View.INVISIBLE)
            getBinding().disembarkButton.setVisibility(View.INVISIBLE)
            showAnimation(0)
            stopBetting()
            resetPendingState()
            return
        }
        // A play user whose id differs from App.userId means someone else holds the seat: their
        // card shows only for a nonzero cardIdOther and betting stops.
        if (!TextUtils.equals(playUserBean.userId, App.getInstance().userId)) {
            getBinding().otherPlayingView.setVisibility(View.VISIBLE)
            getBinding().joinButton.setVisibility(View.INVISIBLE)
            getBinding().seatView.setSelected(false)
            getBinding().cardView.setVisibility(if (playUserBean.cardIdOther == 0) View.INVISIBLE else View.VISIBLE)
            getBinding().scoreButton.setVisibility(View.INVISIBLE)
            getBinding().launchButton.setVisibility(View.INVISIBLE)
            getBinding().disembarkButton.setVisibility(View.INVISIBLE)
            showAnimation(playUserBean.cardIdOther)
            stopBetting()
            return
        }
        // Only here does seatView become selected, so isSeated turns true and the seat's own
        // controls show. The exit timer is hidden and the countdown starts if it was idle.
        getBinding().otherPlayingView.setVisibility(View.INVISIBLE)
        getBinding().joinButton.setVisibility(View.INVISIBLE)
        getBinding().seatView.setSelected(true)
        getBinding().cardView.setVisibility(if (playUserBean.cardIdOther == 0) View.INVISIBLE else View.VISIBLE)
        getBinding().scoreButton.setVisibility(View.VISIBLE)
        getBinding().launchButton.setVisibility(View.VISIBLE)
        getBinding().disembarkButton.setVisibility(View.VISIBLE)
        hideAnimation()
        updateBetControls()
    }

    fun handleJoinResult(deviceUserBean: DeviceUserBaseBean) {
        // For ret 1, a MAC that is non-empty and differs from this device's MAC gives a toast and
        // leaves the seat unbound. An empty or matching MAC binds the seat and calls onJoined. Ret
        // 1004 binds without onJoined, and other codes are ignored.
        when (deviceUserBean.ret) {
            1 -> if (!TextUtils.isEmpty(deviceUserBean.mac)
                && !TextUtils.equals(deviceUserBean.mac, GameManager.getInstance().getMac())) {
                showToast(getString(R.string.P3))
            } else {
                bindPlayUser(deviceUserBean)
                getBinding().avatarGroup.onJoined()
            }

            1004 -> bindPlayUser(deviceUserBean)
        }
    }

    fun showCoinAndScore(userCoin: String?, userScore: String?) {
        getBinding().coinView.setText(userCoin)
        getBinding().scoreView.setText(userScore)
    }

    fun handleBetResponse(deviceUserBean: DeviceUserBaseBean) {
        // Ret 1 plays the win sound, rebinds the seat and shows coin and total score; 1001 opens
        // the game page; 1002 and 1003 show toasts; 1004 only rebinds.
        when (deviceUserBean.ret) {
            1 -> {
                playWinSound()
                bindPlayUser(deviceUserBean)
                showCoinAndScore(deviceUserBean.coin, deviceUserBean.totalScore)
                // Managers also send a state message with value 2 after a successful bet.
                if (App.getInstance().isManager()) {
                    GameManager.getInstance()
                        .send(MessageFactory.buildState(2))
                }
            }

            1001 -> showGameStart()

            1002 -> showToast(getString(R.string.N3))

            1003 -> showToast(getString(R.string.O3))

            1004 -> bindPlayUser(deviceUserBean)
        }
    }

    /**
     * Ignored when the score is empty or the activity is finishing. Any leave prompt is closed
     * first, so the result dialog is not shown on top of it.
     */
    fun showScoreResult(mScoreBean: ScoreCoinBean) {
        if (TextUtils.isEmpty(mScoreBean.score) || isFinishing) {
            return
        }
        if (mLeaveDialog != null && mLeaveDialog!!.isShowing()) {
            mLeaveDialog!!.dismiss()
        }
        // A score that parses above 0, such as "12.5", opens the win dialog showing that text.
        // "0", "-3" or any value that parses to 0 or below opens the lose dialog. Closing either
        // dialog passes "" to onResultMessage.
        if (NumberUtils.parseDouble(mScoreBean.score, 0) > 0.0) {
            if (mWinDialog == null) {
                mWinDialog = ResultDialog(this,
                    null,
                    ResultDialog.DismissListener { dialog ->
                        onResultMessage("")
                        dialog?.dismiss()
                    })
            }
            if (mWinDialog != null && !mWinDialog!!.isShowing()) {
                mWinDialog!!.showScore(mScoreBean.score)
            }
        } else {
            if (mLoseDialog == null) {
                mLoseDialog = LoseDialog(this,
                    null,
                    LoseDialog.DismissListener { dialog ->
                        onResultMessage("")
                        dialog.dismiss()
                    })
            }
            if (mLoseDialog != null && !mLoseDialog!!.isShowing()) {
                mLoseDialog!!.showDialog()
            }
        }
    }

    /**
     * Joins the RTC room on videoRenderer using the server address, name, password and token URL
     * from the bean. Audio is always on for managers; for others it follows liveSound.
     */
    fun connectRtc(mLitBean: DeviceLitBean) {
        val isManager = App.getInstance().isManager()
        val rtcManager = RtcManager.getInstance()
        val videoView = getBinding().videoRenderer
        val enabled = if (isManager) true else App.getInstance().liveSound
        val ip = mLitBean.mSfuIp
        val name = mLitBean.mSfuName
        val pwd = mLitBean.mSfuPwd
        val url = mLitBean.mSfuTokenUrl
        // 使用成员变量中的房间id
        val roomId: String? = mSfuRoomId
        rtcManager.joinRoom(videoView, enabled, ip, name, pwd, url, roomId)
    }

    /**
     * Reads the Serializable "device" extra; the cast throws if the extra is missing or of another
     * type.
     */
    fun getDeviceLit(): DeviceLitBean {
        return intent.getSerializableExtra("device") as DeviceLitBean
    }
}
