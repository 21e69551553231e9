package com.selrivel.mwbox.ui.game.ttq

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
import helper.NumberUtils as StringUtils

import scoreinput.ScoreInputDialog
import scoreinput.ScoreListener

import gamedialog.ConfirmDialog
import gamedialog.DisembarkDialog as LeaveDialog
import gamedialog.LoseDialog
import gamedialog.ResultDialog

import owt.conference.f_2

import socket.GameManager
import socket.MessageFactory

import mvp.BasePresenter

/**
 * TTQ基类
 */
abstract class TtqBaseActivity<P : BasePresenter<*>> : BaseActivity<P>() {
    /**
     * Holds the binding from createContentView until onDestroy sets it back to null. Any access
     * through getBinding() outside that window throws.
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
    var mScore: String? = "0"
    var mTimerMax = 0
    var mMessage: String? = ""
    var mRoomCode: String? = ""
    var mSfuRoomId: String? = ""
    var mPendingState = 0

    override fun createContentView(): View {
        mBinding = ActivityGameTtqBinding.inflate(layoutInflater)
        val root: ConstraintLayout = getBinding().root
        return root
    }

    fun getBinding(): ActivityGameTtqBinding {
        // Throws a NullPointerException before createContentView has run and after onDestroy has
        // run.
        return mBinding!!
    }

    override fun initViews() {
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
        mSoundUtils = SoundPlayer(
            this, R.raw.b, R.raw.d, R.raw.c
        )
        getBinding().j.initView()
        getBinding().r.initView()
        getBinding().u.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mGameBtnAdapter = GameBtnAdapter(1, this)
        getBinding().u.adapter = mGameBtnAdapter
        getBinding().t.layoutManager = LinearLayoutManager(this)
        getBinding().z.visibility = View.INVISIBLE
        getBinding().z.isSelected = false
        getBinding().w.visibility = View.INVISIBLE
        getBinding().o.visibility = View.INVISIBLE
        getBinding().q.visibility = View.INVISIBLE
        getBinding().E.visibility = View.INVISIBLE
        getBinding().A.visibility = View.INVISIBLE
        getBinding().F.visibility = View.INVISIBLE
        getBinding().k.visibility = View.INVISIBLE
        getBinding().j.setExitSelected(false)
        getBinding().y.visibility = View.INVISIBLE
        getBinding().u.visibility = View.GONE
        getBinding().c.visibility = View.VISIBLE
        getBinding().d.visibility = View.GONE
        ImageLoader.load(getBinding().e, R.drawable.T3)

        getBinding().b.visibility =
            if (App.getInstance().isAdmin) View.VISIBLE else View.GONE
        getBinding().b.setOnClickListener {
            // 管理端功能
            if (!AccountUtils.isFastClick()) {
                AdminDialog(this).showDialog()
            }
        }
        getBinding().c.setOnClickListener { // 菜单
            getBinding().u.visibility = View.VISIBLE
            getBinding().c.visibility = View.GONE
            getBinding().d.visibility = View.VISIBLE
        }
        getBinding().d.setOnClickListener { // 收起
            getBinding().u.visibility = View.GONE
            getBinding().c.visibility = View.VISIBLE
            getBinding().d.visibility = View.GONE
        }
        // Types 18 (feedback) and 3 (settings) need the player to be seated. Type 19 opens its url
        // without that check. Every other type is ignored.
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

        getBinding().p.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                exitOrDismiss()
            }
        }
        getBinding().z.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                exitOrDismiss()
            }
        }
        getBinding().A.setStopTimerListener { this.onTimerStopped() }

        getBinding().j.setStopTimerListener { this.onCountdownFinished() }

        getBinding().F.setOnClickListener {
            if (!AccountUtils.isQuickClick()) {
                playClickSound()
                onResultMessage(mMessage)
            }
        }
        getBinding().w.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playClickSound()
                // While j is in state 1 the score dialog is blocked and only a toast is shown.
                if (getBinding().j.state == 1) {
                    showToast(R.string.a2)
                } else {
                    showScoreDialog()
                }
            }
        }
        getBinding().q.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playClickSound()
                onEnterRoom()
            }
        }
        getBinding().o.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                playClickSound()
                onLeaveRoom()
            }
        }
        getBinding().f.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                showGameStart()
            }
        }
        getBinding().g.setOnClickListener {
            if (!AccountUtils.isFastClick()) {
                openGameDialog()
            }
        }
    }

    private fun showScoreDialog() {
        // The dialog is built once, with the mScore value at that moment, and then reused. Later
        // changes to mScore do not reach it.
        if (scoreDialog == null) {
            val score: String =
                if (TextUtils.isEmpty(mScore)) "0" else mScore!!
            scoreDialog = ScoreInputDialog(
                this,
                score,
                object : ScoreListener {
                    // Reads mSeatIndex when a score is picked, not when the dialog was built.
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
            scoreDialog!!.showDialog()
        }
    }

    /**
     * The seat used for score messages, feedback, the play-user lookup and the seat label.
     */
    var mSeatIndex = 0

