/*
 * Runs the player screen of a game room. initViews binds the widgets, hides the play controls and
 * wires every click handler. Server replies come in through handleEnterResult, handleUpdateResult,
 * updateScoreCoin and showResult, which redraw the seat through updateDeviceUser and set the score
 * texts. Whether the local user holds the seat is read back from disembarkView's visibility
 * (isOnboard), so that view's state also decides back-press, exit-countdown and head-click
 * behaviour. Dialogs are built on first use and then reused, dismissed in onPause and destroyed in
 * onDestroy. Subclasses add behaviour through empty hooks such as notifyChanged and onStateEnter.
 */
package com.selrivel.mwbox.ui.game.ttq;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import mvp.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.deposit.GameTipDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.dialog.task.TaskDialog;
import com.selrivel.mwbox.ui.game.utils.GameMediaManager;
import com.selrivel.mwbox.utils.CommonUtils;
import com.selrivel.mwbox.utils.SoundPlayer;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.MyTimeProgress;
import com.selrivel.mwbox.widget.RefreshNetWorkView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.VisitorLayout;

import config.Urls;

import imageloader.ImageLoader;
import helper.NumberUtils;
import util.StatusBarUtils;

import org.webrtc.SurfaceViewRenderer;

import gamedialog.LoadingDialog;
import gamedialog.LoseDialog;
import gamedialog.DisembarkDialog;
import gamedialog.ResultDialog;

import socket.GameManager;

/**
 * 跳跳球玩家基础
 */
public abstract class TtqPlayerBaseActivity<P extends BasePresenter> extends BaseActivity<P> {
    public SurfaceViewRenderer videoView; // 视频渲染
    public SoundPlayer soundPlayer; // 音乐播放器

    public NofFrameLayout nofRoot; // 全区通知
    public ExitGameLayout exitLayout; // 退出房间
    private DisembarkDialog quitDialog; // 退出房间
    private GameTipDialog tipDialog;
    public LoadingDialog loadingDialog; // 加载提示
    private ResultDialog winDialog; // 获胜提示
    private LoseDialog loseDialog; // 失败提示

    public CircleImageView headView; // 头像
    public DateTextView dateView; // 日期
    public VisitorLayout visitorLayout; // 观看人员
    public GameHeadView headInfoView; // 游戏房间信息
    public RefreshNetWorkView wifiView; // wifi
    public RefreshView nameView, stateView, disembarkView, nameTipView; // 游戏用户信息
    public RefreshView levelView; // 人物等级信息
    public AppCompatImageView levelImage; // 等级图标
    public View levelLayout; // 等级布局
    public RefreshView coinView, scoreView; // 游戏币,游戏积分
    public MyTimeProgress timeProgress; // 计时进度
    public View offButton; // 上机按钮
    public RefreshView openView, offView; // 开始，停止游戏
    public View faceView; // 换脸
    public RefreshView getScoreView; // 结算
    public View currentLayout; // 当前积分布局
    public RefreshView currentView; // 当前积分
    public View taskView; // 开启任务气泡
    public View adminView; // 管理员标识
    /**
     * Read by showTipDialog as part of the tip dialog's label, but only when that dialog is first
     * built.
     */
    public String title;
    public String roomId;
    public String ownerId;
    /**
     * updateScore compares each new score with this value to decide whether to play the effect
     * sound; null or empty counts as "0".
     */
    public String scoreText; // 上次积分

    /**
     * resetStage and clearStage both set it back to 0; nothing in this class sets a non-zero
     * value.
     */
    public int stage; // 0空闲状态

