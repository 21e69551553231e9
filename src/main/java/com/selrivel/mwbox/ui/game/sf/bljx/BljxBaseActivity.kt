/*
 * Runs the shared screen for one family of remote seat-based games. initView wires every on-screen
 * control, and joystick, button and timer events become calls to open hooks that subclasses
 * override. Server replies enter through handleDeviceResult and handleUserResult and meet in
 * bindPlayerUser. That method decides whether the seat is empty, taken by another user or taken by
 * the logged-in user, and switches the controls, countdown and timer to match. The methods share
 * three pieces of state: timerView's state and max, and tvSeat's selected flag (read as isSeated).
 * Dialogs are built lazily once and reused, dismissed in finish and released in onDestroy.
 */
package com.selrivel.mwbox.ui.game.sf.bljx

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
import com.selrivel.mwbox.databinding.ActivityGameBljxBinding
import com.selrivel.mwbox.dialog.admin.AdminDialog
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog
import com.selrivel.mwbox.dialog.other.WebDialog
import com.selrivel.mwbox.ui.game.tbj.adapter.GameBtnAdapter
import com.selrivel.mwbox.widget.CircleImageView
import com.selrivel.mwbox.widget.MgcLongImageView
import com.selrivel.mwbox.widget.rockerview.Direction
import com.selrivel.mwbox.widget.rockerview.JoystickView as Joystick8View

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

/**
 * 白龙剑侠类游戏基类
 */
abstract class BljxBaseActivity<P : BasePresenter<*>> : BaseActivity<P>() {

    /**
     * Set in getContentView and reset to null in onDestroy; getBind asserts non-null, so any
     * callback that can run after destruction must test mBinding first, as the delayed tip hide
     * does.
     */
    var mBinding: ActivityGameBljxBinding? = null
    /**
     * Built in initView and released in onDestroy; it is only reached through playPrimarySound and
     * playSecondarySound, which check the App-level effect and music flags first.
     */
    var soundPlayer: SoundPlayer? = null
    var btnAdapter : GameBtnAdapter? = null

    //倒计时秒数
    var timeLimit = 0

    //总积分
    var score: String? = "0"

    //游戏ID
    var gameId: String? = ""

    //房间ID
    var roomId: String? = ""

    //座位号
    var seatIndex = 0
    /**
     * Step counter that nextStep cycles through 1, 2, 3; it starts at 1.
     */
    var stepIndex = 1

    /**
     * Throws NullPointerException before getContentView has run or after onDestroy has cleared the
     * binding.
     */
    fun getBind(): ActivityGameBljxBinding {
        return mBinding!!
    }

    /**
     * Keeps the inflated binding so that every later getBind call reaches this same view tree.
     */
    override fun getContentView(): View {
        mBinding = ActivityGameBljxBinding.inflate(layoutInflater)
        return mBinding!!.root
    }