    /**
     * 退出提示
     */
    private fun exitOrDismiss() {
        // When seated, the leave prompt is shown. Otherwise the activity closes immediately.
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
        // Does nothing unless a pending state is set. In j state 0 it clears the message;
        // otherwise it shows mMessage again.
        if (mPendingState == 0) {
            return
        }
        mPendingState = 0
        if (getBinding().j.state == 0) {
            onResultMessage("")
        } else {
            onResultMessage(mMessage)
        }
    }

    /**
     * Clears the flag without refreshing the message, unlike resetPendingState.
     */
    fun clearPendingState() {
        if (mPendingState != 0) {
            mPendingState = 0
        }
    }

    open fun onResultMessage(message: String?) {}

    fun playClickSound() {
        if (App.getInstance().clickSound) {
            mSoundUtils?.playClick()
        }
    }

    fun playWinSound() {
        if (App.getInstance().winSound) {
            mSoundUtils?.playWin()
        }
    }

    private var confirmDialog: ConfirmDialog? = null

    /**
     * Confirm restarts a 20-step countdown. Cancel refreshes j only when its state is 0, because
     * of how setBettingEnabled(false) works.
     */
    @Synchronized
    private fun showConfirmDialog() {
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

    override fun onBackPressed() {
        // 在座时先提示离开
        if (isSeated()) {
            exitOrDismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only the settings and score dialogs are dismissed on pause. The others stay open until
     * finish.
     */
    override fun onPause() {
        super.onPause()
        getBinding().s.pause()
        if (settingDialog != null && settingDialog!!.isShowing()) {
            settingDialog!!.dismiss()
        }
        if (scoreDialog != null && scoreDialog!!.isShowing()) {
            scoreDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        getBinding().s.resume()
    }

    /**
     * Views are released and the binding is nulled before super.onDestroy(). From here on
     * getBinding() throws, and the dialogs are destroyed afterwards.
     */
    override fun onDestroy() {
        if (mSoundUtils != null) {
            mSoundUtils!!.release()
        }
        val binding = mBinding
        if (binding != null) {
            binding.s.release()
            binding.n.release()
            binding.A.release()
            binding.j.release()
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
     * Dismisses the dialogs that stay open across pause. The settings and score dialogs are
     * already handled in onPause.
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

    @Synchronized
    private fun setTimerState(interval: Int) {
        onTimerEvent(interval)
    }

    @Synchronized
    open fun onTimerEvent(interval: Int) {}
    open fun onEnterRoom() {}
    open fun onLeaveRoom() {}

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
        App.getInstance().winSound = winMusic
        App.getInstance().clickSound = gameMusic
        App.getInstance().liveSound = autoPlayNext
        // liveSound is read again in connectRtc, where it applies to non-managers only.
        if (!App.getInstance().isManager()) {
            f_2.s().z(autoPlayNext)
        }
    }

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
     * The network is checked before the game connection, and only the first failure is shown as a
     * toast.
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

    private fun checkRoomReady(): Boolean {
        if (isSeated()) {
            return true
        }
        showToast(R.string.F3)
        return false
    }

    /**
     * z is selected only by bindPlayUser, and only when the seat's play user is the current user.
     */
    fun isSeated(): Boolean {
        return getBinding().z.isSelected
    }

    @Synchronized
    private fun showFeedbackDialog() {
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
        WebDialog(this).showDialog(url)
    }

    /**
     * Runs only when j is not started. State 0 uses 360 steps; states 1 and 2 use mTimerMax.
     * mTimerMax is then reset to 0, so a later state-1 or state-2 start gets 0 unless it is set
     * again. For any other state the max is left unchanged.
     */
    private fun updateBetControls() {
        if (!getBinding().j.isStarted()) {
            when (getBinding().j.state) {
                0 -> {
                    getBinding().k.visibility = View.VISIBLE
                    getBinding().j.setMax(360)
                }

                1 -> {
                    getBinding().k.visibility = View.VISIBLE
                    getBinding().j.setMax(mTimerMax)
                }

                2 -> {
                    getBinding().k.visibility = View.INVISIBLE
                    getBinding().j.setMax(mTimerMax)
                }
            }
            mTimerMax = 0
            setBettingEnabled(true)
            getBinding().j.setExitSelected(true)
            getBinding().j.start()
        }
    }

    /**
     * Sets a 20-step countdown, then reports timer event 3 to the subclass.
     */
    private fun restartCountdown() {
        getBinding().j.setMax(20)
        setBettingEnabled(true)
        setTimerState(3)
    }

    private fun stopBetting() {
        if (!getBinding().j.isStarted()) {
            return
        }
        // The state is set to 0 first so that the following setBettingEnabled(false) still
        // refreshes j.
        getBinding().j.state = 0
        setBettingEnabled(false)
        getBinding().k.visibility = View.INVISIBLE
        getBinding().j.setExitSelected(false)
        getBinding().j.stop()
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
            getBinding().j.refreshEnabled()
        } else {
            if (getBinding().j.state == 0) {
                getBinding().j.refreshEnabled()
            }
        }
    }

    private fun hideAnimation() {
        if (getBinding().A.getVisibility() == View.VISIBLE) {
            getBinding().A.setVisibility(View.INVISIBLE)
            getBinding().A.stopTimer()
        }
    }

    /**
     * The timer starts only when the view becomes visible, so repeated calls do not restart it. A
     * non-zero cardIdOther adds a highlight.
     */
    fun showAnimation(cardIdOther: Int) {
        if (getBinding().A.getVisibility() != View.VISIBLE) {
            getBinding().A.setVisibility(View.VISIBLE)
            getBinding().A.startTimer()
        }
        if (cardIdOther != 0) {
            getBinding().A.highlight()
        }
    }

    fun pauseAnimation() {
        if (getBinding().A.getVisibility() == View.VISIBLE) {
            getBinding().A.pause()
        }
    }

    /**
     * 结束回调
     */
    fun onTimerStopped() {
        hideAnimation()
        // When neither seated nor an admin, the screen closes once the animation timer ends.
        if (!isSeated() && !App.getInstance().isAdmin) {
            finish()
        }
    }

    /**
     * 进度条结束
     */
    fun onCountdownFinished() {
        // Only the long first countdown prompts: a state-0 run longer than 20 steps, for example
        // 360, jumps to 25 and asks for confirmation. The 20-step restarts never meet this
        // condition, so they cannot open the prompt again.
        if (getBinding().j.isStarted() && getBinding().j.state == 0 && getBinding().j.max > 20) {
            getBinding().j.setCurrent(25)
            showConfirmDialog()
        } else {
            // With both connections up the countdown restarts at 20 steps. Otherwise it is set to
            // 39 steps and refreshed, but not restarted.
            if (getBinding().j.isStarted() && AccountUtils.isNetworkConnected() && GameManager.getInstance()
                    .isConnected()
            ) {
                restartCountdown()
            } else {
                getBinding().j.setMax(39)
                setBettingEnabled(true)
            }
        }
    }

    fun initWsData(playNum: Int, deviceLitBean: DeviceLitBean) {
        mScore = deviceLitBean.score
        getBinding().j.setMaxColumns(deviceLitBean.roomUserNum)
        getBinding().j.bind(null, getBinding().l)
        getBinding().C.setFormatText(R.string.A2, mScore)
        getBinding().D.setFormatText(R.string.A2, mScore)
        // mSeatIndex must already be set, or the label shows the default 0.
        getBinding().z.setFormatText(R.string.h3, mSeatIndex)
        getBinding().x.setContent(deviceLitBean.gameName + "_" + playNum + "P")
        if (mGameBtnAdapter != null) {
            mGameBtnAdapter!!.setDeviceId(GameManager.getInstance().getDeviceId())
        }
    }

    open fun showGameStart() {
        showGameDialog(0)
    }

    /**
     * There are three outcomes. An empty seat clears the play user and stops betting. Another user
     * shows their view and stops betting. The current user is marked seated and betting starts.
     */
    fun bindPlayUser(mDeviceUserBean: DeviceUserBaseBean) {
        val playUserBean: DeviceUserBean? =
            mDeviceUserBean.getPlayUserBean(mSeatIndex)
        // A null user and a user with an empty userId are treated the same, as an empty seat.
        if (playUserBean == null || playUserBean.userId.isNullOrEmpty()) {
            GameManager.getInstance().setPlayUser(null, null, null)
        } else {
            GameManager.getInstance().setPlayUser(
                playUserBean.userId,
                playUserBean.userNick,
                playUserBean.userImage
            )
        }
        getBinding().m.setPlayUser(playUserBean)
        if (playUserBean == null || playUserBean.userId.isNullOrEmpty()) {
            getBinding().E.setVisibility(View.INVISIBLE)
            getBinding().F.setVisibility(View.VISIBLE)
            getBinding().z.setSelected(false)
            getBinding().y.setVisibility(View.INVISIBLE)
            getBinding().w.setVisibility(View.INVISIBLE)
            getBinding().q.setVisibility(View.INVISIBLE)
            getBinding().o.setVisibility(View.INVISIBLE)
            showAnimation(0)
            stopBetting()
            // Only the empty-seat path clears the pending state.
            resetPendingState()
            return
        }
        if (!TextUtils.equals(playUserBean.userId, App.getInstance().userId)) {
            getBinding().E.setVisibility(View.VISIBLE)
            getBinding().F.setVisibility(View.INVISIBLE)
            getBinding().z.setSelected(false)
            getBinding().y.setVisibility(if (playUserBean.cardIdOther == 0) View.INVISIBLE else View.VISIBLE)
            getBinding().w.setVisibility(View.INVISIBLE)
            getBinding().q.setVisibility(View.INVISIBLE)
            getBinding().o.setVisibility(View.INVISIBLE)
            showAnimation(playUserBean.cardIdOther)
            stopBetting()
            return
        }
        getBinding().E.setVisibility(View.INVISIBLE)
        getBinding().F.setVisibility(View.INVISIBLE)
        getBinding().z.setSelected(true)
        getBinding().y.setVisibility(if (playUserBean.cardIdOther == 0) View.INVISIBLE else View.VISIBLE)
        getBinding().w.setVisibility(View.VISIBLE)
        getBinding().q.setVisibility(View.VISIBLE)
        getBinding().o.setVisibility(View.VISIBLE)
        hideAnimation()
        updateBetControls()
    }

    fun handleJoinResult(deviceUserBean: DeviceUserBaseBean) {
        when (deviceUserBean.ret) {
            // Ret 1 from another device (its mac is non-empty and differs from ours) only shows a
            // toast, and no binding happens. Ret codes other than 1 and 1004 are ignored.
            1 -> if (!TextUtils.isEmpty(deviceUserBean.mac)
                && !TextUtils.equals(deviceUserBean.mac, GameManager.getInstance().getMac())) {
                showToast(getString(R.string.P3))
            } else {
                bindPlayUser(deviceUserBean)
                getBinding().j.syncState()
            }

            1004 -> bindPlayUser(deviceUserBean)
        }
    }

    fun showCoinAndScore(userCoin: String?, userScore: String?) {
        getBinding().i.setContent(userCoin)
        getBinding().h.setContent(userScore)
    }

    fun handleBetResponse(deviceUserBean: DeviceUserBaseBean) {
        when (deviceUserBean.ret) {
            1 -> {
                playWinSound()
                bindPlayUser(deviceUserBean)
                showCoinAndScore(deviceUserBean.coin, deviceUserBean.totalScore)
                // Only the manager reports state 2 after a successful bet.
                if (App.getInstance().isManager()) {
                    GameManager.getInstance()
                        .send(MessageFactory.buildState(2))
                }
            }

            // Ret 1001 opens the game page. Ret 1002 and 1003 show toasts. Ret 1004 rebinds
            // without sound or a balance update.
            1001 -> showGameStart()

            1002 -> showToast(getString(R.string.N3))

            1003 -> showToast(getString(R.string.O3))

            1004 -> bindPlayUser(deviceUserBean)
        }
    }

    fun showScoreResult(mScoreBean: ScoreCoinBean) {
        // An empty score, or an activity that is already finishing, shows nothing.
        if (TextUtils.isEmpty(mScoreBean.score) || isFinishing) {
            return
        }
        if (mLeaveDialog != null && mLeaveDialog!!.isShowing()) {
            mLeaveDialog!!.dismiss()
        }
        // Only a score above zero shows the win dialog. Zero, negative and unparsable scores show
        // the lose dialog.
        if (StringUtils.toDouble(mScoreBean.score, 0) > 0.0) {
            if (mWinDialog == null) {
                mWinDialog = ResultDialog(this,
                    null,
                    ResultDialog.DismissListener { dialog ->
                        onResultMessage("")
                        dialog?.dismiss()
                    })
            }
            if (mWinDialog != null && !mWinDialog!!.isShowing()) {
                mWinDialog!!.showResult(mScoreBean.score)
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
                mLoseDialog!!.showResult()
            }
        }
    }

    fun connectRtc(mLitBean: DeviceLitBean) {
        val isManager = App.getInstance().isManager()
        val rtcManager = f_2.s()
        val videoView = getBinding().v
        // Managers always get audio enabled. Everyone else follows the liveSound setting stored by
        // saveSettings.
        val enabled = if (isManager) true else App.getInstance().liveSound
        val ip = mLitBean.mSfuIp
        val name = mLitBean.mSfuName
        val pwd = mLitBean.mSfuPwd
        val url = mLitBean.mSfuTokenUrl
        // 使用成员变量中的房间id
        val roomId: String? = mSfuRoomId
        rtcManager.q(videoView, enabled, ip, name, pwd, url, roomId)
    }

    fun getDeviceLit(): DeviceLitBean {
        // The cast fails with an exception if the "device" extra is missing or has another type.
        return intent.getSerializableExtra("device") as DeviceLitBean
    }
}
