/*
 * Base activity for a seated game screen driven by server replies and a video feed. initViews
 * binds the layout's widgets, hides the seat-dependent controls and wires click, joystick,
 * long-press and timer listeners to private handlers. Replies come in through handleDeviceUser,
 * handleSitResult and showSettlement, which call updatePlayerInfo to switch the screen between an
 * empty seat, the user's own seat and another player's seat, or show a settlement dialog. The
 * fields seatIndex, pendingTime, lastTime, refreshState, timerMode and enterStatus are shared
 * across these paths and decide when the countdown runs and when startGame or a timed action
 * fires. Subclasses fill in the empty hooks such as startGame, onFireAction, onRockerDirection and
 * onCompressed. Dialogs are built lazily, dismissed in onPause and released in onDestroy.
 */
package com.selrivel.mwbox.ui.game.mgc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.sh.ShMsgBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.baoji.BaoJiRecordDialog;
import com.selrivel.mwbox.dialog.card.CardDialog;
import com.selrivel.mwbox.dialog.deposit.MachineDialog;
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog;
import com.selrivel.mwbox.dialog.game.other.ChallengeDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.lottery.LotteryDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.dialog.sh.mgc.BuyCardDialog;
import com.selrivel.mwbox.dialog.sh.mgc.MgcPumpkinDialog;
import com.selrivel.mwbox.dialog.sh.mgc.ShDialog;
import com.selrivel.mwbox.dialog.task.TaskDialog;
import com.selrivel.mwbox.ui.game.utils.GameMediaManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.SoundPlayer;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GamePView;
import com.selrivel.mwbox.widget.GameTeamView;
import com.selrivel.mwbox.widget.GxGameLayout;
import com.selrivel.mwbox.widget.MgcAutoView;
import com.selrivel.mwbox.widget.MgcLongImageView;
import com.selrivel.mwbox.widget.MyTimeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.VisitorLayout;
import com.selrivel.mwbox.widget.buff.BuffConstraintLayout;
import com.selrivel.mwbox.widget.rockerview.Direction;
import com.selrivel.mwbox.widget.rockerview.JoystickView;

import java.io.File;

import mvp.BasePresenter;
import callback.SimpleCallback;
import config.Urls;
import socket.GameManager;
import socket.MessageFactory;
import gamedialog.DareDialog;
import gamedialog.DisembarkDialog;
import gamedialog.LoseDialog;
import gamedialog.ResultDialog;
import gamedialog.LoadingDialog;
import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;
import pick.PickDialog;
import team.TeamTimeDialog;
import helper.NumberUtils;
import imageloader.ImageLoader;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements EglRenderer.FrameListener so that refreshFrameListener can register this activity on
 * surfaceRenderer; each delivered bitmap goes to onFrame.
 */