    override fun initView() {
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
        soundPlayer = SoundPlayer(this, R.raw.b, R.raw.d, R.raw.c)
        getBind().timerView.initView()
        getBind().animView.startScroll()
        // The seat label, play button, countdown, continue button, card and timer tip all start
        // hidden; bindPlayerUser reveals the right set once the seat owner is known.
        getBind().tvSeat.visibility = View.INVISIBLE
        getBind().tvSeat.isSelected = false
        getBind().ivPlay.visibility = View.INVISIBLE
        getBind().tvOtherPlaying.visibility = View.INVISIBLE
        getBind().countdownView.visibility = View.INVISIBLE
        getBind().tvContinue.visibility = View.INVISIBLE
        getBind().ivTimerTip.visibility = View.INVISIBLE
        getBind().timerView.setExitSelected(false)
        getBind().ivCard.visibility = View.INVISIBLE
        getBind().rvGameBtn.visibility = View.GONE
        getBind().ivBtnOpen.visibility = View.VISIBLE
        getBind().ivBtnClose.visibility = View.GONE
        ImageLoader.load(getBind().ivBg, R.drawable.U3)
        getBind().headLayout.visibility = View.GONE
        getBind().rvGameBtn.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The item listener below switches on the bean's type field, so the adapter's items decide
        // which of its branches can run.
        btnAdapter = GameBtnAdapter(1, this)
        getBind().rvGameBtn.adapter = btnAdapter
        // Null items and rapid repeat taps are ignored; types 3 and 18 open only when checkSeated
        // passes, otherwise checkSeated shows its toast; type 19 opens its url for anyone; every
        // other type does nothing.
        btnAdapter?.setOnItemClickListener { adapter, _, position ->
            val gameBtnBean = adapter.getItem(position) as GameBtnBean?
            if (gameBtnBean == null || AccountUtils.isFastClick()) return@setOnItemClickListener

            when (gameBtnBean.type) {
                3 -> if (checkSeated()) {
                    showSettingsDialog()
                }

                18 -> if (checkSeated()) {
                    showFeedbackDialog()
                }

                19 -> showWebDialog(gameBtnBean.url)
                else -> {}
            }
        }
        // The admin entry is shown only when App reports the current user as admin.
        getBind().tvAdmin.visibility = if (!App.getInstance().isAdmin) View.GONE else View.VISIBLE
        getBind().tvAdmin.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            AdminDialog(this).showDialog()
        }
        // The open and close buttons swap, so exactly one of them is visible, and the button list
        // is visible together with the close button.
        getBind().ivBtnOpen.setOnClickListener {
            getBind().rvGameBtn.visibility = View.VISIBLE
            getBind().ivBtnOpen.visibility = View.GONE
            getBind().ivBtnClose.visibility = View.VISIBLE
        }
        getBind().ivBtnClose.setOnClickListener {
            getBind().rvGameBtn.visibility = View.GONE
            getBind().ivBtnOpen.visibility = View.VISIBLE
            getBind().ivBtnClose.visibility = View.GONE
        }
        // Starts in the selected layout, which shows the action and coin buttons next to the
        // keyboard.
        setSelectedState(true)
        getBind().ivToggle.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            playPrimarySound()
            setSelectedState(!getBind().ivToggle.isSelected)
        }

        getBind().tipView.setTips(R.color.V2, R.string.Q2, R.string.P2)
        // Hides the tip after 10 * 1000 ms = 10 seconds; the mBinding check avoids the getBind
        // assertion if the activity was destroyed during the delay.
        getBind().tipView.postDelayed({
            if (mBinding != null) {
                getBind().tipView.visibility = View.GONE
            }
        }, 10 * 1000L)

        // The back arrow and the seat label both go through exitOrConfirm, so a seated user is
        // asked before leaving.
        getBind().ivBack.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            exitOrConfirm()
        }
        getBind().tvSeat.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            exitOrConfirm()
        }
        //倒计时停止监听
        getBind().countdownView.setStopTimerListener { onCountdownStop() }
        //计时器停止监听
        getBind().timerView.setStopTimerListener { onStopTimer() }
        // Resends lastText; bindPlayerUser shows this button only while the seat is empty.
        getBind().tvContinue.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            playPrimarySound()
            sendText(lastText)
        }
        //键盘按钮
        getBind().ivKeyboard.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            playPrimarySound()
            // While timerView is in state 1 the score keypad is refused with a toast.
            if (getBind().timerView.state == 1) {
                showToastRes(R.string.a2)
                return@setOnClickListener
            }

            showNumberDialog()
        }
        // The coin button asks the subclass to sit down with module 1.
        getBind().ivCoin.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            playPrimarySound()
            onSitDown(1)
        }
        getBind().joystick.setAngleUpdateListener(object : Joystick8View.OnAngleUpdateListener {
            override fun onAngleUpdate(
                curDirection8: Direction?,
                curDirection4: Direction?,
                angle: Double,
                direction8Int: Int
            ) {
                // A direction8Int of -1 is handled as the stick returning to rest: neutral
                // background and action -1 with down passed as true. The other eight directions
                // are numbered counterclockwise from up, 1 up, 2 up-left, 3 left, 4 down-left, 5
                // down, 6 down-right, 7 right, 8 up-right. Diagonals reuse the left or right
                // background.
                if (direction8Int == -1) {
                    getBind().joystick.setBackgroundResource(R.drawable.n2)
                    onJoystickMove(-1, true, seatIndex)
                } else if (curDirection8 == Direction.UP) {
                    //                    控制杆方向：上
                    getBind().joystick.setBackgroundResource(R.drawable.r2)
                    // Worked case: pushing straight up gives curDirection8 UP, so
                    // onJoystickMove(1, down, seatIndex) is called, where down is true unless the
                    // four-way reading is NO.
                    onJoystickMove(
                        1,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                } else if (curDirection8 == Direction.DOWN) {
//                    控制杆方向：下
                    getBind().joystick.setBackgroundResource(R.drawable.o2)
                    onJoystickMove(
                        5,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                } else if (curDirection8 == Direction.LEFT) {
//                    控制杆方向：左
                    getBind().joystick.setBackgroundResource(R.drawable.p2)
                    onJoystickMove(
                        3,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                } else if (curDirection8 == Direction.UP_AND_LEFT) {
//                    控制杆方向：上左
                    getBind().joystick.setBackgroundResource(R.drawable.p2)
                    onJoystickMove(
                        2,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                } else if (curDirection8 == Direction.DOWN_AND_LEFT) {
//                    控制杆方向：下左
                    getBind().joystick.setBackgroundResource(R.drawable.p2)
                    onJoystickMove(
                        4,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                } else if (curDirection8 == Direction.RIGHT) {
//                    控制杆方向：右
                    getBind().joystick.setBackgroundResource(R.drawable.q2)
                    onJoystickMove(
                        7,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                } else if (curDirection8 == Direction.DOWN_AND_RIGHT) {
//                    控制杆方向：下右
                    getBind().joystick.setBackgroundResource(R.drawable.q2)
                    onJoystickMove(
                        6,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                } else if (curDirection8 == Direction.UP_AND_RIGHT) {
//                    控制杆方向：上右
                    getBind().joystick.setBackgroundResource(R.drawable.q2)
                    onJoystickMove(
                        8,
                        curDirection4 != Direction.NO,
                        seatIndex
                    )
                }
            }
        })
        // A short tap on the play button hands the current seatIndex to the subclass hook.
        getBind().ivPlay.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            playPrimarySound()
            onSeatChosen(seatIndex)
        }
        // Long press: on start the timer refreshes only in state 0; the end event always fires the
        // action; the release event fires it only when isDown is false; the confirm event acts
        // like a tap.
        getBind().ivPlay.setOnGameLongEventListener(object :
            MgcLongImageView.GameLongEventListener {
            override fun onGameLongStart() {
                if (getBind().timerView.state == 0) {
                    toggleTimer(false)
                }
            }

            override fun onGameLongEnd(isDown: Boolean) {
                onActionTrigger()
            }

            override fun onGameLongRelease(isDown: Boolean) {
                if (!isDown) {
                    onActionTrigger()
                }
            }

            override fun onGameLongConfirm(isDown: Boolean) {
                playPrimarySound()
                onSeatChosen(seatIndex)
            }
        })
        // The action button runs the same hook as the end of a long press.
        getBind().ivAction.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener
            playPrimarySound()
            onActionTrigger()
        }
        getBind().ivMenu.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener

            showMenu()
        }
        getBind().ivMore.setOnClickListener {
            if (AccountUtils.isFastClick()) return@setOnClickListener

            showExitMenu()
        }
    }

    //显示游戏菜单
    open fun showMenu() {
        // Id 0 matches neither special page in showGameMenu, so the general game page opens.
        showGameMenu(0)
    }

    /**
     * The keyboard stays visible in both states; only the selected state also shows the action and
     * coin buttons, and the toggle image changes with it.
     */
    fun setSelectedState(isSelected: Boolean) {
        getBind().ivToggle.isSelected = isSelected
        if (!isSelected) {
            getBind().ivKeyboard.visibility = View.VISIBLE
            getBind().ivAction.visibility = View.GONE
            getBind().ivCoin.visibility = View.GONE
            ImageLoader.load(getBind().ivToggle, R.drawable.p3)
        } else {
            getBind().ivKeyboard.visibility = View.VISIBLE
            getBind().ivAction.visibility = View.VISIBLE
            getBind().ivCoin.visibility = View.VISIBLE
            ImageLoader.load(getBind().ivToggle, R.drawable.m3)
        }
    }

    /**
     * Default no-op hooks; subclasses supply the game-specific reactions to joystick, seat and
     * action input.
     */
    open fun onJoystickMove(action: Int, down: Boolean, index: Int) {}
    open fun onSeatChosen(index: Int) {}
    open fun onActionTrigger() {}
    /**
     * When the countdown runs out, a user who is neither seated nor admin is sent out of the
     * activity.
     */
    fun onCountdownStop() {
        hideCountdown()
        if (!isSeated && !App.getInstance().isAdmin) {
            finish()
        }
    }
    /**
     * Three outcomes. If the timer is running in state 0 with max above 20, it jumps to 25 and
     * asks for confirmation. If it is running and the user is logged in and connected, a countdown
     * starts. Otherwise max becomes 39 and the timer refreshes. Example: assignState set max 360
     * in state 0, so the first stop asks to confirm. Confirming calls startCountdown, which sets
     * max 20. The next stop fails the "above 20" test and falls to the second branch.
     */
    fun onStopTimer() {
        getBind().ivPlay.stopLongEvent()
        if (getBind().timerView.isStarted() && getBind().timerView.state == 0 && getBind().timerView.max > 20) {
            getBind().timerView.setCurrent(25)
            showConfirmDialog()
        } else if (getBind().timerView.isStarted() && AccountUtils.isLogin() && GameManager.getInstance().isConnected()) {
            startCountdown()
        } else {
            getBind().timerView.max = 39
            toggleTimer(true)
        }
    }

    open fun onSitDown(module: Int) {}

    /**
     * Resent by the continue button, and by flushPending when the timer is not in state 0.
     */
    var lastText: String? = ""

    //非0时，用户状态刷新后重发文本
    var pendingState = 0

    /**
     * 是否坐下
     *
     * @return 是否坐下
     */
    val isSeated: Boolean
        get() = getBind().tvSeat.isSelected

    /**
     * A seated user gets the leave dialog in its showing mode; anyone else leaves at once.
     */
    fun exitOrConfirm() {
        if (isSeated) {
            showLeaveDialog(0)
        } else {
            finish()
        }
    }

    /**
     * 发送命令
     *
     * @param command 命令
     */
    @Synchronized
    private fun sendCommand(command: Int) {
        // Both this method and handleCommand lock the activity instance, so commands from dialogs
        // and timers run one at a time. Here 1 comes from the leave dialog and 3 from
        // startCountdown.
        handleCommand(command)
    }

    /**
     * 处理命令
     *
     * @param command 命令
     */
    @Synchronized
    open fun handleCommand(command: Int) {}

    /**
     * 计时器同步状态
     */
    private fun assignState() {
        // Acts only while the timer is stopped. State 0 gets max 360; states 1 and 2 take
        // timeLimit, with the tip hidden only for 2; other states keep the old max. Example: state
        // 1 with timeLimit 60 gives max 60 with the tip shown. timeLimit is then reset to 0, so a
        // later call uses 0 unless it is set again.
        if (!getBind().timerView.isStarted()) {
            when (getBind().timerView.state) {
                0 -> {
                    getBind().ivTimerTip.visibility = View.VISIBLE
                    getBind().timerView.max = 360
                }

                1 -> {
                    getBind().ivTimerTip.visibility = View.VISIBLE
                    getBind().timerView.max = timeLimit
                }

                2 -> {
                    getBind().ivTimerTip.visibility = View.INVISIBLE
                    getBind().timerView.max = timeLimit
                }

                else -> {}
            }
            // Consumes the limit so it applies to a single start.
            timeLimit = 0
            toggleTimer(true)
            getBind().timerView.setExitSelected(true)
            getBind().timerView.start()
        }
    }

    /**
     * UI清除游戏状态
     */
    private fun clearState() {
        //UI清除
        if (getBind().timerView.isStarted()) {
            // State is set to 0 before toggleTimer(false), because toggleTimer(false) refreshes
            // only in state 0; this makes the refresh always happen here.
            getBind().timerView.state = 0
            toggleTimer(false)
            getBind().ivTimerTip.visibility = View.INVISIBLE
            getBind().timerView.setExitSelected(false)
            getBind().timerView.stop()
            getBind().ivPlay.stopLongEvent()
        }
    }

    /**
     * 是否能开始 游戏中
     */
    fun isOpen(): Boolean {
        // Login is checked before the connection; each failure shows its own toast and returns
        // false, so callers only need the boolean.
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
     * 设备信息
     *
     * @return 设备信息
     */
    val deviceExtra: DeviceLitBean
        get() = intent.getSerializableExtra("device") as DeviceLitBean

    /**
     * 发送文本
     *
     * @param text 文本
     */
    open fun sendText(text: String?) {}

    /**
     * 数字输入框
     */
    private var numberDialog: ScoreInputDialog? = null

    /**
     * 显示数字输入框
     */
    private fun showNumberDialog() {
        // Built once with the score held at that moment; later calls reuse the same dialog.
        if (numberDialog == null) {
            numberDialog = ScoreInputDialog(this, if (score.isNullOrEmpty()) "0" else score!!, object : ScoreListener {
                override fun onScoreInput(score: Int) {
                    // The seat is read when the score is sent, so it follows the current
                    // seatIndex.
                    GameManager.getInstance().send(MessageFactory.buildScore(seatIndex, score.toString()))
                }
            })
        }
        numberDialog?.show()
    }

    /**
     * 确认框
     */
    private var confirmDialog: ConfirmDialog? = null

    /**
     * 显示确认框
     */
    @Synchronized
    fun showConfirmDialog() {
        // Confirming starts the countdown; cancelling refreshes the timer only if it is in state
        // 0, through toggleTimer(false).
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this, object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(dialog: ConfirmDialog) {
                    dialog.dismiss()
                    startCountdown()
                }
                override fun onCancel(dialog: ConfirmDialog) {
                    toggleTimer(false)
                    dialog.dismiss()
                }
            })
        }
        // Avoids stacking a second window when the timer stop fires again while the dialog is
        // open.
        if (confirmDialog?.isShowing != true) {
            confirmDialog?.showDialog()
        }
    }

    /**
     * 强制下分弹框
     */
    private var forceExitDialog: CoinDialog? = null

    /**
     * 强制下分弹框
     */
    private fun showForceExitDialog(bean: ScoreCoinBean) {
        // Built with mode 1; confirming closes the activity unless it is already finishing.
        if (forceExitDialog == null) {
            forceExitDialog =
                CoinDialog(this, 1, object : CoinDialog.CoinDialogListener {
                    override fun onConfirm(dialog: CoinDialog) {
                        dialog.dismiss()
                        if (!isFinishing) {
                            finish()
                        }
                    }
                })
        }
        if (forceExitDialog?.isShowing != true) {
            forceExitDialog?.showCoin(bean)
        }
    }

    /**
     * Max 20 is not above 20, so when this countdown stops, onStopTimer skips the confirmation
     * branch.
     */
    fun startCountdown() {
        getBind().timerView.max = 20
        toggleTimer(true)
        sendCommand(3)
    }

    /**
     * Always refreshes the timer, whatever its state.
     */
    fun resumeTimer() {
        toggleTimer(true)
    }

    fun restartCountdown() {
        startCountdown()
    }

    /**
     * 游戏奖励弹框
     */
    private var scoreDialog: ResultDialog? = null

    /**
     * 游戏奖励弹框
     */
    private var zeroScoreDialog: LoseDialog? = null

    /**
     * 大冒险弹框
     */
    private var dareDialog: DareDialog? = null
    /**
     * Holds the latest dare bean; the reused DareDialog's callback reads this field, not a value
     * captured when the dialog was built.
     */
    private var dareCoin: ScoreCoinBean? = null

    /**
     * 提示弹框
     */
    private var tipDialog: ChallengeDialog? = null

    /**
     * 显示游戏奖励弹框
     */
    fun showCoinResult(coinBean: ScoreCoinBean) {
        // Nothing is shown once the activity is finishing, and any open leave dialog is closed
        // first. dareFlag 1 leads to the dare dialog, 2 to the challenge tip, and any other value
        // to the score result.
        if (isFinishing) return

        leaveDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (coinBean.dareFlag == 1) {
            dareCoin = coinBean
            if (dareDialog == null) {
                dareDialog = DareDialog(this) {
                    showForceExitDialog(dareCoin!!)
                }
            }
            if (dareDialog?.isShowing != true) {
                dareDialog?.show()
            }
        } else if (coinBean.dareFlag == 2) {
            if (tipDialog == null) {
                tipDialog = ChallengeDialog(this)
            }
            if (tipDialog?.isShowing != true) {
                tipDialog?.showDialog()
            }
        } else {
            // A result without a score string shows nothing.
            if (TextUtils.isEmpty(coinBean.score)) return

            // The score is parsed with a default of 0. A value such as "12.5" opens ResultDialog,
            // while "0" or "-3" opens LoseDialog; both close through sendText("").
            if (NumberUtils.parseDouble(coinBean.score, 0) > 0) {
                if (scoreDialog == null) {
                    scoreDialog = ResultDialog(this, null) {
                        sendText("")
                        it?.dismiss()
                    }
                }
                if (scoreDialog?.isShowing != true) {
                    scoreDialog?.showScore(coinBean.score)
                }
            } else {
                if (zeroScoreDialog == null) {
                    zeroScoreDialog = LoseDialog(this, null) {
                        sendText("")
                        it.dismiss()
                    }
                }
                if (zeroScoreDialog?.isShowing != true) {
                    zeroScoreDialog?.showDialog()
                }
            }
        }
    }

    /**
     * 离开弹框
     */
    var leaveDialog: LeaveDialog? = null

    /**
     * 显示游戏离开对话框
     */
    @Synchronized
    fun showLeaveDialog(module: Int) {
        // The first callback sends command 1 and closes the dialog only when isOpen passes; if it
        // fails, isOpen has already shown a toast and the dialog stays. The second callback
        // restarts the timer through assignState, then closes.
        if (leaveDialog == null) {
            leaveDialog = LeaveDialog(this, {
                if (isOpen()) {
                    sendCommand(1)
                    it?.dismiss()
                }
            }, {
                assignState()
                it?.dismiss()
            })
        }
        // Only module 0 shows the dialog; any other module just makes sure it exists.
        if (module == 0 && leaveDialog?.isShowing != true) {
            leaveDialog?.showDialog()
        }
    }

    /**
     * 启动倒计时
     *
     * @param time 非0时闪烁
     */
    fun showCountdown(time: Int) {
        // The timer is started only when the countdown is first shown, so repeated calls do not
        // restart it; a nonzero time, such as cardIdOther from bindPlayerUser, also makes it
        // flash.
        if (getBind().countdownView.visibility != View.VISIBLE) {
            getBind().countdownView.visibility = View.VISIBLE
            getBind().countdownView.startTimer()
        }
        if (time != 0) {
            getBind().countdownView.flash()
        }
    }

    /**
     * 关闭倒计时
     */
    fun hideCountdown() {
        // Stops the timer only if it was visible, which pairs with the start in showCountdown.
        if (getBind().countdownView.visibility == View.VISIBLE) {
            getBind().countdownView.visibility = View.INVISIBLE
            getBind().countdownView.stopTimer()
        }
    }

    /**
     * 停止倒计时闪光
     */
    fun stopFlashView() {
        // Flashing can only be stopped while the countdown is on screen.
        if (getBind().countdownView.visibility == View.VISIBLE) {
            getBind().countdownView.stopFlash()
        }
    }

    /**
     * 刷新座位的头像
     */
    fun refreshSeatAvatars() {
        // Only game type 22 shows seat avatars; seats 0 to 3 map to the four fixed head views, and
        // other types leave headLayout as initView set it.
        if (22 == GameManager.getInstance().getGameType()) {
            if (getBind().headLayout.visibility != View.VISIBLE) {
                getBind().headLayout.visibility = View.VISIBLE
            }
            val userOne = getBind().timerView.getSeatUser(0)
            bindSeatAvatar(userOne, getBind().ghHead1, getBind().ghHead1Wear)
            val userTwo = getBind().timerView.getSeatUser(1)
            bindSeatAvatar(userTwo, getBind().ghHead2, getBind().ghHead2Wear)
            val userThree = getBind().timerView.getSeatUser(2)
            bindSeatAvatar(userThree, getBind().ghHead3, getBind().ghHead3Wear)
            val userFour = getBind().timerView.getSeatUser(3)
            bindSeatAvatar(userFour, getBind().ghHead4, getBind().ghHead4Wear)
        }
    }

    /**
     * 绑定座位的头像信息
     */
    fun bindSeatAvatar(
        seatBean: DeviceUserBean?,
        header: CircleImageView,
        headerWear: CircleImageView
    ) {
        // A null bean or an empty userId counts as an empty seat and hides both images; a headwear
        // value of 0 hides only the wear image.
        if (seatBean == null || TextUtils.isEmpty(
                seatBean.userId
            )
        ) { //无人
            header.visibility = View.INVISIBLE
            headerWear.visibility = View.INVISIBLE
        } else {
            header.visibility = View.VISIBLE
            ImageLoader.load(
                header, seatBean.userImage, R.drawable.ag, R.drawable.ag
            )
            if (seatBean.mHeadWear == 0) {
                headerWear.visibility = View.INVISIBLE
            } else {
                headerWear.visibility = View.VISIBLE
                ImageLoader.load(headerWear, seatBean.mHeadWear)
            }
        }
    }

    /**
     * 游戏设置弹框
     */
    private var settingDialog: GameSettingDialog? = null

    //菜单弹框
    private var gameDialog: GameDialog? = null

    /**
     * 游戏设置
     */
    @Synchronized
    fun showSettingsDialog() {
        // The callback stores and applies the three switches, then closes the dialog.
        if (settingDialog == null) {
            settingDialog = GameSettingDialog(this, false) { view, isEnable, isSoundSet, isEffectSet ->
                applySettings(isEnable, isSoundSet, isEffectSet)
                view?.dismiss()
            }
        }
        if (settingDialog?.isShowing != true) {
            settingDialog?.showDialog()
        }
    }

    //反馈弹框
    @Synchronized
    fun showFeedbackDialog() {
        // A new dialog is built on each call, carrying the game type, mac, device id, gameId and
        // seat as text.
        GameFeedbackDialog(this).showDialog(
            GameManager.getInstance().getGameType(), GameManager.getInstance()
                .getMac(), GameManager.getInstance().getDeviceId(), gameId, seatIndex.toString()
        )
    }

    /**
     * 应用游戏设置
     *
     * @param isEnable     视频开关
     * @param isSoundSet   背景声音开关
     * @param isEffectSet  游戏音效开关
     */
    fun applySettings(
        isEnable: Boolean,
        isSoundSet: Boolean, isEffectSet: Boolean
    ) {
        // The flags are kept in App, so playPrimarySound, playSecondarySound and joinRoom read
        // them later.
        App.getInstance().musicOn = isSoundSet
        App.getInstance().effectOn = isEffectSet
        App.getInstance().videoOn = isEnable
        //视频开关
        if (!App.getInstance().isVideoForced()) {
            // When App forces video, the switch is stored but not passed to RtcManager.
            RtcManager.getInstance().setAudioEnabled(isEnable)
        }
    }

    @Synchronized
    fun showWebDialog(url: String) {
        // Creates a new dialog for every url.
        WebDialog(this).loadUrl(url)
    }

    /**
     * 界面菜单
     */
    @Synchronized
    open fun showGameMenu(id: Int) {
        // The dialog and its title are built once, so the title keeps the score from the first
        // call. Before showing, the timer refreshes if it is in state 0. Id 1 opens the recharge
        // page, 6 the service page, and any other id the game page.
        if (gameDialog == null) {
            gameDialog = GameDialog(this, false, buildTitle(), gameId)
            gameDialog?.setOnDismissListener {
                onDialogDismissed()
            }
        }
        if (gameDialog?.isShowing != true) {
            toggleTimer(false)
            when (id) {
                1 -> gameDialog?.showRechargePage()
                6 -> gameDialog?.showServicePage()
                else -> gameDialog?.showGamePage()
            }
        }
    }

    //构建标题
    private fun buildTitle(): String {
        // Appends the current score, which may be null, to a fixed prefix.
        return "游戏_白龙剑侠_" + score
    }

    //对话框关闭后回调函数
    open fun onDialogDismissed() {}

    /**
     * true always refreshes the timer; false refreshes it only in state 0, so other states are
     * left as they are.
     */
    fun toggleTimer(isApply: Boolean) {
        if (isApply) {
            getBind().timerView.refresh()
        }else {
            if (0 == getBind().timerView.state) {
                getBind().timerView.refresh()
            }
        }
    }

    /**
     * 绑定房间信息
     *
     * @param userCount 人数
     * @param item  房间信息
     */
    fun bindRoomInfo(userCount: Int, item: DeviceLitBean) {
        // Takes the room score, sets seat columns from roomUserNum and binds the seat layout. Both
        // rate labels show the score divided by "10", with a null or empty score treated as "0".
        // The name shows as gameName_countP, so a two-user room ends in "_2P".
        score = item.score
        getBind().timerView.setMaxColumns(item.roomUserNum)
        getBind().timerView.bind(null, getBind().seatLayout)
        val max = NumberUtils.divide(
            if (score.isNullOrEmpty()) "0" else score!!,
            "10", 0
        )
        getBind().tvRateLeft.setFormatText(R.string.H2, max, "10")
        getBind().tvRateRight.setFormatText(R.string.H2, max, "10")
        getBind().tvSeat.setFormatText(R.string.h3, seatIndex)
        getBind().tvGameName.setText("${item.gameName}_${userCount}P")
        btnAdapter?.setGameType(GameManager.getInstance().getGameType())
    }

    fun handleDeviceResult(bean: DeviceUserBaseBean) {
       // ret 1 with a non-empty mac that differs from GameManager's gives a toast. An empty or
       // matching mac binds the user and marks the timer joined. ret 1004 only binds, and other
       // codes are ignored.
       when(bean.ret) {
            1 -> {
                if (!TextUtils.isEmpty(bean.mac)
                    && !TextUtils.equals(bean.mac, GameManager.getInstance().getMac())
                ) {
                    showToast(getString(R.string.P3))
                } else {
                    bindPlayerUser(bean)
                    getBind().timerView.onJoined()
                }
            }
            1004 -> {
                bindPlayerUser(bean)
            }
            else -> {
            }
        }
    }

    /**
     * 绑定游戏用户
     */
    fun handleUserResult(bean: DeviceUserBaseBean) {
        // ret 1 plays music, binds the user, fills the coin and score texts, and sends state 2
        // when video is forced. 1001 opens the menu, 1002 and 1003 show toasts, 1004 only binds,
        // and other codes do nothing.
        when (bean.ret) {
            1 -> {
                playSecondarySound()
                bindPlayerUser(bean)
                setHeaderTexts(bean.coin, bean.totalScore)
                if (App.getInstance().isVideoForced()) {
                    GameManager.getInstance().send(MessageFactory.buildState(2))
                }
            }

            1001 -> {
                showMenu()
            }

            1002 -> {
                showToast(getString(R.string.N3))
            }

            1003 -> {
                showToast(getString(R.string.O3))
            }

            1004 -> bindPlayerUser(bean)
        }
    }

    /**
     * 待发送标记非0时重发文本
     */
    private fun flushPending() {
        // The flag is cleared before sending, so one nonzero value leads to at most one resend. In
        // timer state 0 an empty text is sent; otherwise lastText is sent.
        if (pendingState == 0) return

        pendingState = 0
        if (getBind().timerView.state == 0) {
            sendText("")
        } else {
            sendText(lastText)
        }
    }

    /**
     * Drops any pending resend without sending.
     */
    fun clearPending() {
        if (pendingState != 0) {
            pendingState = 0
        }
    }

    /**
     * 绑定游戏用户界面
     */
    fun bindPlayerUser(bean: DeviceUserBaseBean) {
        // The seat user comes from seatIndex; GameManager gets that player's id, nick and image,
        // or nulls when the seat is empty.
        val userBean = bean.getPlayUserBean(seatIndex)
        if (userBean == null || TextUtils.isEmpty(userBean.userId)) {
            GameManager.getInstance().setPlayer(null, null, null)
        } else {
            GameManager.getInstance().setPlayer(
                userBean.userId,
                userBean.userNick, userBean.userImage
            )
        }
        getBind().playUserView.setPlayUser(userBean)

        // Three layouts follow. An empty seat shows continue and a non-flashing countdown. Another
        // user's seat shows the other-playing label. The user's own seat shows joystick and
        // controls. Only the own-seat branch selects tvSeat, which is the source of isSeated.
        if (userBean == null || TextUtils.isEmpty(userBean.userId)) {
            //座位无人
            getBind().tvOtherPlaying.visibility = View.INVISIBLE
            getBind().tvContinue.visibility = View.VISIBLE
            getBind().joystick.visibility = View.INVISIBLE
            getBind().tvSeat.isSelected = false
            getBind().ivCard.visibility = View.INVISIBLE
            getBind().ivPlay.visibility = View.INVISIBLE
            getBind().controlLayout.visibility = View.INVISIBLE
            showCountdown(0)
            // Stops a running timer before a possible resend, so flushPending sees state 0 and
            // sends the empty text.
            clearState()

            flushPending()
        } else if (!TextUtils.equals(userBean.userId, App.getInstance().userId)) {
            //其他用户在座位上
            getBind().tvOtherPlaying.visibility = View.VISIBLE
            getBind().tvContinue.visibility = View.INVISIBLE
            getBind().joystick.visibility = View.INVISIBLE
            getBind().tvSeat.isSelected = false
            // Another user's card shows only when cardIdOther is nonzero, and the same value
            // decides whether the countdown flashes.
            getBind().ivCard.visibility = if (userBean.cardIdOther == 0) View.INVISIBLE else View.VISIBLE
            getBind().ivPlay.visibility = View.INVISIBLE
            getBind().controlLayout.visibility = View.INVISIBLE
            showCountdown(userBean.cardIdOther)
            clearState()
        } else {
            //当前登录用户在座位上
            getBind().tvOtherPlaying.visibility = View.INVISIBLE
            getBind().tvContinue.visibility = View.INVISIBLE
            getBind().joystick.visibility = View.VISIBLE
            getBind().tvSeat.isSelected = true
            getBind().ivCard.visibility =
                if (userBean.cardIdOther == 0) View.INVISIBLE else View.VISIBLE
            getBind().ivPlay.visibility = View.VISIBLE
            getBind().controlLayout.visibility = View.VISIBLE
            hideCountdown()
            // With the countdown hidden, the user's own seat starts the timer through assignState
            // if it is not already running.
            assignState()
        }
    }

    /**
     * 步骤序号在1到3之间循环
     */
    fun nextStep(): Int {
        // 1 becomes 2, 2 becomes 3, and 3 wraps to 1; any value at or below 0 or above 3 also
        // resets to 1.
        if (stepIndex > 0 && stepIndex < 3) {
            stepIndex += 1
        } else {
            stepIndex = 1
        }
        return stepIndex
    }

    /**
     * Every dialog still open is dismissed so none outlives the finishing activity; the settings
     * and number dialogs are closed in onPause.
     */
    override fun finish() {
        super.finish()
        leaveDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        scoreDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        zeroScoreDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dareDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        tipDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        forceExitDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        gameDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        confirmDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Views are stopped and the binding nulled before super.onDestroy; then each dialog is
     * released, including those that were never shown.
     */
    override fun onDestroy() {
        //资源回收
        soundPlayer?.release()
        mBinding?.let {
            it.countdownView.stopTimer()
            it.timerView.stop()
            it.playerView.release()
            it.effectView.release()
        }
        mBinding = null
        super.onDestroy()

        leaveDialog?.onDestroy()
        scoreDialog?.onDestroy()
        zeroScoreDialog?.onDestroy()
        dareDialog?.onDestroy()
        tipDialog?.onDestroy()
        forceExitDialog?.onDestroy()
        gameDialog?.onDestroy()
        settingDialog?.onDestroy()
        numberDialog?.onDestroy()
        confirmDialog?.onDestroy()
    }

    /**
     * The binding is reached null-safely here, and long presses are stopped so no press stays
     * active while paused.
     */
    override fun onPause() {
        super.onPause()
        mBinding?.let {
            it.playerView.pause()
            it.ivPlay.stopLongEvent()
        }
        settingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        numberDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Uses getBind, which asserts the binding still exists.
     */
    override fun onResume() {
        super.onResume()
        getBind().let {
            it.playerView.resume()
        }
    }

    /**
     * 播放声效
     */
    fun playPrimarySound() {
        // Effects play only when the effect switch is on.
        if (App.getInstance().effectOn) {
            soundPlayer?.playEffect()
        }
    }

    /**
     * 播放背景音效
     */
    fun playSecondarySound() {
        // Music plays only when the music switch is on.
        if (App.getInstance().musicOn) {
            soundPlayer?.playMusic()
        }
    }

    /**
     * 进入房间
     *
     * @param mLitBean 房间信息
     */
    fun joinRoom(mLitBean: DeviceLitBean) {
        // Video is always requested when App forces it; otherwise the user's videoOn choice
        // applies. Server address, name, password and token url come from the room bean, plus
        // roomId.
        RtcManager.getInstance()
            .joinRoom(getBind().videoLayout, if (App.getInstance().isVideoForced()) true else App.getInstance().videoOn,
                mLitBean.mSfuIp,
                mLitBean.mSfuName,
                mLitBean.mSfuPwd,
                mLitBean.mSfuTokenUrl, roomId)
    }

    /**
     * 设置金币和积分文本
     *
     * @param coin 余额
     * @param score 积分
     */
    fun setHeaderTexts(coin: String?, score: String?) {
        // Null values are passed straight to the text views.
        getBind().tvCoin.setText(coin)
        getBind().tvScore.setText(score)
    }

    //退出菜单
    fun showExitMenu() {
        // Opens the service page (id 6) of the game menu.
        showGameMenu(6)
    }
    /**
     * Shows a toast and returns false when the user is not seated, so menu actions stop there.
     */
    fun checkSeated(): Boolean {
        if (isSeated) {
            return true
        } else {
            showToastRes(R.string.F3)
            return false
        }
    }


    /**
     * A seated user goes through the leave confirmation instead of the default back action.
     */
    override fun onBackPressed() {
        if (isSeated) {
            exitOrConfirm()
        } else {
            super.onBackPressed()
        }
    }

}