    /**
     * The fast-click guard drops repeated taps; the chosen settings come back through
     * onSettingApplied.
     */
    private void onMusicClick(View view) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        new GameSettingDialog(this, true).allShow(this::onSettingApplied);
    }

    /**
     * Stores the flags before closing the dialog, so the new values already apply when it
     * disappears.
     */
    private void onSettingApplied(Dialog dialog, boolean music, boolean effect, boolean vibration) {
        saveSettings(music, effect, vibration);
        dialog.dismiss();
    }

    /**
     * Background music is switched only when the music flag actually changes. Off to off, or on to
     * on, makes no call to GameMediaManager.
     */
    public void saveSettings(boolean music, boolean effect, boolean vibration) {
        // The effect flag is stored whatever its old value and gates stopMusic and playMusic at
        // once.
        App.getInstance().effectEnabled = effect;
        App.getInstance().vibrationEnabled = vibration;
        // 仅在音乐开关变化时切换背景音乐
        if (App.getInstance().musicEnabled) {
            App.getInstance().musicEnabled = music;
            if (!music) {
                GameMediaManager.getInstance().playBackgroundMusic(false);
            }
        } else {
            App.getInstance().musicEnabled = music;
            if (music) {
                GameMediaManager.getInstance().playBackgroundMusic(true);
            }
        }
    }

    /**
     * Opens the task dialog only when checkLogin returns true.
     */
    private void onTaskClick(View view) {
        if (!CommonUtils.isFastClick() && checkLogin()) {
            new TaskDialog(this, true).showDialog();
        }
    }

    /**
     * Asks for confirmation before leaving the seat rather than leaving straight away.
     */
    private void onDisembarkClick(View view) {
        if (!CommonUtils.isFastClick()) {
            showQuitDialog(0);
        }
    }

    private void onCoinClick(View view) {
        if (!CommonUtils.isFastClick()) {
            showTipDialog();
        }
    }

    /**
     * Stops the effect sound, and the rest of starting is left to notifyChanged, which is empty in
     * this class.
     */
    private void onOpenClick(View view) {
        if (!CommonUtils.isFastClick()) {
            // 开启游戏
            stopMusic();
            notifyChanged();
        }
    }

    /**
     * Lets the subclass react through notifyChanged before the win dialog closes.
     */
    private void onWinConfirm(Dialog dialog) {
        notifyChanged();
        dialog.dismiss();
    }

    /**
     * Same order as the win confirmation: notify first, then close.
     */
    private void onLoseConfirm(Dialog dialog) {
        notifyChanged();
        dialog.dismiss();
    }

    /**
     * When checkGameReady fails, it shows a toast and the dialog stays open; otherwise a loading
     * dialog covers the wait until showResult or onPause dismisses it, and onStateEnter gets 1.
     */
    private void onQuitConfirm(Dialog dialog) {
        // 退出房间
        if (checkGameReady()) {
            showLoadingDialog();
            onStateEnter(1);
            dialog.dismiss();
        }
    }

    /**
     * showTimeProgress does nothing while the bar is still visible, so the countdown restarts from
     * the beginning only if it had been hidden.
     */
    private void onQuitCancel(Dialog dialog) {
        // 取消，继续倒计时
        showTimeProgress();
        dialog.dismiss();
    }

    /**
     * Every play control starts hidden or gone, and updateDeviceUser later decides which ones
     * show; it must run before any update method, since those use the views found here.
     */
    @Override
    public void initViews() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setPaddingTop(this, findViewById(R.id.ll_title));
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        videoView = findViewById(R.id.surfaceView);
        dateView = findViewById(R.id.tv_date);
        headView = findViewById(R.id.civ_head);
        nameView = findViewById(R.id.tv_name);
        stateView = findViewById(R.id.tv_state);
        wifiView = findViewById(R.id.tv_wifi);
        disembarkView = findViewById(R.id.tv_disembark);
        nameTipView = findViewById(R.id.tv_name_tip);
        headInfoView = findViewById(R.id.cl_head);
        visitorLayout = findViewById(R.id.visitor_rv);
        coinView = findViewById(R.id.tv_coin);
        scoreView = findViewById(R.id.tv_score);
        timeProgress = findViewById(R.id.mp_progress);
        offButton = findViewById(R.id.bt_off);
        offView = findViewById(R.id.tv_off);
        openView = findViewById(R.id.tv_open);
        faceView = findViewById(R.id.iv_face);
        getScoreView = findViewById(R.id.tv_get_score);
        disembarkView.setVisibility(View.INVISIBLE);
        timeProgress.setVisibility(View.INVISIBLE);
        offButton.setVisibility(View.GONE);
        openView.setVisibility(View.GONE);
        faceView.setVisibility(View.GONE);
        getScoreView.setVisibility(View.GONE);
        currentLayout = findViewById(R.id.ll_current);
        currentView = findViewById(R.id.tv_current);
        currentLayout.setVisibility(View.GONE);
        // Runs after currentView is found; "0" never plays a sound and sets the comparison
        // baseline in scoreText to "0".
        updateScore("0");
        nofRoot = findViewById(R.id.nof_root);
        nofRoot.setBaseActivity(this);
        adminView = findViewById(R.id.iv_admin);
        // INVISIBLE rather than GONE keeps the icon's space in the layout for non-admins.
        adminView.setVisibility(App.getInstance().isAdmin ? View.VISIBLE : View.INVISIBLE);
        View taskButton = findViewById(R.id.tv_task);
        // The task button shows only when isModuleOpen(1) returns true.
        taskButton.setVisibility(!App.getInstance().isModuleOpen(1) ? View.INVISIBLE : View.VISIBLE);
        taskView = findViewById(R.id.v_task);
        taskView.setVisibility(View.INVISIBLE);
        levelLayout = findViewById(R.id.ll_level);
        levelImage = findViewById(R.id.iv_level);
        levelView = findViewById(R.id.tv_level);
        levelLayout.setVisibility(View.GONE);
        exitLayout = findViewById(R.id.exit_root);
        exitLayout.setVisibility(View.GONE);
        // When the exit countdown runs out, onExitTimeout decides whether the activity closes.
        exitLayout.setStopTimerListener(this::onExitTimeout);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        headView.setOnClickListener(this::onHeadClick);
        adminView.setOnClickListener(this::onAdminClick);
        findViewById(R.id.tv_tip).setOnClickListener(this::onTipClick);
        findViewById(R.id.tv_music).setOnClickListener(this::onMusicClick);
        taskButton.setOnClickListener(this::onTaskClick);
        disembarkView.setOnClickListener(this::onDisembarkClick);
        // When the play timer ends, control goes to onTimeUp.
        timeProgress.setStopTimerListener(this::onTimeUp);
        coinView.setOnClickListener(this::onCoinClick);
        openView.setOnClickListener(this::onOpenClick);
        faceView.setOnClickListener(this::onFaceClick);
        getScoreView.setOnClickListener(this::onScoreClick);
    }

    /**
     * Goes through onBackPressed, so a seated player gets the quit dialog instead of leaving.
     */
    private void onCloseClick(View view) {
        if (!CommonUtils.isFastClick()) {
            onBackPressed();
        }
    }

    /**
     * Does nothing when effects are off or when soundPlayer is still null; this class never
     * assigns soundPlayer.
     */
    public void stopMusic() {
        if (App.getInstance().effectEnabled && soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    /**
     * Guarded the same way as stopMusic.
     */
    public void playMusic() {
        if (App.getInstance().effectEnabled && soundPlayer != null) {
            soundPlayer.play();
        }
    }

    /**
     * Reporting is offered only to a logged-in viewer who is not seated, while GameManager holds a
     * non-empty playerId, meaning someone occupies the seat.
     */
    private void onHeadClick(View view) {
        if (!CommonUtils.isFastClick() && checkLogin() && !isOnboard() && !TextUtils.isEmpty(GameManager.getInstance().playerId)) {
            new ReportDialog(this).showDialog();
        }
    }

    private void onFaceClick(View view) {
        if (!CommonUtils.isFastClick()) {
            stopMusic();
            onCoinDetail();
        }
    }

    /**
     * Stops the effect sound and then hands off to the onScoreDetail hook.
     */
    private void onScoreClick(View view) {
        // 结算
        if (!CommonUtils.isFastClick()) {
            stopMusic();
            onScoreDetail();
        }
    }

    /**
     * The admin dialog opens only when both the network and the game connection are up.
     */
    private void onAdminClick(View view) {
        if (!CommonUtils.isFastClick() && checkGameReady()) {
            // 管理员标识
            new AdminDialog(this).showDialog();
        }
    }

    private void onTipClick(View view) {
        if (!CommonUtils.isFastClick()) {
            // 玩法介绍
            new WebDialog(this).loadUrl(Urls.WEB_URL + "5");
        }
    }

    /**
     * Returns early when the stage is already 0, so notifyChanged fires only on a real change:
     * stage 2 becomes 0 with one notification, and calling again does nothing.
     */
    public void resetStage() {
        if (stage == 0) {
            return;
        }
        stage = 0;
        notifyChanged();
    }

    /**
     * Resets the stage like resetStage but never notifies.
     */
    public void clearStage() {
        if (stage != 0) {
            stage = 0;
        }
    }

    /**
     * Empty and synchronized here; it is public and non-final, so a subclass can override it.
     */
    public synchronized void notifyChanged() {

    }
    // 更新设备用户信息
    public void updateDeviceUser(DeviceUserBaseBean resultBean) {
        visitorLayout.setVisitors(resultBean.mRoomInfo);
        headInfoView.setRoomInfo(resultBean.roomInfo, resultBean.roomNum);
        // A null play bean at index 0 means the seat is empty, so the shared player in GameManager
        // is cleared as well.
        DeviceUserBean userBean = resultBean.getPlayBean(0);
        if (userBean == null) {
            GameManager.getInstance().setPlayer(null, null, null);
            // In the empty-seat case disembarkView goes INVISIBLE, so isOnboard is false; the open
            // button appears and the exit countdown starts.
            levelLayout.setVisibility(View.GONE);
            disembarkView.setVisibility(View.INVISIBLE);
            nameView.setText(getString(R.string.gt_tip15));
            stateView.setText(getString(R.string.gt_tip16));
            stateView.setTextColor(getResColor(R.color.color_FFFFFF));
            headView.setImageResource(R.mipmap.ge_head);
            offButton.setVisibility(View.GONE);
            openView.setVisibility(View.VISIBLE);
            faceView.setVisibility(View.GONE);
            getScoreView.setVisibility(View.GONE);
            updateScore("0");
            // 显示退出布局
            showExitLayout();
            hideTimeProgress();
            resetStage();
        } else {
            GameManager.getInstance().setPlayer(userBean.userId, userBean.userNick, userBean.userImage);
            nameView.setText(userBean.userNick);
            stateView.setText(getString(R.string.gt_tip17));
            stateView.setTextColor(getResColor(R.color.color_FCCF44));
            ImageLoader.load(headView, userBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            // The rank row hides when rankName is empty and shows the rank name and icon
            // otherwise.
            if (TextUtils.isEmpty(userBean.rankName)) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelView.setText(userBean.rankName);
                ImageLoader.load(levelImage, userBean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            }
            // 显示游戏时计时条
            if (!TextUtils.isEmpty(userBean.userId) && TextUtils.equals(userBean.userId, App.getInstance().userId)) {
                disembarkView.setVisibility(View.VISIBLE);
                offButton.setVisibility(View.GONE);
                openView.setVisibility(View.GONE);
                faceView.setVisibility(View.VISIBLE);
                getScoreView.setVisibility(View.VISIBLE);
                hideExitLayout();
                showTimeProgress();
            } else {
                // Another user holds the seat: the local view shows the off button, resets the
                // score, starts the exit countdown and clears the stage without notifying.
                disembarkView.setVisibility(View.GONE);
                offButton.setVisibility(View.VISIBLE);
                openView.setVisibility(View.GONE);
                faceView.setVisibility(View.GONE);
                getScoreView.setVisibility(View.GONE);
                updateScore("0");
                // 显示退出布局
                showExitLayout();
                hideTimeProgress();
                clearStage();
            }
        }
    }

    /**
     * The round score goes through updateScore, which may play the sound, while the totals are
     * shown as received.
     */
    public void updateScoreCoin(ScoreCoinBean scoreCoinBean) {
        updateScore(scoreCoinBean.score);
        updateTotals(scoreCoinBean.totalScore, scoreCoinBean.coin);
    }

    /**
     * Both strings are set as they arrive, with no formatting.
     */
    public void updateTotals(String score, String coin) {
        scoreView.setText(score);
        coinView.setText(coin);
    }

    /**
     * A null or empty score is ignored and leaves scoreText unchanged. For example, with scoreText
     * "10" a score of "15" plays the sound when NumberUtils.isGreater reports it higher, and then
     * "15" becomes the new baseline.
     */
    private void updateScore(String score) {
        if (!TextUtils.isEmpty(score)) {
            currentView.setText(String.format(getString(R.string.gj_tip2), score));
            if (!TextUtils.equals("0", score) && NumberUtils.isGreater(score, TextUtils.isEmpty(scoreText) ? "0" : scoreText)) {
                playMusic();
            }
            scoreText = score;
        }
    }

    /**
     * Built once and reused; it is not shown a second time while already visible.
     */
    private synchronized void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
    }

    /**
     * Starts only from hidden, and resets first so each start begins a full countdown.
     */
    private void showTimeProgress() {
        if (timeProgress.getVisibility() != View.VISIBLE) {
            timeProgress.reset();
            timeProgress.setVisibility(View.VISIBLE);
            timeProgress.start();
        }
    }

    /**
     * Does nothing when the bar is already hidden, so it can be called repeatedly.
     */
    public void hideTimeProgress() {
        if (timeProgress.getVisibility() == View.VISIBLE) {
            timeProgress.reset();
            timeProgress.setVisibility(View.INVISIBLE);
            timeProgress.stop();
        }
    }

    /**
     * Hands the time-up over to the subclass only if the bar is visible, both connections are up
     * and no loading dialog is showing; in every other case it only resets the bar.
     */
    public void onTimeUp() {
        if (timeProgress.getVisibility() == View.VISIBLE && CommonUtils.isNetworkConnected() && GameManager.getInstance().isConnected()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                timeProgress.stop();
                timeProgress.setVisibility(View.INVISIBLE);
                showLoadingDialog();
                // A state of 2 marks time running out; onQuitConfirm uses 1.
                onStateEnter(2);
                return;
            }
        }
        timeProgress.reset();
    }

    /**
     * A result with a non-empty mac different from this device's is refused with a toast; an empty
     * mac is accepted.
     */
    public synchronized void showResult(ScoreCoinBean resultBean) {
        if (!TextUtils.isEmpty(resultBean.mac) && !TextUtils.equals(resultBean.mac, GameManager.getInstance().getMac())) {
            showToast(getString(R.string.game_tip2));
            return;
        }
        // The loading dialog closes before the score check, so a result without a score still
        // removes it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Skips opening a dialog on an activity that is finishing.
        if (TextUtils.isEmpty(resultBean.score) || isFinishing()) {
            return;
        }
        // 成功提示
        if (NumberUtils.parseDouble(resultBean.score, 0) > 0) {
            if (winDialog == null) {
                winDialog = new ResultDialog(this, null, this::onWinConfirm);
            }
            if (!winDialog.isShowing()) {
                winDialog.showScore(resultBean.score);
            }
        } else {
            if (loseDialog == null) {
                loseDialog = new LoseDialog(this, null, this::onLoseConfirm);
            }
            if (!loseDialog.isShowing()) {
                loseDialog.showDialog();
            }
        }
    }

    /**
     * The dialog is built on first use and not shown again while already open.
     */
    public synchronized void showQuitDialog(int style) {
        if (quitDialog == null) {
            quitDialog = new DisembarkDialog(this, this::onQuitConfirm, this::onQuitCancel);
        }
        if (!quitDialog.isShowing()) {
            quitDialog.showDialog();
        }
    }

    /**
     * A null bean is ignored. For ret 1, the score baseline is reset to "0" before the seat and
     * totals are redrawn; 1001 opens the coin tip; 1002 and 1003 show toasts; 1004 redraws only
     * the seat; any other code does nothing.
     */
    public void handleEnterResult(DeviceUserBaseBean resultBean) {
        if (resultBean == null) {
            return;
        }
        int ret = resultBean.ret;
        if (ret == 1) {
            updateScore("0");
            updateDeviceUser(resultBean);
            updateTotals(resultBean.totalScore, resultBean.coin);
        } else if (ret == 1001) {
            showTipDialog();
        } else if (ret == 1002) {
            showToast(getString(R.string.game_tip9));
        } else if (ret == 1003) {
            showToast(getString(R.string.game_tip10));
        } else if (ret == 1004) {
            updateDeviceUser(resultBean);
        }
    }

    /**
     * Expects a non-null bean. For ret 1, a result with a different non-empty mac only shows a
     * toast; otherwise the seat is redrawn and the quit dialog closes. For 1004 the seat is
     * redrawn and the quit dialog stays as it is.
     */
    public void handleUpdateResult(DeviceUserBaseBean resultBean) {
        int ret = resultBean.ret;
        if (ret == 1) {
            if (!TextUtils.isEmpty(resultBean.mac) && !TextUtils.equals(resultBean.mac, GameManager.getInstance().getMac())) {
                showToast(getString(R.string.game_tip2));
            } else {
                updateDeviceUser(resultBean);
                dismissQuitDialog();
            }
        } else if (ret == 1004) {
            updateDeviceUser(resultBean);
        }
    }

    /**
     * The label reads title only when the dialog is first built. The exit countdown is paused
     * before the coin view opens, and this class never resumes it; the dismiss listener forwards
     * to onTipDismissed.
     */
    public synchronized void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new GameTipDialog(this, true, String.format("游戏_跳跳球_%s", title));
            tipDialog.setOnDismissListener(this::onTipDismiss);
        }
        if (!tipDialog.isShowing()) {
            stopExitCountdown();
            tipDialog.showCoin();
        }
    }

    private void onTipDismiss(DialogInterface dialog) {
        onTipDismissed();
    }

    /**
     * Empty hook called whenever the tip dialog is dismissed.
     */
    public void onTipDismissed() {

    }

    /**
     * Empty hook; it receives 1 after a confirmed quit and 2 when the play timer ends.
     */
    public void onStateEnter(int state) {

    }

    public void dismissQuitDialog() {
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
    }

    /**
     * Pauses the countdown only while the exit layout is visible.
     */
    public void stopExitCountdown() {
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.pauseTimer();
        }
    }

    /**
     * Starts only from GONE, so repeated seat updates don't restart a countdown that is already
     * running.
     */
    public void showExitLayout() {
        if (exitLayout.getVisibility() == View.GONE) {
            exitLayout.setVisibility(View.VISIBLE);
            exitLayout.startTimer();
        }
    }

    /**
     * Stops the timer as well as hiding the layout, so the countdown can't fire later.
     */
    public void hideExitLayout() {
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.GONE);
            exitLayout.stopTimer();
        }
    }

    /**
     * Closes the activity when the countdown runs out, unless the user is seated or is an admin.
     */
    public void onExitTimeout() {
        hideExitLayout();
        if (!isOnboard() && !App.getInstance().isAdmin) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A seated player must confirm through the quit dialog rather than leaving directly.
        if (isOnboard()) {
            showQuitDialog(3);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The null checks are needed because the dialogs are built lazily and the views may not be
     * bound; the widgets are released before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (quitDialog != null) {
            quitDialog.onDestroy();
        }
        if (tipDialog != null) {
            tipDialog.onDestroy();
        }
        if (loadingDialog != null) {
            loadingDialog.onDestroy();
        }
        if (winDialog != null) {
            winDialog.onDestroy();
        }
        if (loseDialog != null) {
            loseDialog.onDestroy();
        }
        if (nofRoot != null) {
            nofRoot.release();
        }
        if (timeProgress != null) {
            timeProgress.release();
        }
        if (wifiView != null) {
            wifiView.release();
        }
        if (dateView != null) {
            dateView.release();
        }
        if (exitLayout != null) {
            exitLayout.release(); // 释放资源
        }
        if (visitorLayout != null) {
            visitorLayout.release();
        }
        super.onDestroy();
    }

    /**
     * Closes any open dialog when the screen goes to the background; the wifi view pauses here and
     * resumes in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (wifiView != null) {
            wifiView.pause();
        }
        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (winDialog != null && winDialog.isShowing()) {
            winDialog.dismiss();
        }
        if (loseDialog != null && loseDialog.isShowing()) {
            loseDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wifiView != null) {
            wifiView.resume();
        }
    }

    /**
     * Needs videoView from initViews. The current music flag is passed in, and sound results come
     * back through onSoundResult.
     */
    public void initGameSdk() {
        GameMediaManager.getInstance().init(App.getInstance().musicEnabled, videoView, this::onSoundResult);
        GameMediaManager.getInstance().bindActivity(this);
    }

    public void onSoundResult(String url) {

    }

    /**
     * True only after updateDeviceUser matched the local user to the seat; the empty-seat branch
     * makes the view INVISIBLE and the other-user branch makes it GONE, so both give false.
     */
    public boolean isOnboard() {
        return disembarkView.getVisibility() == View.VISIBLE;
    }

    /**
     * Empty hook reached from the score button after the effect sound stops.
     */
    public void onScoreDetail() {

    }

    /**
     * Empty hook reached from the face button after the effect sound stops.
     */
    public void onCoinDetail() {

    }

    /**
     * The network is checked first, so when both the network and the game connection are down only
     * the network toast appears.
     */
    public boolean checkGameReady() {
        if (!CommonUtils.isNetworkConnected()) {
            showToast(getString(R.string.network_error));
            return false;
        }
        if (!GameManager.getInstance().isConnected()) {
            showToast(getString(R.string.game_open));
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_ttq_player;
    }
}