public abstract class MgcPlayerBaseActivity<P extends BasePresenter> extends LiveBaseActivity<P>
        implements EglRenderer.FrameListener {

    //播放器
    public SurfaceViewRenderer surfaceRenderer;
    //房间名字
    public String roomName;
    //房间类型
    public int roomType;
    //提示
    public RefreshView tipView;
    //当前时间
    public DateTextView dateTextView;
    //用户头像
    public CircleImageView headImage;
    //神话头饰
    public CircleImageView headWearImage;
    //用户昵称
    public RefreshView nameView;
    //观赛状态
    public RefreshView stateView;
    //下机
    public View disembarkView;
    //昵称提示
    public RefreshView nameTipView;
    //hp
    public GamePView hpView;
    //游戏币数
    public RefreshView coinView;
    //底部头像
    public GameHeadView headView;
    //观众
    public VisitorLayout visitorLayout;
    //摇杆
    public JoystickView joystickView;
    //开始游戏布局
    public RefreshView openView;
    //等待其他玩家
    public View offView;
    //左侧布局
    public View leftRoot;
    //倒计时
    public MyTimeTextView timeView;
    /**
     * Countdown mode: 0 when showTimer starts from the default 90, 1 when it starts from a
     * pendingTime value. hideTimer resets it to 0. In mode 1 onTimerStopped lowers the max to 15,
     * and the launch view's touch-down only pauses the countdown in mode 0.
     */
    public int timerMode;
    //发射图片
    public MgcLongImageView launchImage;
    //开火按钮
    public AppCompatImageView fireImage;
    //添油加火布局
    public View addHyLayout;
    //自动按钮
    public MgcAutoView autoView;
    //切换弹头
    public RefreshView switchView;
    /**
     * Given this activity through setBaseActivity in initViews, paused in onPause and released in
     * onDestroy.
     */
    public NofFrameLayout nofLayout;
    //停启服提示
    public RefreshView nofStopView;
    /**
     * Countdown layout shown while the user is not seated; when its timer stops, onExitTimeout
     * runs.
     */
    public ExitGameLayout exitGameLayout;
    //管理员
    public View adminView;
    public GxGameLayout gxGameLayout;
    //buff
    public BuffConstraintLayout buffLayout;
    //组队信息
    public View teamMsgTextView;
    //中奖
    public RefreshView lotteryView;
    /**
     * Team countdown view. handleDeviceUser fills it only when both sysTime and teamEndTime are
     * nonzero, its timeout calls onTeamTimeout, and while it is visible startTimedAction sends a
     * team message with 0.
     */
    public GameTeamView teamView;
    //等级标识
    public View levelLayout;
    public AppCompatImageView levelImage;
    public RefreshView levelView;
    //段位标识
    public View gradeLayout;
    public AppCompatImageView gradeImage;
    public RefreshView gradeView;
    //倍率
    public View rateLayout;
    //神话父容器布局
    public View shRootLayout;
    /**
     * Loaded with a fixed mipmap in initViews; clicks go to its parent shRootLayout.
     */
    public AppCompatImageView shMgcImage;
    //神话弹幕
    public View shItemView;
    public CircleImageView shImage;
    public RefreshView shNumView;
    /**
     * Built on first use by createHideAnimation and reused for every later message in
     * showShMessage.
     */
    private TranslateAnimation shAnimation;
    //充值卡数量
    public RefreshView cardNumView;
    //充值卡之家
    public View cardZjRootView;
    //座位信息
    public int seatIndex = -1;
    //是否开始游戏过，0未开始
    public int refreshState = 0;
    //会话id
    public String sessionId;
    //进入房间状态
    public int enterStatus;
    //倒计时记录
    public int lastTime;
    //设置中等待倒计时
    public int pendingTime;
    /**
     * onChallengeConfirm resumes the countdown only when this is non-empty and lastTime is
     * nonzero.
     */
    public String recordId;
    public String extraText;
    public String gameTitle;
    //音效
    public SoundPlayer mediaHelper;

    //下机
    private DisembarkDialog leaveDialog;
    //充值之家
    public BuyCardDialog buyCardDialog;
    //如需充值
    private MachineDialog depositDialog;
    //排队
    private PickDialog pickDialog;
    //加载
    public LoadingDialog loadingDialog;
    //0分结算
    private LoseDialog noScoreDialog;
    //正常结算
    private ResultDialog scoreDialog;
    //结算打码
    private DareDialog dareDialog;
    //未满足内容
    private ChallengeDialog challengeDialog;
    //组队时间
    private TeamTimeDialog teamDialog;
    //充值卡
    private CardDialog cardDialog;
    //abc抽奖中奖
    private LotteryDialog lotteryDialog;

    //点击事件
    private void onShClick(View view) {
        // isFastClick is checked first, so a rapid repeat tap is dropped before checkLogin runs.
        // initViews wires this handler to the tv_team_task view.
        if (!AppUtils.isFastClick() && checkLogin()) {
            ShDialog shDialog = new ShDialog(this);
            shDialog.showDialog();
        }
    }

    //等级对话框
    private void onRankClick(View view){
        if (!AppUtils.isFastClick() && checkLogin()) {
            // The second argument is false here, as for TaskDialog in onTaskClick. Wired to the
            // sh_rank view.
            MgcPumpkinDialog dialog = new MgcPumpkinDialog(this,false);
            dialog.showDialog();
        }
    }
    //我的记录
    private void onRecordClick(View view) {
        if (!AppUtils.isFastClick() && checkLogin()) {
            // Wired to the iv_bj view.
            BaoJiRecordDialog dialog = new BaoJiRecordDialog(this);
            dialog.showDialog();
        }
    }

    //等级提升任务
    private void onTaskClick(View view) {
        if (!AppUtils.isFastClick() && checkLogin()) {
            // Wired to tv_task, which is visible only when feature 0 is open.
            TaskDialog taskDialog = new TaskDialog(this,false);
            taskDialog.showDialog();
        }
    }

    private void onAdminClick(View view) {
        // Uses isOpen instead of checkLogin, so the dialog opens only when the network and the
        // game connection are both up; otherwise isOpen shows a toast.
        if (!AppUtils.isFastClick() && isOpen()) {
            AdminDialog adminDialog = new AdminDialog(this);
            adminDialog.showDialog();
        }
    }
    //报障
    private void onFeedbackClick(View view) {
        // isSeated comes first, so the fast-click timer is not touched when the user has no seat.
        // The report is sent as type 1 with the game connection's mac and device id, gameId and
        // the seat number as text.
        if (isSeated() && !AppUtils.isFastClick()) {
            GameFeedbackDialog gameFeedbackDialog = new GameFeedbackDialog(this);
            gameFeedbackDialog.showFeedback(1, GameManager.getInstance().getMac(),
                    GameManager.getInstance().getDeviceId(), gameId, String.valueOf(seatIndex));
        }
    }

    //帮助提示
    private void onTipClick(View view) {
        if (!AppUtils.isFastClick()) {
            // The help page is chosen by appending "1" to Urls.HELP_URL.
            new WebDialog(this).loadUrl(Urls.HELP_URL + "1");
        }
    }

    //游戏设置
    private void onMusicClick(View view) {
        if (AppUtils.isFastClick()) {
            return;
        }
        GameSettingDialog gameSettingDialog = new GameSettingDialog(this, false);
        // The dialog returns three flags; they are applied before it is dismissed.
        gameSettingDialog.allShow((dialog, isOpenMusic, isOpenVoice, isOpenJi) -> {
            applyMusicSettings(isOpenMusic, isOpenVoice, isOpenJi);
            dialog.dismiss();
        });
    }

    /**
     * Sound and vibration flags are copied as they come. For music the player is touched only when
     * the flag changes: musicOn true with isOpenMusic false stops playback, musicOn false with
     * isOpenMusic true starts it, and an unchanged value leaves playback as it is.
     */
    public void applyMusicSettings(boolean isOpenMusic, boolean isOpenVoice, boolean isOpenJi) {
        App.getInstance().soundOn = isOpenVoice;
        App.getInstance().vibrateOn = isOpenJi;
        if (App.getInstance().musicOn) {
            App.getInstance().musicOn = isOpenMusic;
            if (!isOpenMusic) {
                GameMediaManager.getInstance().setMusicPlaying(false);
            }
        } else {
            App.getInstance().musicOn = isOpenMusic;
            if (isOpenMusic) {
                GameMediaManager.getInstance().setMusicPlaying(true);
            }
        }
    }
    //举报
    private void onReportClick(View view) {
        if (!AppUtils.isFastClick() && checkLogin()) {
            // Reporting is possible only when the user is not seated and the game connection holds
            // a video id. Wired to the head image.
            if (!isSeated() && !TextUtils.isEmpty(GameManager.getInstance().videoId)) { //没坐下有录像id，可点击
                ReportDialog reportDialog = new ReportDialog(this);
                reportDialog.showDialog();
            }
        }
    }
    //abc抽奖
    private void onLotteryClick(View view) {
        if (!AppUtils.isFastClick()) {
            // Calls the setLotteryVisible hook, which is empty in this class.
            setLotteryVisible(true);
        }
    }
    private void onHeadClick(View view) {
        if (!AppUtils.isFastClick() && checkLogin()) {
            // Wired to sh_root; calls the showShPanel hook, which is empty in this class.
            showShPanel(true);
        }
    }
    //充值
    private void onDepositClick(View view) {
        if (!AppUtils.isFastClick()) {
            // Type 0 opens the coin view of the deposit dialog; onBuyCardConfirm passes 1 for the
            // card view.
            showDepositDialog(0);
        }
    }
    //返回大厅
    private void onBackClick(View view) {
        if (!AppUtils.isFastClick()) {
            // Goes through onBackPressed, so a seated user gets the leave dialog instead of
            // leaving.
            onBackPressed();
        }
    }
    //下机
    private void onDisembarkClick(View view) {
        if (!AppUtils.isFastClick()) {
            showLeaveDialog(0);
        }
    }
    //开始游戏
    private void onOpenClick(View view) {
        if (!AppUtils.isFastClick()) {
            // The effect plays before the startGame hook.
            playEffectIfEnabled();
            startGame();
        }
    }
    //点击开火
    private void onFireClick(View view) {
        // No fast-click check here, so each tap plays the effect and calls onFireAction.
        playEffectIfEnabled();
        onFireAction();
    }
  //点击自动开火
    private void onAutoClick(View view) {
        if (!AppUtils.isFastClick()) {
            // Auto mode is allowed for admins or for vipLevel 6 and above; for example a non-admin
            // at level 5 only gets a toast.
            if (App.getInstance().isAdmin || App.getInstance().vipLevel >= 6) {
                autoView.toggleAuto();
            } else {
                showToast(getString(R.string.gq_vip));
            }
        }
    }
    //切换曲射直射
    private void onSwitchClick(View view) {
        if (!AppUtils.isFastClick()) {
            // The switch is locked while auto mode runs.
            if (autoView.isAutoRunning()) {
                showToast(getString(R.string.gq_auto_tip));
            } else {
                // The switch is disabled for 2000 ms after each toggle and enabled again by
                // enableSwitch; selected state, label and launch image change together.
                switchView.setEnabled(false);
                if (switchView.isSelected()) {
                    switchView.setSelected(false);
                    switchView.setText(getString(R.string.gq_ks));
                    launchImage.setImageResource(R.mipmap.ge_launch);
                } else {
                    switchView.setSelected(true);
                    switchView.setText(getString(R.string.gq_zc));
                    launchImage.setImageResource(R.mipmap.ge_launch_ls);
                }
                switchView.postDelayed(
                        this::enableSwitch,
                        2000);
            }
        }
    }
     //点击添油加醋
    private void onAddHyClick(View view) {
        //判断是否在玩
        if (seatIndex == -1) {
            // seatIndex -1 means no seat, so nothing happens; this check runs before the
            // fast-click check.
            return;
        }
        if (!AppUtils.isFastClick()) {
            playEffectIfEnabled();
            onAddHyAction();
        }
    }
    private void enableSwitch() {
        switchView.setEnabled(true);
    }

    private void onChallengeConfirm(Dialog d) {
        //展示倒计时
        if (lastTime != 0 && !TextUtils.isEmpty(recordId)) {
            pendingTime = lastTime;
            resumeTimer();
        }
        d.dismiss();
    }

    /**
     * Hook, empty here; called from onChallengeConfirm and from restoreStatus when pendingTime is
     * nonzero.
     */
    public void resumeTimer() {
    }

    //点击摇动摇杆
    private void onRockerMove(Direction direction, Direction direction4, double angle, int directionIndex) {
        // directionIndex -1 sends direction -1 with pressed true and restores the default
        // background. Otherwise UP maps to 1, DOWN to 0, LEFT to 2 and RIGHT to 3, with pressed
        // true when direction4 is not NO; any other direction changes nothing.
        if (directionIndex == -1) {
            joystickView.setBackgroundResource(R.mipmap.ge_di);
            onRockerDirection(-1, true, seatIndex);
        } else if (direction == Direction.UP) {
            joystickView.setBackgroundResource(R.mipmap.ge_dit);
            onRockerDirection(1, direction4 != Direction.NO, seatIndex);
        } else if (direction == Direction.DOWN) {
            joystickView.setBackgroundResource(R.mipmap.ge_dib);
            onRockerDirection(0, direction4 != Direction.NO, seatIndex);
        } else if (direction == Direction.LEFT) {
            joystickView.setBackgroundResource(R.mipmap.ge_dil);
            onRockerDirection(2, direction4 != Direction.NO, seatIndex);
        } else if (direction == Direction.RIGHT) {
            joystickView.setBackgroundResource(R.mipmap.ge_dir);
            onRockerDirection(3, direction4 != Direction.NO, seatIndex);
        }
    }

    /**
     * Hook, empty here; receives the mapped direction from onRockerMove together with seatIndex.
     */
    public void onRockerDirection(int direction, boolean pressed, int seat) {

    }

    /**
     * Hook, empty here; called when the deposit dialog is dismissed.
     */
    public void onDialogClosed() {

    }

    /**
     * Second callback of the leave dialog. showTimer does nothing if the countdown is already
     * visible.
     */
    private void onTimerConfirm(Dialog d) {
        showTimer();
        d.dismiss();
    }

    /**
     * Hook, empty here; onCardClick calls it with true when the seated user taps the card area.
     */
    public void onCardSelected(boolean visible) {
    }

    private void onTeamMsgClick(View view) {
        // beInvitedDialog belongs to the parent class and may be null, in which case the tap does
        // nothing.
        if (beInvitedDialog != null) {
            beInvitedDialog.showInvite();
        }
    }

    //点击分数
    private void onScoreConfirm(Dialog d) {
        // The positive-score dialog and the zero-score dialog below both restart through
        // startGame.
        startGame();
        d.dismiss();
    }

    //没有分数
    private void onNoScoreConfirm(Dialog d) {
        startGame();
        d.dismiss();
    }

    private void onDareConfirm(Dialog d) {
        // Auto mode stops even when the action is refused. If isOpen fails, the dialog stays open
        // and isOpen's toast explains why; otherwise timed action 1 starts.
        resetAutoView();
        if (isOpen()) { //游戏维护中
            startTimedAction(1);
            d.dismiss();
        }
    }

    /**
     * Null-checked so that it can be called from onPause or onDestroy paths before initViews has
     * bound autoView.
     */
    public void resetAutoView(){
        if (autoView != null){
            autoView.stopAuto();
        }
    }

    /**
     * Hook, empty here; receives either the compressed frame file or the original saved file.
     */
    public void onCompressed(File file){}

    private void hideNofStop(View view) {
        nofStopView.setVisibility(View.GONE);
    }


    /**
     * disembarkView is made VISIBLE in this class only when the seat's user id equals the app's
     * user id, so this is true only while the user holds the seat.
     */
    public boolean isSeated() {
        return disembarkView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshTeamMessage(int what) {
        // The device id is parsed with 1 as the fallback. A success shows the team message view; a
        // failure hides it.
        requestTeamMessage(NumberUtils.parseInt(GameManager.getInstance().getDeviceId(), 1), new SimpleCallback() {
            @Override
            public void onSuccess(String message) {
                teamMsgTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                teamMsgTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Acts only when the countdown is VISIBLE; an INVISIBLE countdown left by onTimerStopped is
     * not reset here.
     */
    public void hideTimer() {
        if (timeView.getVisibility() == View.VISIBLE) {
            timerMode = 0;
            timeView.setTicking(false);
            timeView.setVisibility(View.GONE);
            timeView.stopTimer();
        }
    }

    /**
     * Team countdown timeout. Only a seated user gets the team dialog.
     */
    private void onTeamTimeout() {
        if (isSeated()) {
            teamView.setVisibility(View.GONE);
            getTeamDialog().showDialog();
        }
    }

    //倒计时
    private void showTimer() {
        // No-op while VISIBLE, but an INVISIBLE countdown starts again. pendingTime 0 gives max 90
        // in mode 0; pendingTime 40 sets lastTime 40, max 40 and mode 1. pendingTime is then
        // cleared so the next start uses 90 again.
        if (timeView.getVisibility() != View.VISIBLE) {
            if (pendingTime == 0) {
                timeView.setMax(90);
                timerMode = 0;
            } else {
                lastTime = pendingTime;
                timeView.setMax(pendingTime);
                timerMode = 1;
            }
            pendingTime = 0;
            timeView.setTicking(false);
            timeView.setVisibility(View.VISIBLE);
            timeView.startTimer();
        }
    }
    /**
     * Runs when the countdown stops and when the team time expires. It closes the team dialog and
     * stops auto mode first.
     */
    public void onTimerStopped() {
        if (teamDialog != null && teamDialog.isShowing()) {
            teamDialog.dismiss();
        }
        resetAutoView();
        // The timed action runs only with the countdown VISIBLE, network and game connection up
        // and no loading dialog showing. INVISIBLE is used instead of GONE, so showTimer can start
        // it again and hideTimer leaves it alone.
        if (timeView.getVisibility() == View.VISIBLE && AppUtils.isNetworkConnected() &&
                GameManager.getInstance().isConnected() && (loadingDialog == null || !loadingDialog.isShowing())) {
            timeView.setVisibility(View.INVISIBLE); //隐藏时间(相当于停止闹钟)
            changeGameState(0);
            startTimedAction(2);
        } else {
            // When the action cannot run, the countdown stays visible and ticking is set; in mode
            // 1 the max drops to 15 first.
            if (timerMode == 1) {
                timeView.setMax(15);
            }
            timeView.setTicking(true);
        }
    }
    //隐藏终点提示
    private void hideTipView(View view) {
        tipView.setVisibility(View.GONE);
    }

    /**
     * Hook, empty here; called on each fire tap after the effect.
     */
    public void onFireAction() {

    }

    /**
     * Hides the exit layout first. Only a non-admin who is not seated and is in normal mode closes
     * the activity.
     */
    public void onExitTimeout() {
        hideExitLayout();
        if (!isSeated() && !App.getInstance().isAdmin) { //没坐下，普通玩家，退出
            if (App.getInstance().isNormalMode()) {
                finish();
            }
        }
    }

    //是否启动
    public boolean isOpen() {
        // Network is checked before the game connection, so offline shows only the network toast.
        // Every caller relies on the toast when this returns false.
        if (!AppUtils.isNetworkConnected()) {
            showToast(getString(R.string.network_error));
            return false;
        }
        if (!GameManager.getInstance().isConnected()) {
            showToast(getString(R.string.game_open));
            return false;
        }
        return true;
    }

    /**
     * Reached 2500 ms after startTimedAction and forwards its step.
     */
    private void onDelayedStart(int step) {
        onCountdownStep(step);
    }

    /**
     * Hook, empty here; step is 1 from onDareConfirm and 2 from onTimerStopped.
     */
    public synchronized void onCountdownStep(int step){
    }

    /**
     * A visible team view gets a team message with 0 before anything else. Then the loading dialog
     * shows and startSession(0) creates a new session id and re-registers the frame listener; the
     * step hook runs after a 2500 ms delay posted on timeView.
     */
    private synchronized void startTimedAction(int step) {
        if (teamView.getVisibility() == View.VISIBLE) {
            GameManager.getInstance().send(MessageFactory.buildTeamMsg(0));
        }
        showLoadingDialog();
        startSession(0);
        //给点缓冲时间
        timeView.postDelayed(
                () -> onDelayedStart(step),
                2500);
    }

    public void showPickDialog() {
        if (pickDialog == null) {
            // Built once with type 1 and roomName; its callback sends the chosen message for the
            // current seatIndex.
            pickDialog = new PickDialog(this, 1, roomName, this::sendSeatMessage);
        }
        if (!pickDialog.isShowing()) {
            pickDialog.show();
        }
    }
    //显示确认购买卡提示
    public void showBuyCardDialog() {
        // The tip is built once; confirming it opens the deposit dialog in card view.
        if (buyCardDialog == null) {
            buyCardDialog = new BuyCardDialog(this);
            buyCardDialog.createBuyCardTip(this::onBuyCardConfirm);
        }
        buyCardDialog.showDialog();
    }

    private void onBuyCardConfirm() {
        showDepositDialog(1);
    }

    public void playEffectIfEnabled() {
        // Plays only when App.vibrateOn is set; a null mediaHelper skips the effect.
        if (App.getInstance().vibrateOn) {
            if (mediaHelper != null) {
                mediaHelper.playEffect();
            }
        }
    }

    public void playNoticeIfEnabled() {
        // Plays only when App.soundOn is set; a null mediaHelper skips the notice.
        if (App.getInstance().soundOn) {
            if (mediaHelper != null) {
                mediaHelper.playNotice();
            }
        }
    }

    /**
     * Called after a successful sit, so only the leave and pick dialogs are closed here.
     */
    public void dismissPendingDialogs() {
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
        }
        if (pickDialog != null && pickDialog.isShowing()) {
            pickDialog.dismiss();
        }
    }

    public void handleSitResult(DeviceUserBaseBean r, int seatIndex) {
        // ret 1 with a non-empty mac that differs from the local mac only shows a toast and leaves
        // the screen unchanged; otherwise the player views update and pending dialogs close. ret
        // 1004 updates the views without closing dialogs, and other codes are ignored.
        if (r.ret == 1) {
            if (!TextUtils.isEmpty(r.mac) && !TextUtils.equals(r.mac, GameManager.getInstance().getMac())) {
                showToast(getString(R.string.game_tip2));
            } else {
                updatePlayerInfo(r, seatIndex);
                dismissPendingDialogs();
            }
        } else if (r.ret == 1004) {
            updatePlayerInfo(r, seatIndex);
        }
    }


    /**
     * Uses the field seatIndex, not a parameter.
     */
    private void sendSeatMessage(String message) {
        GameManager.getInstance().send(MessageFactory.buildSeatMsg(seatIndex, message));
    }

    /**
     * Pauses the exit timer but keeps the layout visible.
     */
    public void closeExitLayoutIfVisible() {
        if (exitGameLayout.getVisibility() == View.VISIBLE) {
            exitGameLayout.pauseTimer();
        }
    }
    /**
     * The first show starts the timer. A nonzero type starts it again, so a GONE layout shown with
     * a nonzero type gets startTimer twice, and a visible one gets it once more.
     */
    public void showExitLayout(int type) {
        if (exitGameLayout.getVisibility() == View.GONE) {
            exitGameLayout.setVisibility(View.VISIBLE);
            exitGameLayout.startTimer();
        }
        if (type != 0) {
            exitGameLayout.startTimer();
        }
    }
    /**
     * Only a visible layout is hidden and its timer stopped.
     */
    public void hideExitLayout() {
        if (exitGameLayout.getVisibility() == View.VISIBLE) {
            exitGameLayout.setVisibility(View.GONE);
            exitGameLayout.stopTimer();
        }
    }
    //清除更新
    public void clearRefreshState() {
        // Used when another player holds the seat, so restoreStatus will not restart the game
        // later.
        if (refreshState != 0) {
            refreshState = 0;
        }
    }

    //恢复状态
    public void restoreStatus() {
        // refreshState is reset before acting, so the restore runs once per nonzero value.
        if (refreshState == 0) { //没有开启过游戏
            return;
        }
        refreshState = 0;
        // With no pending countdown, startGame runs if the game connection has a playing key or
        // the user is not an admin; an admin without a key does not start. With a pending value,
        // resumeTimer runs instead.
        if (pendingTime == 0) { //展示开始游戏
            if (!TextUtils.isEmpty(GameManager.getInstance().getPlayingKey())) {
                startGame();
            } else if (!App.getInstance().isAdmin) {
                startGame();
            }
        } else {
            resumeTimer();
        }
    }

    /**
     * The seat is read from the field seatIndex; the parameter is not used for the lookup. The
     * result picks one of three layouts: empty seat, the user's own seat or another player's seat.
     */
    public void updatePlayerInfo(DeviceUserBaseBean r, int seatIndex) {
        visitorLayout.setVisitors(r.mRoomInfo);
        // 更新玩家信息
        DeviceUserBean userBean = r.getPlayUserBean(this.seatIndex);
        // Empty seat: the game connection's player is cleared, controls are hidden, the start view
        // and exit countdown show, auto mode and the countdown stop, a saved state may restore,
        // and player state 0 is set.
        if (userBean == null) {
            GameManager.getInstance().setPlayer(null, null, null);
            levelLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            disembarkView.setVisibility(View.INVISIBLE);
            nameView.setText(getString(R.string.gt_tip15));
            stateView.setText(getString(R.string.gt_tip16));
            stateView.setTextColor(getResColor(R.color.color_FFFFFF));
            headImage.setImageResource(R.mipmap.ge_head);
            headWearImage.setVisibility(View.INVISIBLE);
            joystickView.setVisibility(View.GONE);
            leftRoot.setVisibility(View.GONE);
            openView.setVisibility(View.VISIBLE);
            offView.setVisibility(View.GONE);
            if (teamView.getVisibility() == View.VISIBLE) {
                teamView.setVisibility(View.GONE);
                teamView.stopTimer();
            }
            headView.setCardId(0);
            showExitLayout(0);
            resetAutoView();
            hideTimer();
            restoreStatus();
            setPlayerState(0);
        } else {
            GameManager.getInstance().setPlayer(userBean.userId, userBean.userNick, userBean.userImage);
            // Outside normal mode the nickname is masked as "***".
            nameView.setText(App.getInstance().isNormalMode() ? userBean.userNick : "***");
            stateView.setText(getString(R.string.gt_tip17));
            stateView.setTextColor(getResColor(R.color.color_FCCF44));
            ImageLoader.load(headImage, userBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            // A head wear value of 0 hides the wear image.
            if (userBean.mHeadWear == 0) {
                headWearImage.setVisibility(View.INVISIBLE);
            } else {
                headWearImage.setVisibility(View.VISIBLE);
                ImageLoader.load(headWearImage, userBean.mHeadWear);
            }
            //等级
            if (TextUtils.isEmpty(userBean.rankName) || !App.getInstance().isAdmin) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelView.setText(userBean.rankName);
                ImageLoader.load(levelImage, userBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            }
            //段位
            if (userBean.mLvIcon == 0) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                gradeView.setText(userBean.mLvTip);
                ImageLoader.load(gradeImage, userBean.mLvIcon);
            }
            // 自己
            if (!TextUtils.isEmpty(userBean.userId) &&
                    TextUtils.equals(userBean.userId, App.getInstance().userId)) {
                disembarkView.setVisibility(View.VISIBLE);
                joystickView.setVisibility(View.VISIBLE);
                leftRoot.setVisibility(View.VISIBLE);
                openView.setVisibility(View.GONE);
                offView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                headView.setCardId(userBean.cardIdOther);
                hideExitLayout();
                showTimer();
                setPlayerState(1);
            } else {
                disembarkView.setVisibility(View.GONE);
                joystickView.setVisibility(View.GONE);
                leftRoot.setVisibility(View.GONE);
                openView.setVisibility(View.GONE);
                offView.setVisibility(View.VISIBLE);
                headView.setCardId(userBean.cardIdOther);
                showExitLayout(userBean.cardIdOther);
                //需要隐藏倒计时
                resetAutoView();
                hideTimer();
                //清除掉
                clearRefreshState();
                setPlayerState(0);
            }
        }
    }

    /**
     * Created once; showing is skipped while already visible.
     */
    private synchronized void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading("1000");
        }
    }
    // 释放资源
    @Override
    public void onDestroy() {
        // Each release is null-checked, but all share one try block, so an exception stops the
        // remaining releases; super.onDestroy still runs.
        try {
            if (leaveDialog != null) {
                leaveDialog.onDestroy();
            }
            if (depositDialog != null) {
                depositDialog.onDestroy();
            }
            if (loadingDialog != null){
                loadingDialog.onDestroy();
            }

            if (pickDialog != null){
                pickDialog.onDestroy();
            }
            if (scoreDialog != null){
                scoreDialog.onDestroy();
            }
            if (noScoreDialog != null){
                noScoreDialog.onDestroy();
            }
            if (dareDialog != null){
                dareDialog.onDestroy();
            }

            if (challengeDialog != null){
                challengeDialog.onDestroy();
            }
            if (buyCardDialog != null){
                buyCardDialog.onDestroy();
            }
            if (cardDialog != null){
                cardDialog.onDestroy();
            }
            if (teamDialog != null){
                teamDialog.onDestroy();
            }
            if (lotteryDialog != null){
                lotteryDialog.onDestroy();
            }
            if (nofLayout != null) {
                nofLayout.release();
            }
            if (timeView != null) {
                timeView.release();
            }
            if (launchImage != null) {
                launchImage.release();
            }
            if (dateTextView != null) {
                dateTextView.release();
            }
            if (autoView != null) {
                autoView.release();
            }
            if (exitGameLayout != null) {
                exitGameLayout.release();
            }
            if (visitorLayout != null) {
                visitorLayout.release();
            }
            if (gxGameLayout != null) {
                gxGameLayout.release();
            }
            if (buffLayout != null) {
                buffLayout.release();
            }
            if (teamView != null) {
                teamView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onAnnounce(String text) {

    }

    public void onLongImageEvent(int seat, int type) {

    }

    @Override
    public void onBackPressed() {
        // A seated user gets the leave dialog with time 1 instead of leaving.
        if (isSeated()) { //坐下
            showLeaveDialog(1);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onFrame(Bitmap bitmap) {
        try {
            String imagePath = AppUtils.saveBitmap(this, sessionId, bitmap, frameFlag);
            if (!TextUtils.isEmpty(imagePath)) {
                compressAndUpload(imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Luban leaves files under 100 KB uncompressed. If compression fails, the original file is
     * passed on instead, so onCompressed is called once per saved frame either way.
     */
    private void compressAndUpload(String imagePath) {
        Luban.with(this)
                .ignoreBy(100)
                .load(imagePath)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        onCompressed(file);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onCompressed(new File(imagePath));
                    }
                })
                .launch();
    }
    /**
     * Binds the media manager with the current music flag, the renderer and onAnnounce as its
     * announcement callback, then gives it this activity.
     */
    public void registerGameListeners() {
        GameMediaManager.getInstance().bind(App.getInstance().musicOn,
                surfaceRenderer, this::onAnnounce);
        GameMediaManager.getInstance().setActivity(this);
    }

    /**
     * Hands cardZjRootView to headView, so it must run after headView is bound; initViews calls it
     * late for this reason.
     */
    public void bindCardViews() {
        View cardRootView = findViewById(R.id.card_root);
        cardNumView = findViewById(R.id.card_num);
        cardZjRootView = findViewById(R.id.card_zj_root);
        headView.setCardView(cardZjRootView);
        cardRootView.setOnClickListener(this::onCardClick);
    }
    /**
     * Created once and reused.
     */
    public CardDialog getCardDialog() {
        if (cardDialog == null) {
            cardDialog = new CardDialog(this);
        }
        return cardDialog;
    }
    private void onCardClick(View view) {
        // Only a seated user can open the card view.
        if (!AppUtils.isFastClick() && isSeated()) {
            onCardSelected(true);
        }
    }

     //游戏信息更新
    public void handleDeviceUser(DeviceUserBaseBean resp, int seatIndex) {
        if (resp == null) {
            return;
        }
        if (resp.ret == 1) {
            updatePlayerInfo(resp, seatIndex);
            updateCoinText(resp.totalScore, resp.coin);
            if (resp.sysTime != 0 && resp.teamEndTime != 0) {
                teamView.setTeam(resp);
            }
            setLoadingVisible(false);
            // enterStatus is 0 after startTimedAction, so the next ret 1 reply starts a session
            // with status 1; later ret 1 replies see 1 and skip it.
            if (enterStatus != 1) {
                startSession(1);
            }
        } else if (resp.ret == 1001) {
           handleOccupied();
        } else if (resp.ret == 1002) {
            showToast(getString(R.string.game_tip9));
        } else if (resp.ret == 1003) {
            showToast(getString(R.string.game_tip10));
        } else if (resp.ret == 1004) {
            updatePlayerInfo(resp, seatIndex);
        }
    }

    /**
     * The id joins the user id and the current millisecond time with an underscore; for example
     * user "42" at 123456 ms gives "42_123456". The %1s width only pads empty text to one
     * character.
     */
    public void startSession(int status) {
        this.enterStatus = status;
        sessionId = String.format("%1s_%2s", App.getInstance().userId, String.valueOf(System.currentTimeMillis()));
        refreshFrameListener();
    }

    /**
     * Removing first keeps the listener from being registered twice; a failed removal is printed
     * and the listener is still added at scale 1.0.
     */
    private void refreshFrameListener() {
        try {
            surfaceRenderer.removeFrameListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        surfaceRenderer.addFrameListener(this, 1.0f);
    }
    /**
     * Only coin is shown here.
     */
    public void updateCoinText(String totalScore, String coin) {
        coinView.setText(coin);
    }
    public void showShMessage(ShMsgBean shMsg) {
        // A message is shown only when no earlier one is still on screen, so a message arriving
        // during the animation is dropped. The icon is looked up by name, for example soulType 3
        // gives "mgc_dm3".
        if (shItemView.getVisibility() == View.GONE) {
            shItemView.setVisibility(View.VISIBLE);
            shNumView.setText("+" + shMsg.num);
            ImageLoader.load(shImage, AppUtils.getMipmapId(this, "mgc_dm" + shMsg.soulType));
            playNoticeIfEnabled();
            if (shAnimation == null) {
                shAnimation = createHideAnimation();
            }
            shItemView.startAnimation(shAnimation);
        }
    }
    /**
     * Moves the item up by five times its own height over 3000 ms. Fill-after is off, and on end
     * the item is set GONE, which lets showShMessage accept the next message.
     */
    private TranslateAnimation createHideAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -5.0f);
        animation.setFillAfter(false);
        animation.setFillBefore(true);
        animation.setDuration(3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (shItemView != null) {
                    shItemView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public void onAddHyAction() {
    }

    /**
     * Created once; its dismissal calls setLotteryVisible(false).
     */
    public synchronized LotteryDialog getLotteryDialog(){
        if (lotteryDialog == null) {
            lotteryDialog = new LotteryDialog(this);
            lotteryDialog.setOnDismissListener
                    (this::onLotteryDismissed);
        }

        return  lotteryDialog;
    }
    private void onLotteryDismissed(DialogInterface d) {
        setLotteryVisible(false);
    }

    /**
     * Hook, empty here; called with true on the lottery icon tap and false when the lottery dialog
     * closes.
     */
    public void setLotteryVisible(boolean visible) {
    }

    /**
     * Hook, empty here; called with true from the head area tap.
     */
    public void showShPanel(boolean show) {
    }

    /**
     * A mac mismatch returns before the loading dialog is touched. Otherwise loading closes, and
     * nothing more happens while the activity is finishing. dareFlag 1 shows the dare dialog, 2
     * the challenge dialog, and any other value the score dialogs.
     */
    public synchronized void showSettlement(ScoreCoinBean r) {
        if (!TextUtils.isEmpty(r.mac) && !TextUtils.equals(r.mac, GameManager.getInstance().getMac())) {
            showToast(getString(R.string.game_tip2));
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (isFinishing()) {
            return;
        }
        if (r.dareFlag == 1) { //结算打码
            if (dareDialog == null) {
                dareDialog = new DareDialog(this);
            }
            if (!dareDialog.isShowing()) {
                dareDialog.show();
            }
        } else if (r.dareFlag == 2) { //未满足
            if (challengeDialog == null) {
                challengeDialog = new ChallengeDialog(this, this::onChallengeConfirm);
            }
            if (!challengeDialog.isShowing()) {
                challengeDialog.showDialog(GameManager.getInstance().getMac());
            }
        } else {
            // An empty score shows nothing. An unparsable score is read as 0 and gets the
            // zero-score dialog. For example, "0.00" shows LoseDialog and "12.5" shows
            // ResultDialog.
            if (TextUtils.isEmpty(r.score)) {
                return;
            }
            double score = NumberUtils.parseDouble(r.score, 0);

            // Negative scores also fall to the zero-score branch; for example "-3" shows
            // LoseDialog.
            if (score > 0.0) { //正常结算
                if (scoreDialog == null) {
                    scoreDialog = new ResultDialog(this, null, this::onScoreConfirm);
                }
                if (!scoreDialog.isShowing()) {
                    scoreDialog.showScore(r.score);
                }
            } else { //0分结算
                if (noScoreDialog == null) {
                    noScoreDialog = new LoseDialog(this, null,
                            this::onNoScoreConfirm);
                }
                if (!noScoreDialog.isShowing()) {
                    noScoreDialog.showDialog();
                }
            }
        }
    }

    /**
     * The dialog is built once; its title depends on roomType at first creation. type 0 opens the
     * deposit view and any other value the buy-card view. The exit layout is closed first so it
     * does not cover the dialog.
     */
    @Override
    public synchronized void showDepositDialog(int type) { //是否显示如需充值
        if (depositDialog == null) {
            if (roomType == 1) {
                depositDialog = new MachineDialog(this,
                        false, String.format("游戏_万圣夜精英房_%s", roomName), gameId);
            } else {
                depositDialog = new MachineDialog(this,
                        false, String.format("游戏_万圣夜_%s", roomName), gameId);
            }
            // Dismissing the dialog calls the onDialogClosed hook.
            depositDialog.setOnDismissListener(this::onDepositDismissed);
        }
        if (!depositDialog.isShowing()) {
            closeExitLayoutIfVisible();
            if (type == 0) {
                depositDialog.showCoin();
            } else {
                depositDialog.showCard();
            }
        }
    }

    //如需充值
    private void onDepositDismissed(DialogInterface d) {
        onDialogClosed();
    }

    /**
     * Built once with onDareConfirm and onTimerConfirm as its two callbacks.
     */
    public synchronized void showLeaveDialog(int time) {
        if (leaveDialog == null) {
            leaveDialog = new DisembarkDialog(this, this::onDareConfirm, this::onTimerConfirm);
        }

        if (!leaveDialog.isShowing()) {
            leaveDialog.showDialog();
        }
    }


    /**
     * Built once. Starting a team sends a team message with 1 and resets the countdown to 90 with
     * ticking set; expiry shows a toast, sends a team message with 0 and runs onTimerStopped as if
     * the countdown had ended.
     */
    public TeamTimeDialog getTeamDialog() {
        if (teamDialog == null) {
            teamDialog = new TeamTimeDialog(this, new TeamTimeDialog.TeamTimeListener() {
                @Override
                public void onTeamStarted() {
                    GameManager.getInstance().send(MessageFactory.buildTeamMsg(1));
                    timeView.setMax(90);
                    timeView.setTicking(true);
                }

                @Override
                public void onTeamExpired() {
                    showToast("组队时间已截止，正在为您下机...");
                    GameManager.getInstance().send(MessageFactory.buildTeamMsg(0));
                    onTimerStopped();
                }
            });
        }
        return teamDialog;
    }
    /**
     * playInfo goes to the hp view; roomInfo and roomNum go to the bottom head view.
     */
    public void updateRoomInfo(DeviceUserBaseBean r) {
        hpView.setPHeadView(r.playInfo);
        headView.setRoomInfo(r.roomInfo, r.roomNum);
    }
    /**
     * Coins only; shares updateCoinText with handleDeviceUser.
     */
    public void updateScore(ScoreCoinBean r) {
        updateCoinText(r.totalScore, r.coin);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
        }
        if (depositDialog != null && depositDialog.isShowing()) {
            depositDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (pickDialog != null && pickDialog.isShowing()){
            pickDialog.dismiss();
        }
        if (scoreDialog != null && scoreDialog.isShowing()){
            scoreDialog.dismiss();
        }

        if (noScoreDialog != null && noScoreDialog.isShowing()){
            noScoreDialog.dismiss();
        }

        if (dareDialog != null && dareDialog.isShowing()){
            dareDialog.dismiss();
        }
        if (buyCardDialog != null && buyCardDialog.isShowing()){
            buyCardDialog.dismiss();
        }
        if (cardDialog!= null && cardDialog.isShowing()){
            cardDialog.dismiss();
        }
        if (lotteryDialog!= null && lotteryDialog.isShowing()){
            lotteryDialog.dismiss();
        }
        if (nofLayout != null) {
            nofLayout.pause();
        }
        resetAutoView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_game_mgc_player;
    }


    @Override
    public void initViews() {
        super.initViews();
        //固定媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        surfaceRenderer = findViewById(R.id.surfaceView);
        //背景图
        ImageLoader.load(findViewById(R.id.iv_image_top), R.mipmap.gt_bg1);
        ImageLoader.load(findViewById(R.id.iv_image_bottom), R.mipmap.gt_bg1);
        //终点提示
        tipView = findViewById(R.id.tv_mgc_tip);
        dateTextView = findViewById(R.id.tv_date);
        //头像
        headImage = findViewById(R.id.civ_head);
        //神话头饰
        headWearImage = findViewById(R.id.civ_head_wear);
        nameView = findViewById(R.id.tv_name);//昵称
        stateView = findViewById(R.id.tv_state);
        disembarkView = findViewById(R.id.tv_disembark);
        // INVISIBLE at start so isSeated is false until a reply marks the user as seated.
        disembarkView.setVisibility(View.INVISIBLE);

        nameTipView = findViewById(R.id.tv_name_tip);
        hpView = findViewById(R.id.p_hp_layout);
        coinView = findViewById(R.id.tv_coin);

        headView = findViewById(R.id.ll_head);
        headView.setVisibility(View.INVISIBLE);
        hpView.setBottomHead(findViewById(R.id.b_root));
        visitorLayout = findViewById(R.id.visitor_rv);
        joystickView = findViewById(R.id.dv_rocker);
        joystickView.setVisibility(View.GONE);
        openView = findViewById(R.id.tv_open);//游戏开始状态

        offView = findViewById(R.id.tv_off);//等待其他玩家


        // Both start and waiting views stay hidden until the first player update picks one.
        openView.setVisibility(View.GONE);
        offView.setVisibility(View.GONE);

        leftRoot = findViewById(R.id.left_root);
        leftRoot.setVisibility(View.GONE);
        timeView = findViewById(R.id.tv_time);
        timeView.setVisibility(View.GONE);
        launchImage = findViewById(R.id.iv_launch);
        fireImage = findViewById(R.id.iv_fire);
        addHyLayout = findViewById(R.id.ll_add_hy);
        // Countdown end goes to onTimerStopped.
        timeView.setStopTimerListener(this::onTimerStopped);
        autoView = findViewById(R.id.mgc_auto);

        switchView = findViewById(R.id.mgc_qh); //枪管切换

        nofLayout = findViewById(R.id.nof_root);

        nofLayout.setBaseActivity(this);
        adminView = findViewById(R.id.iv_admin);
        // INVISIBLE keeps the admin button's space but hides it from non-admins.
        adminView.setVisibility(App.getInstance().isAdmin ? View.VISIBLE : View.INVISIBLE);

        teamMsgTextView = findViewById(R.id.team_msg_tv);
        teamMsgTextView.setVisibility(View.GONE);

       View teamMessageView = findViewById(R.id.team_msg_iv);
        teamMessageView.setOnClickListener(this::onTeamMsgClick);
        View taskTextView = findViewById(R.id.tv_task);
        View teamTextView = findViewById(R.id.tv_team_task);
        // Feature 0 controls the task, team task and team message views together.
        if (App.getInstance().isFeatureOpen(0)) {
            taskTextView.setVisibility(View.VISIBLE);
            teamTextView.setVisibility(View.VISIBLE);
            teamMessageView.setVisibility(View.VISIBLE);
        } else {
            taskTextView.setVisibility(View.INVISIBLE);
            teamTextView.setVisibility(View.INVISIBLE);
            teamMessageView.setVisibility(View.GONE);
        }
        levelLayout = findViewById(R.id.ll_level);
        levelImage = findViewById(R.id.iv_level);
        levelView = findViewById(R.id.tv_level);
        levelLayout.setVisibility(View.GONE);
        gradeLayout = findViewById(R.id.ll_grade);
        gradeImage = findViewById(R.id.iv_grade);
        gradeView = findViewById(R.id.tv_grade);
        gradeLayout.setVisibility(View.GONE);
        rateLayout = findViewById(R.id.ll_rate);

        shRootLayout = findViewById(R.id.sh_root);
        shMgcImage = findViewById(R.id.sh_mgc);
        ImageLoader.load(shMgcImage, R.mipmap.sh_ic1s);
        shItemView = findViewById(R.id.sh_item);
        shImage = findViewById(R.id.sh_image);
        shNumView = findViewById(R.id.sh_num);
        shItemView.setVisibility(View.GONE);

        nofStopView = findViewById(R.id.nof_stop);
        nofStopView.setVisibility(View.GONE);
        nofStopView.setOnClickListener(this::hideNofStop);
        exitGameLayout = findViewById(R.id.exit_root);
        exitGameLayout.setVisibility(View.GONE);
        exitGameLayout.setStopTimerListener(this::onExitTimeout);

        gxGameLayout = findViewById(R.id.gx_root);
        gxGameLayout.setVisibility(View.GONE);

        buffLayout = findViewById(R.id.buff_root);
        buffLayout.setVisibility(View.INVISIBLE);

        lotteryView = findViewById(R.id.lottery_tv);
        lotteryView.setVisibility(View.GONE);
        View lotteryImage = findViewById(R.id.lottery_iv);
        lotteryImage.setOnClickListener(this::onLotteryClick);


        teamView = findViewById(R.id.team_root);
        teamView.setVisibility(View.GONE);
        teamView.setStopTimerListener(this::onTeamTimeout);
        // Called after headView is bound, which bindCardViews needs.
        bindCardViews();

        // Outside normal mode the tip and coin views stay hidden.
        if (!App.getInstance().isNormalMode()) {
            tipView.setVisibility(View.GONE);
            coinView.setVisibility(View.GONE);
        }

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        headImage.setOnClickListener(this::onReportClick);
        shRootLayout.setOnClickListener(this::onHeadClick);
        View rankLayout = findViewById(R.id.sh_rank);
        rankLayout.setOnClickListener(this::onRankClick);
        View recordLayout = findViewById(R.id.iv_bj);
        recordLayout.setOnClickListener(this::onRecordClick);
        taskTextView.setOnClickListener(this::onTaskClick);
        teamTextView.setOnClickListener(this::onShClick);
        adminView.setOnClickListener(this::onAdminClick);
        findViewById(R.id.iv_tip).setOnClickListener(this::onTipClick);
        findViewById(R.id.tv_music).setOnClickListener(this::onMusicClick);
        findViewById(R.id.iv_setting).setOnClickListener(this::onFeedbackClick);

        tipView.setOnClickListener(this::hideTipView); //终点提示
        coinView.setOnClickListener(this::onDepositClick);
        disembarkView.setOnClickListener(this::onDisembarkClick);
        openView.setOnClickListener(this::onOpenClick); //开始游戏
        fireImage.setOnClickListener(this::onFireClick); //发射子弹
        // Touch-down pauses the countdown only in mode 0. Each fire event stops auto mode when
        // isSelf is false, then reports the seat with type 0 for a single fire, 1 for a long-press
        // start and 2 for its end; without a seat nothing is reported.
        launchImage.setOnGameLongEventListener(new MgcLongImageView.LongEventListener() {
            @Override
            public void onTouchDown() {
                if (timerMode == 0) {
                    timeView.setTicking(false); //暂停闹钟
                }
            }

            @Override
            public void onLongPressStart(boolean isSelf) {
                // 停止任何托管逻辑
                if (!isSelf) {
                    autoView.stopAuto();
                }
                if (seatIndex != -1) {
                    onLongImageEvent(seatIndex, 1);
                }
            }

            @Override
            public void onLongPressEnd(boolean isSelf) {
                if (!isSelf) {
                    autoView.stopAuto();
                }
                if (seatIndex != -1) {
                    // 记录长按事件
                    onLongImageEvent(seatIndex, 2);
                }
            }

            @Override
            public void onSingleFire(boolean isSelf) {
                // 停止任何托管逻辑
                if (!isSelf) {
                    autoView.stopAuto();
                }
                if (seatIndex != -1) {
                    onLongImageEvent(seatIndex, 0);
                }
            }
        });

        autoView.setOnClickListener(this::onAutoClick); //自动

        // While auto mode runs, the launch view is disabled for manual input and fires on its own;
        // ending auto mode reverses both.
        autoView.setAutoTimerListener(new MgcAutoView.AutoTimerListener() {
            @Override
            public void onAutoStart() { //开启
                launchImage.setEnabled(false);
                launchImage.startAutoFire();
            }

            @Override
            public void onAutoEnd() { //托管结束
                launchImage.setEnabled(true);
                launchImage.stopAutoFire();
            }
        });


        switchView.setOnClickListener(this::onSwitchClick); //枪管切换

        addHyLayout.setOnClickListener(this::onAddHyClick);

        // Joystick updates go through onRockerMove, which maps them to onRockerDirection.
        joystickView.setAngleUpdateListener(this::onRockerMove);



    }

    /**
     * Hook, empty here; called from the start tap, both score dialogs and restoreStatus.
     */
    public void startGame() {
    }

}
