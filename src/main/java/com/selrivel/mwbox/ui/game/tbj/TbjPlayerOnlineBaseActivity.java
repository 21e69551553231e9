/*
 * Runs an online game screen where one player at a time takes the seat of a machine shown through
 * a WebRTC renderer, inserts coins, watches score gains and opens gift, card, task and settings
 * dialogs. initView binds every view and then calls bindClickListeners; clicks go to private
 * handlers that usually filter fast repeats through AppUtils.isFastClick and then call public
 * hooks such as startBet, onRoundEnd, joinTask or refreshRoom, which are empty here. Server
 * replies enter through handleJoinResult, handleLeaveResult, handleScoreCoin and updateSeatInfo,
 * and updateSeatInfo decides whether this user holds the seat by comparing user ids. isSeated
 * reads that decision back from the visibility of disembarkText, so many guards depend on
 * updateSeatInfo having run. Dialogs are created lazily and reused, dismissed in onPause and
 * destroyed in onDestroy, and each frame passed to onFrame is saved, compressed and handed to
 * onCompressed.
 */
package com.selrivel.mwbox.ui.game.tbj;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvp.BasePresenter;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.GiftNewUserBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.game.TBJTaskBean;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.card.CardDialog;
import com.selrivel.mwbox.dialog.deposit.MachineDialog;
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.game.tbj.BetDialog;
import com.selrivel.mwbox.dialog.gift.GiftDialog;
import com.selrivel.mwbox.dialog.gift.GiftPackDialog;
import com.selrivel.mwbox.dialog.gift.GiftRewardDialog;
import com.selrivel.mwbox.dialog.lottery.LotteryDialog;
import com.selrivel.mwbox.dialog.nof.NofFrameLayout;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.dialog.sh.mgc.BuyCardDialog;
import com.selrivel.mwbox.dialog.sh.tbj.TbjClownDialog;
import com.selrivel.mwbox.dialog.task.TaskDialog;
import com.selrivel.mwbox.ui.game.main.BannerGameGiftKAdapter;
import com.selrivel.mwbox.ui.game.utils.GameMediaManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.SoundPlayer;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.DateTextView;
import com.selrivel.mwbox.widget.ExitGameLayout;
import com.selrivel.mwbox.widget.FlyNumView;
import com.selrivel.mwbox.widget.GameAtView;
import com.selrivel.mwbox.widget.GameHeadView;
import com.selrivel.mwbox.widget.GamePlayerAvatarView;
import com.selrivel.mwbox.widget.GameTeamView;
import com.selrivel.mwbox.widget.GxGameLayout;
import com.selrivel.mwbox.widget.MyTimeProgress;
import com.selrivel.mwbox.widget.MyTimeTextView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.VisitorLayout;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.bannerview.BannerViewPager;
import com.selrivel.mwbox.widget.buff.BuffConstraintLayout;

import java.io.File;
import java.util.List;

import org.webrtc.EglRenderer;
import org.webrtc.SurfaceViewRenderer;

import config.Urls;
import socket.GameManager;
import socket.MessageFactory;
import callback.SimpleCallback;
import team.TeamTimeDialog;
import gamedialog.DisembarkDialog;
import gamedialog.LoseDialog;
import gamedialog.ResultDialog;
import gamedialog.LoadingDialog;
import tip.TipDialog;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import helper.NumberUtils;
import imageloader.ImageLoader;
import util.StatusBarUtils;

public abstract class TbjPlayerOnlineBaseActivity<P extends BasePresenter> extends BaseActivity<P>implements EglRenderer.FrameListener {

    /**
     * Shown in initView only for staff mode or tester accounts; its click opens the admin dialog
     * after isOpen passes.
     */
    public View adminIcon;
    public RefreshView coinText, scoreText;

    /**
     * Holds the current score line; it is visible only while this user holds the seat.
     */
    public View currentLayout;
    public RefreshView currentText;
    /**
     * Baseline that updateScore subtracts from to get the floating gain; an empty value counts as
     * "0".
     */
    public String lastScore; // 上次的分数
    public FlyNumView flyNumView;

    /**
     * Starts hidden in initView and hides itself again when clicked.
     */
    public RefreshView nofStop;

    public View gameRoot;
    public DateTextView dateView;
    public CircleImageView headImage;
    public CircleImageView headWearImage;
    public RefreshView nameText;
    public GameHeadView headView;
    public GamePlayerAvatarView avatarView;
    /**
     * Video surface handed to GameMediaManager.init and used as the frame source for onFrame once
     * registerFrameListener runs.
     */
    public SurfaceViewRenderer renderer;
    /**
     * Auto-coin toggle; updateBetButton sets its label and its auto state, and its listener feeds
     * single-coin bets while auto runs.
     */
    public GameAtView coinAtView;
    public GxGameLayout gxLayout;

    public View teamMsgText;
    public GameTeamView teamView;
    private TeamTimeDialog teamTimeDialog;
    public View levelLayout;
    public AppCompatImageView levelIcon;
    public RefreshView levelText;

    public View gradeLayout;
    public AppCompatImageView gradeIcon;
    public RefreshView gradeText;

    public View repairIcon, settingIcon;
    public View tipIcon, brushButton;
    public VisitorLayout visitorLayout;

    public NofFrameLayout nofFrame;
    /**
     * Countdown shown while this user is seated; when its timer stops, onCountdownEnd decides
     * between pausing and removing the player.
     */
    public MyTimeProgress timeProgress;

    /**
     * offText, openText and offButton, together with coinRoot, form the seat controls, and
     * updateSeatSelection leaves exactly one of openText, offButton and coinRoot visible.
     */
    public RefreshView offText, openText;
    public View offButton, coinRoot;

    public View coin1Root;
    public RefreshView coin1Tip, coin1Text;

    public View coin2Root;
    public RefreshView coin2Tip, coin2Text;

    public RefreshView nameTip;

    public BannerViewPager<GiftNewUserBean> bannerPager;

    public BuffConstraintLayout buffLayout;

    public View taskView;
    public View taskLine;

    /**
     * Its timer end calls onExitTimeout, which can close the screen for idle viewers.
     */
    public ExitGameLayout exitLayout; // 退出倒计时
    /**
     * Start timer shown once after seating; betting stays disabled until onTimerStop runs.
     */
    public MyTimeTextView timeText;

    public RefreshView lotteryTv;

    public RefreshView jackpot1, jackpot2, jackpot3, allJackpot;
    public RefreshView jackpot1Score, jackpot2Score, jackpot3Score, allJackpotScore;

    public View shItem;
    public View cardZjRoot;
    public AppCompatImageView shTbjIcon;
    public AppCompatImageView onlineAnim;
    public RefreshView disembarkText;
    public RefreshView cardNum, shNum, shTip;

    /**
     * Mode last passed to showTipDialog; when it is 1, onCountdownEnd pauses the countdown instead
     * of removing the player.
     */
    public int tipMode;
    /**
     * Starts at -1; passed as a string to the feedback and tip dialogs.
     */
    public int roomNum = -1;
    /**
     * Used in the MachineDialog title and as the divisor input when showBetDialog computes the bet
     * ceiling.
     */
    public String roomName;
    /**
     * Passed to AppUtils.saveFrame for every captured frame.
     */
    public String savePath;

    public TbTaskAdapter taskAdapter;

    private GiftDialog giftDialog;
    private GiftPackDialog giftPackDialog;
    private GiftRewardDialog rewardDialog;
    private CardDialog cardDialog; // 卡片相关弹框
    private LotteryDialog lotteryDialog;
    private BuyCardDialog buyCardDialog;
    private TranslateAnimation slideAnimation;
    private TipDialog tipDialog;
    private MachineDialog onlineDialog;
    private BetDialog betDialog;
    private DisembarkDialog exitDialog;
    private ResultDialog scoreDialog;
    private LoseDialog emptyScoreDialog;
    public LoadingDialog waitDialog;

    public String roomKey;
    public String roomTitle;
    public String roomCode;

    /**
     * May be null; each play method checks it together with the matching sound or voice switch.
     */
    public SoundPlayer voiceController;

    /**
     * While true, the auto-bet callback from coinAtView does not start a bet.
     */
    private boolean autoPlaying = false;

    /**
     * Keeps startOnlineMusic from starting playback twice; stopOnlineMusic clears it.
     */
    public boolean onlineStarted;

    /**
     * Posted one second after a successful join, because handleJoinResult stopped the music; it
     * restarts the music only if the reply did not seat this user.
     */
    private void resumeMusicIfIdle() {
        if (!isSeated()) {
            startOnlineMusic();
        }
    }

    /**
     * Slides shItem upward by five times its own height over 3000 ms, so a 40 px tall item ends
     * 200 px up. fillAfter is false, so the view snaps back, and the end listener hides it so that
     * showRecoveryTip, which only runs while shItem is GONE, can show it again.
     */
    private TranslateAnimation createSlideAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -5f);
        animation.setFillAfter(false);
        animation.setFillBefore(true);
        animation.setDuration(3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (shItem != null) {
                    shItem.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    /**
     * Called only from onDestroy, alongside the other dialog teardown.
     */
    private void destroyGiftDialogs() {
        if (giftDialog != null) giftDialog.onDestroy();
        if (giftPackDialog != null) giftPackDialog.onDestroy();
        if (rewardDialog != null) rewardDialog.onDestroy();
    }

    /**
     * Called from onPause; the reward dialog gets close type 0 before it is dismissed.
     */
    private void dismissDialogs() {
        if (giftDialog != null && giftDialog.isShowing()) giftDialog.dismiss();
        if (giftPackDialog != null && giftPackDialog.isShowing()) giftPackDialog.dismiss();
        if (rewardDialog != null && rewardDialog.isShowing()) { rewardDialog.setCloseType(0); rewardDialog.dismiss(); }
    }

    /**
     * Called at the end of initView so that all three seat controls start unselected;
     * updateSeatSelection's early returns rely on the selected flags, so the first real seat
     * update always applies.
     */
    private void resetButtonStates() {
        coinRoot.setSelected(false);
        offButton.setSelected(false);
        openText.setSelected(false);

        offButton.setVisibility(View.INVISIBLE);
        openText.setVisibility(View.INVISIBLE);
        coinRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * The banner stays hidden until setBannerData receives a non-empty list, and page clicks are
     * routed to onBannerItemClick.
     */
    private void initBannerView() {
        bannerPager = findViewById(R.id.gift_banner);
        bannerPager.setAdapter(new BannerGameGiftKAdapter());
        bannerPager.setIndicatorVisibility(View.GONE);
        bannerPager.setPageStyle(4);
        bannerPager.setScrollDuration(800);
        bannerPager.setAutoPlay(true);
        bannerPager.setVisibility(View.GONE);
        bannerPager.setOnPageClickListener((view, position) -> onBannerItemClick(view, position));
    }

    private void onOnlineDialogDismiss(DialogInterface di) { onOnlineDialogClosed(); }

    private void onLotteryDismiss(DialogInterface di) { setLotteryOpen(false); }

    /**
     * Only a reward dialog that reports a recharge goes on to open the coin-mode machine dialog.
     */
    private void onRewardDialogDismiss(DialogInterface di) { if (rewardDialog.isRecharge()) showOnlineDialog(0); }

    /**
     * Removing first keeps repeated joins from adding this listener twice; a failed removal is
     * printed and ignored, and the listener is then added with scale 1f.
     */
    private void registerFrameListener() { try { renderer.removeFrameListener(this); } catch (Exception e) { e.printStackTrace(); } renderer.addFrameListener(this, 1f); }

    /**
     * The size check guards against a click on a position the current data no longer has.
     * chargeFlag 0 opens the gift dialog, 1 the gift pack and 2 the reward dialog; any other value
     * does nothing.
     */
    private void onBannerItemClick(View view, int position) {
        if (bannerPager.getData().size() > position) {
            GiftNewUserBean newUserBean = bannerPager.getData().get(position);
            if (!AppUtils.isFastClick() && newUserBean != null) {
                if (newUserBean.chargeFlag == 0) getGiftDialog().showGift(newUserBean);
                else if (newUserBean.chargeFlag == 1) getGiftPackDialog().showGift(newUserBean);
                else if (newUserBean.chargeFlag == 2) getRewardDialog().showGift(newUserBean);
            }
        }
    }

    private void onStopClick(View view) { nofStop.setVisibility(View.GONE); }
    private void onTeamMsgClick(View view) { if (beInvitedDialog != null) beInvitedDialog.showInvite(); }
    private void onLotteryClick(View view) { if (!AppUtils.isFastClick()) setLotteryOpen(true); }

    /**
     * Fired when the team view timer ends; only the seated user gets the team-time dialog, and the
     * team view is hidden first.
     */
    private void onTeamTimeout() {
        if (isSeated()) {
            teamView.setVisibility(View.GONE);
            getTeamDialog().showDialog();
        }
    }

    /**
     * Type 1 means this user holds the seat (coin controls), type 2 means another player holds it
     * (offButton), and any other value means the seat is empty (openText). Each branch returns
     * early if its control is already selected, so repeated seat updates only clear the bet on an
     * actual change of state.
     */
    private void updateSeatSelection(int type) {
        if (type == 1) {
            if (coinRoot.isSelected()) return;
            coinRoot.setSelected(true);
            offButton.setSelected(false);
            openText.setSelected(false);
            offButton.setVisibility(View.GONE);
            openText.setVisibility(View.GONE);
            coinRoot.setVisibility(View.VISIBLE);
            clearBet();
        } else if (type == 2) {
            if (offButton.isSelected()) return;
            coinRoot.setSelected(false);
            offButton.setSelected(true);
            openText.setSelected(false);
            offButton.setVisibility(View.VISIBLE);
            openText.setVisibility(View.GONE);
            coinRoot.setVisibility(View.GONE);
            clearBet();
        } else {
            if (openText.isSelected()) return;
            coinRoot.setSelected(false);
            offButton.setSelected(false);
            openText.setSelected(true);
            offButton.setVisibility(View.GONE);
            openText.setVisibility(View.VISIBLE);
            coinRoot.setVisibility(View.GONE);
            clearBet();
        }
    }

    /**
     * Only a seated user can open the card view.
     */
    private void onCardClick(View view) {
        if (!AppUtils.isFastClick()) if (isSeated()) setCardVisible(true);
    }

    /**
     * isOpen shows a toast and blocks the dialog when either the network or the game connection is
     * down.
     */
    private void onAdminClick(View view) {
        if (!AppUtils.isFastClick()) {
            if (isOpen()) new AdminDialog(this).showDialog();
        }
    }

    private void onTaskClick(View view) {
        if (!AppUtils.isFastClick()) if (checkLogin()) new TaskDialog(this, true).showDialog();
    }

    private void onExitClick(View view) { if (!AppUtils.isFastClick()) { if (isOpen()) showExitDialog(); } }

    /**
     * The device id is parsed as the feedback type, with 3 as the fallback when parsing fails.
     */
    private void onFeedbackClick(View view) { if (isSeated()) { if (!AppUtils.isFastClick()) { playClickSound(); int type = NumberUtils.parseInt(GameManager.getInstance().getDeviceId(), 3); new GameFeedbackDialog(this).showFeedback(type, GameManager.getInstance().getMac(), GameManager.getInstance().getDeviceId(), roomCode, String.valueOf(roomNum)); } } }

    private void onSettingResult(Dialog dialog, boolean isMusicOn, boolean isVoiceOpen, boolean isSoundOpen) { applySettings(isMusicOn, isVoiceOpen, isSoundOpen); dialog.dismiss(); }

    /**
     * The settings dialog reports all three switches at once, and onSettingResult applies them and
     * closes it.
     */
    private void onSettingClick(View view) { if (isSeated()) { if (!AppUtils.isFastClick()) { GameSettingDialog gameSetDialog = new GameSettingDialog(this, true); gameSetDialog.allShow((dialog, isMusicOn, isVoiceOpen, isSoundOpen) -> onSettingResult(dialog, isMusicOn, isVoiceOpen, isSoundOpen)); } } }

    /**
     * Opens the game rule page with "2" appended to the base rule URL.
     */
    private void onTipClick(View view) { if (!AppUtils.isFastClick()) new WebDialog(this).loadUrl(Urls.GAME_RULE_URL + "2"); }

    /**
     * Must run after initView has assigned every view field and created taskAdapter, because each
     * listener is attached directly to those fields. The coinAtView listener turns each auto tick
     * into a one-coin bet unless autoPlaying is set, and clears the bet when auto stops.
     */
    private void bindClickListeners() {
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        headImage.setOnClickListener(v -> onReportClick(v));
        findViewById(R.id.sh_root).setOnClickListener(v -> onRootClick(v));
        findViewById(R.id.sh_rank).setOnClickListener(v -> onRankClick(v));
        adminIcon.setOnClickListener(v -> onAdminClick(v));
        taskView.setOnClickListener(v -> onTaskClick(v));
        disembarkText.setOnClickListener(v -> onExitClick(v));
        repairIcon.setOnClickListener(v -> onFeedbackClick(v));
        settingIcon.setOnClickListener(v -> onSettingClick(v));
        tipIcon.setOnClickListener(v -> onTipClick(v));
        coinText.setOnClickListener(v -> onOnlineClick(v));
        openText.setOnClickListener(v -> onOpenClick(v));
        brushButton.setOnClickListener(v -> onBrushClick(v));
        coin1Root.setOnClickListener(v -> onCoin1Click(v));
        coin2Root.setOnClickListener(v -> onCoin2Click(v));
        coinAtView.setOnClickListener(v -> onBetClick(v));
        coinAtView.setOnGameAtListener(new GameAtView.GameAtListener() {
            @Override public void onAutoBet() { if (!autoPlaying) startBet(1); }
            @Override public void onCountChanged(int count) { }
            @Override public void onAutoStop(int count) { clearBet(); }
        });
        timeText.setStopTimerListener(() -> onTimerStop());
        findViewById(R.id.tv_tb_task).setOnClickListener(v -> onTaskListClick(v));
        taskAdapter.claimView.setOnClickListener(v -> onTaskRewardClick(v));
        taskAdapter.setOnItemClickListener((adapter, view, position) -> onTaskItemClick(adapter, view, position));
    }

    private void onOnlineClick(View view) { if (!AppUtils.isFastClick()) showOnlineDialog(0); }

    /**
     * Betting is disabled before the onRoundEnd hook runs, so no coin button can fire during the
     * round change.
     */
    private void onOpenClick(View view) {
        if (!AppUtils.isFastClick()) {
            playClickSound();
            setBetEnabled(false);
            onRoundEnd();
        }
    }

    /**
     * The wait dialog is closed first. The score is parsed with 0 as the fallback, so "12.5" shows
     * the result dialog while "0" or an unparsable value shows the lose dialog. An empty score or
     * a finishing activity shows nothing.
     */
    private synchronized void showScoreDialog(DeviceUserBaseBean bean) {
        if (!TextUtils.isEmpty(bean.score) && !isFinishing()) {
            if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
            double score = NumberUtils.parseDouble(bean.score, 0);
            if (score > 0d) {
                if (scoreDialog == null) scoreDialog = new ResultDialog(this, null, d -> onScoreDialogConfirm(d));
                if (!scoreDialog.isShowing()) scoreDialog.showScore(bean.score);
            } else {
                if (emptyScoreDialog == null) emptyScoreDialog = new LoseDialog(this, null, d -> onEmptyScoreConfirm(d));
                if (!emptyScoreDialog.isShowing()) emptyScoreDialog.showDialog();
            }
        }
    }

    private void onBrushClick(View view) {
        if (!AppUtils.isFastClick()) { playClickSound(); startBrush(); }
    }

    /**
     * Uses a 200 ms fast-click window, so single coins can be tapped more often than other
     * buttons. It is refused while auto is on, or while coin2Root is disabled during its ten-coin
     * cooldown.
     */
    private void onCoin1Click(View view) {
        if (!AppUtils.isFastClick(200L)) {
            playClickSound();
            if (coinAtView.isAuto()) {
                showToast("请先取消自动投币");
            } else if (!coin2Root.isEnabled()) {
                showToast("投币正在进行中，请稍后");
            } else {
                startBet(1);
            }
        }
    }

    /**
     * Runs three seconds after a ten-coin bet; the null check covers the case where the view is
     * gone by then.
     */
    private void restoreCoin2Button() {
        if (coin2Root == null) return;
        coin2Root.setEnabled(true);
        coin2Root.setBackgroundResource(R.mipmap.gt_bo3);
        coin2Text.setTextColor(getColorInt(R.color.color_B84C0D));
        coin2Tip.setTextColor(getColorInt(R.color.color_B84C0D));
    }

    /**
     * Sends a ten-coin bet and greys the button for 3000 ms. The disabled state is what
     * onCoin1Click and onBetClick check to block other bets meanwhile.
     */
    private void onCoin2Click(View view) {
        if (!AppUtils.isFastClick()) {
            playClickSound();
            if (coinAtView.isAuto()) {
                showToast("请先取消自动投币");
            } else if (!coin1Root.isEnabled()) {
                showToast("投币正在进行中，请稍后");
            } else {
                coin2Root.setEnabled(false);
                coin2Root.setBackgroundResource(R.mipmap.gt_bo4);
                coin2Text.setTextColor(getColorInt(R.color.color_565656));
                coin2Tip.setTextColor(getColorInt(R.color.color_565656));
                startBet(10);
                coin2Root.postDelayed(() -> restoreCoin2Button(), 3000);
            }
        }
    }

    /**
     * Acts as a toggle: with auto on it stops auto, and otherwise it starts auto only when neither
     * coin button is in its disabled state.
     */
    private void onBetClick(View view) {
        if (!AppUtils.isFastClick()) {
            playClickSound();
            if (coinAtView.isAuto()) {
                clearBet();
            } else {
                if (coin1Root.isEnabled() && coin2Root.isEnabled()) {
                    onAutoBetStart();
                } else {
                    showToast("投币正在进行中，请稍后");
                }
            }
        }
    }

    /**
     * A selected timeText marks the start timer as already finished. In this file only initView
     * clears that flag, so the start timer runs once after the first seating.
     */
    private void showTimerIfNeeded() { if (!timeText.isSelected() && timeText.getVisibility() == View.GONE) { timeText.setVisibility(View.VISIBLE); timeText.startTimer(); } }

    /**
     * Ending the start timer is what first enables betting, since initView disables it; the
     * success toast appears only if the user is still seated.
     */
    private void onTimerStop() { setBetEnabled(true); setTimerSelected(true); timeText.setVisibility(View.GONE); if (isSeated()) showToast("上机成功"); }

    /**
     * Luban leaves files under 200 KB uncompressed. On a compression error the original file is
     * passed on, so onCompressed receives a file either way.
     */
    private void compressAndUpload(String path) {
        Luban.with(this).ignoreBy(200).load(path).setCompressListener(new OnCompressListener() {
            @Override public void onStart() { }
            @Override public void onSuccess(File file) { onCompressed(file); }
            @Override public void onError(Throwable e) { onCompressed(new File(path)); }
        }).launch();
    }

    private void onTaskListClick(View view) { if (!AppUtils.isFastClick()) onJoinClick(); }

    /**
     * Starts the countdown only if it is not already visible, so repeated seat updates do not
     * restart it.
     */
    private void showProgress() { if (timeProgress.getVisibility() != View.VISIBLE) { timeProgress.setPaused(false); timeProgress.setVisibility(View.VISIBLE); timeProgress.start(); } }

    /**
     * A claim type of 0 or less means there is nothing to claim.
     */
    private void onTaskRewardClick(View view) { if (!AppUtils.isFastClick()) { int taskType = taskAdapter.getClaimType(); if (taskType > 0) joinTask(taskType); } }

    /**
     * A task is joined only if it is not yet done and its coin count has reached the target; for
     * example, coin 50 with coinTask 50 joins, while 49 does not.
     */
    private void onTaskItemClick(BaseQuickAdapter adapter, View view, int position) { if (!AppUtils.isFastClick()) { TBJTaskBean bean = taskAdapter.getItem(position); if (bean != null && !bean.taskFlag && bean.coin >= bean.coinTask) joinTask(bean.taskType); } }

    private void onCloseClick(View view) { if (!AppUtils.isFastClick()) onBackPressed(); }

    /**
     * Reporting needs a login, must come from a viewer who is not seated, and needs a known
     * playerId.
     */
    private void onReportClick(View view) { if (!AppUtils.isFastClick()) { if (checkLogin()) if (!isSeated()) { if (!TextUtils.isEmpty(GameManager.getInstance().playerId)) new ReportDialog(this).showDialog(); } } }

    private void onRootClick(View view) { if (!AppUtils.isFastClick()) { if (checkLogin()) openShPanel(true); } }

    private void onRankClick(View view) { if (!AppUtils.isFastClick()) { if (checkLogin()) new TbjClownDialog(this, false).showDialog(); } }

    public int countdownState;

    /**
     * If the team view is showing, team message 0 is sent first. The bet is then cleared,
     * onLeaveSeat runs and onGameStateUpdate receives the state: 1 when the player confirms exit,
     * 2 when the countdown runs out.
     */
    private synchronized void onOwnerChanged(int state) {
        if (teamView.getVisibility() == View.VISIBLE) {
            GameManager.getInstance().send(MessageFactory.buildTeamMsg(0));
        }
        clearBet();
        onLeaveSeat();
        onGameStateUpdate(state);
    }

    private void onScoreDialogConfirm(Dialog d) { d.dismiss(); }

    private void onEmptyScoreConfirm(Dialog d) { d.dismiss(); }

    /**
     * A bet range chosen in the dialog only starts auto-betting if the user is still seated.
     */
    private void onBetSelected(int min, int max) { if (isSeated()) updateBetButton(1, min, max); }

    /**
     * The connection is checked again at confirm time, and the dialog stays open if it fails.
     */
    private void onExitConfirm(Dialog d) { if (isOpen()) { onOwnerChanged(1); d.dismiss(); } }

    /**
     * Cancelling shows the countdown again if it had been hidden.
     */
    private void onExitCancel(Dialog d) { showProgress(); d.dismiss(); }

    private void onBuyCardConfirm() { showOnlineDialog(1); }

    public synchronized void onGameStateUpdate(int state) { }

    public synchronized void onRoundEnd() { }

    public GiftDialog getGiftDialog() { if (giftDialog == null) giftDialog = new GiftDialog(this, true); return giftDialog; }

    public GiftPackDialog getGiftPackDialog() { if (giftPackDialog == null) giftPackDialog = new GiftPackDialog(this, true); return giftPackDialog; }

    /**
     * The dismiss listener is attached only once, when the dialog is first created.
     */
    public GiftRewardDialog getRewardDialog() { if (rewardDialog == null) { rewardDialog = new GiftRewardDialog(this, true); rewardDialog.setOnDismissListener(di -> onRewardDialogDismiss(di)); } return rewardDialog; }

    /**
     * Voice and sound are stored directly. The music flag is compared with its previous value so
     * music only starts or stops on a real change: on to off stops it, off to on starts it, and
     * the same value leaves it alone.
     */
    public void applySettings(boolean isMusicOn, boolean isVoiceOpen, boolean isSoundOpen) {
        App.getInstance().voiceOn = isVoiceOpen;
        App.getInstance().soundOn = isSoundOpen;

        if (App.getInstance().musicOn) {
            App.getInstance().musicOn = isMusicOn;
            if (!isMusicOn) stopOnlineMusic();
        } else {
            App.getInstance().musicOn = isMusicOn;
            if (isMusicOn) startOnlineMusic();
        }
    }

    /**
     * Confirming sends team message 1, sets the countdown maximum to 90 and pauses it. A timeout
     * sends team message 0 and runs the normal countdown end path.
     */
    public TeamTimeDialog getTeamDialog() {
        if (teamTimeDialog == null) {
            teamTimeDialog = new TeamTimeDialog(this, new TeamTimeDialog.TeamTimeListener() {
                @Override public void onConfirm() {
                    GameManager.getInstance().send(MessageFactory.buildTeamMsg(1));
                    timeProgress.setMax(90);
                    timeProgress.setPaused(true);
                }

                @Override public void onTimeout() {
                    showToast("组队时间已截止，正在为您下机...");
                    GameManager.getInstance().send(MessageFactory.buildTeamMsg(0));
                    onCountdownEnd();
                }
            });
        }
        return teamTimeDialog;
    }

    /**
     * Showing restarts an already loaded GIF, or loads it the first time; hiding only stops a GIF
     * that is present. Exceptions are printed and ignored, and onResume and onPause call this.
     */
    public void playBackgroundAnimation(boolean isShow) {
        try {
            if (isShow) {
                if (onlineAnim.getDrawable() != null && onlineAnim.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) onlineAnim.getDrawable();
                    if (gifDrawable != null) gifDrawable.start();
                } else {
                    ImageLoader.loadGif(onlineAnim, R.drawable.gt_online_bg);
                }
            } else {
                if (onlineAnim.getDrawable() != null && onlineAnim.getDrawable() instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) onlineAnim.getDrawable();
                    if (gifDrawable != null) gifDrawable.stop();
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Does nothing while music is switched off in App.
     */
    public void startOnlineMusic() {
        if (App.getInstance().musicOn) {
            // 如果已经开始就不执行了
            if (onlineStarted) return;
            onlineStarted = true;
            GameMediaManager.getInstance().setMusicPlaying(true);
        }
    }

    public void stopOnlineMusic() { onlineStarted = false; GameMediaManager.getInstance().setMusicPlaying(false); }

    public void playClickSound() { if (App.getInstance().soundOn && voiceController != null) voiceController.playClick(); }

    /**
     * Announcements from the media manager are routed to the onAnnounce hook.
     */
    public void initGameEngine() { GameMediaManager.getInstance().init(App.getInstance().musicOn, renderer, announce -> onAnnounce(announce)); GameMediaManager.getInstance().setActivity(this); }

    public void playRewardSound() { if (App.getInstance().voiceOn && voiceController != null) voiceController.playReward(); }

    /**
     * Seat ownership is read from disembarkText, which updateSeatInfo makes visible only when the
     * seated user id equals the app's user id.
     */
    public boolean isSeated() { return disembarkText.getVisibility() == View.VISIBLE; }

    public void playJoinSound() { if (App.getInstance().voiceOn && voiceController != null) voiceController.playJoin(); }

    /**
     * Clears a nonzero countdownState and then runs onRoundEnd; clearCountdownFlag below clears it
     * without the hook.
     */
    public void resetCountdown() { if (countdownState == 0) return; countdownState = 0; onRoundEnd(); }

    public void clearCountdownFlag() { if (countdownState == 0) return; countdownState = 0; }

    public void setAutoPlaying(boolean auto) { autoPlaying = auto; }

    /**
     * Mode 0 stops auto and restores the default label; any other mode shows the cancel label and
     * starts auto over min to max.
     */
    public void updateBetButton(int mode, int min, int max) { if (mode == 0) { coinAtView.setLabel(getString(R.string.gq_shot1)); coinAtView.stopAuto(); } else { coinAtView.setLabel(getString(R.string.cancel)); coinAtView.startAuto(min, max); } }

    public void setBetEnabled(boolean enabled) { coinAtView.setEnabled(enabled); coin1Root.setEnabled(enabled); coin2Root.setEnabled(enabled); }

    public void setTimerSelected(boolean selected) { timeText.setSelected(selected); }

    /**
     * Binds the card views and gives cardZjRoot to headView.
     */
    public void bindCardViews() {
        View cardRoot = findViewById(R.id.card_root);
        cardNum = findViewById(R.id.card_num);
        cardZjRoot = findViewById(R.id.card_zj_root);
        headView.setCardView(cardZjRoot);
        cardRoot.setOnClickListener(v -> onCardClick(v));
    }

    /**
     * Only the player at index 0 is read. A null player empties the seat, a player whose user id
     * matches the app user seats this user, and any other player makes this user an observer.
     */
    public void updateSeatInfo(DeviceUserBaseBean reponse, int ownerRole) {
        visitorLayout.setVisitors(reponse.mRoomInfo);

        DeviceUserBean bean = reponse.getPlayBean(0);
        // Empty seat: player info is cleared, bets stop, the exit countdown is shown, the score
        // baseline is reset to "0", and the progress and countdown flag are dropped.
        if (bean == null) {
            GameManager.getInstance().setPlayer(null, null, null);
            levelLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            disembarkText.setVisibility(View.INVISIBLE);
            nameText.setText(getString(R.string.gt_tip15));
            headImage.setImageResource(R.mipmap.ge_head);
            headWearImage.setVisibility(View.INVISIBLE);

            clearBet();
            updateSeatSelection(0);
            currentLayout.setVisibility(View.INVISIBLE);

            if (teamView.getVisibility() == View.VISIBLE) {
                teamView.setVisibility(View.GONE);
                teamView.stopTimer();
            }
            headView.setCardId(0);

            showExitLayout(0);

            updateScore("0");
            hideProgress();
            resetCountdown();
            setPlayerMode(0);
        } else {
            GameManager.getInstance().setPlayer(bean.userId, bean.userNick, bean.userImage);

            // The nickname is masked as "***" when App hides info.
            nameText.setText(App.getInstance().isInfoVisible() ? bean.userNick : "***");
            ImageLoader.load(headImage, bean.userImage, R.mipmap.user_head, R.mipmap.user_head);

            if (bean.mHeadWear == 0) {
                headWearImage.setVisibility(View.INVISIBLE);
            } else {
                headWearImage.setVisibility(View.VISIBLE);
                ImageLoader.load(headWearImage, bean.mHeadWear);
            }

            // The rank badge is shown only in staff mode and only when a rank name exists.
            if (!TextUtils.isEmpty(bean.rankName) && App.getInstance().staffMode) {
                levelLayout.setVisibility(View.VISIBLE);
                levelText.setText(bean.rankName);
                ImageLoader.load(levelIcon, bean.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
            } else {
                levelLayout.setVisibility(View.GONE);
            }

            if (bean.mLvIcon == 0) {
                gradeLayout.setVisibility(View.GONE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                gradeText.setText(bean.mLvTip);
                ImageLoader.load(gradeIcon, bean.mLvIcon);
            }

            // A non-empty user id equal to the app's user id means this user holds the seat; this
            // is the only place in this file that makes disembarkText visible, which is what
            // isSeated reads.
            if (!TextUtils.isEmpty(bean.userId) && TextUtils.equals(bean.userId, App.getInstance().userId)) {
                disembarkText.setVisibility(View.VISIBLE);
                updateSeatSelection(1);
                currentLayout.setVisibility(View.VISIBLE);

                headView.setCardId(bean.cardIdOther);
                hideExitGame();
                showTimerIfNeeded();
                showProgress();
                setPlayerMode(1);
            } else {
                disembarkText.setVisibility(View.INVISIBLE);
                updateSeatSelection(2);

                currentLayout.setVisibility(View.INVISIBLE);
                headView.setCardId(bean.cardIdOther);
                showExitLayout(bean.cardIdOther);
                updateScore("0");
                hideProgress();
                clearCountdownFlag();
                setPlayerMode(0);
            }
        }
    }

    public void updateAvatar(DeviceUserBaseBean reponse) {
        avatarView.setAvatar(reponse.playInfo);
        headView.setRoomInfo(reponse.roomInfo, reponse.roomNum);
    }

    // 更新分数和游戏币
    public void updateTotalScore(String score, String coin) {
        scoreText.setText(score);
        coinText.setText(coin);
    }

    /**
     * When showBet is true, only the current score is updated and the totals are left unchanged.
     */
    public void handleScoreCoin(boolean showBet, ScoreCoinBean reponse) {
        updateScore(reponse.score);
        if (!showBet) updateTotalScore(reponse.totalScore, reponse.coin);
    }

    /**
     * Shows only while shItem is hidden and the tip text is non-empty; the slide animation hides
     * it again when it ends, so overlapping tips are dropped rather than queued.
     */
    public void showRecoveryTip(ScoreCoinBean reponse) {
        String tbjTip = reponse.getTbjTip();
        if (shItem.getVisibility() == View.GONE && !TextUtils.isEmpty(tbjTip)) {
            shItem.setVisibility(View.VISIBLE);
            shNum.setText("+" + reponse.recoveryNum);
            shTip.setText(tbjTip);
            playRewardSound();
            if (slideAnimation == null) slideAnimation = createSlideAnimation();
            shItem.startAnimation(slideAnimation);
        }
    }

    public synchronized void showWaitDialog() {
        if (waitDialog == null) waitDialog = new LoadingDialog(this);
        if (!waitDialog.isShowing()) waitDialog.showLoading();
    }

    /**
     * The bet ceiling is derived from the coin balance and roomName through NumberUtils before
     * being passed to the dialog.
     */
    public synchronized void showBetDialog(int coin) {
        if (betDialog == null) betDialog = new BetDialog(this, (min, max) -> onBetSelected(min, max));
        if (!betDialog.isShowing()) {
            String formatted = NumberUtils.divide(String.valueOf(coin), roomName, 2);
            int max = NumberUtils.toIntValue(formatted, 2);
            betDialog.showBet(max);
        }
    }

    @Override
    public void refreshTeamMessage(int type) {
        // The device id falls back to 1 if it does not parse; the team message label is shown on
        // success and hidden on failure.
        int deviceId = NumberUtils.parseInt(GameManager.getInstance().getDeviceId(), 1);
        requestTeamMessage(deviceId, new SimpleCallback() {
            @Override public void onSuccess(String data) {
                teamMsgText.setVisibility(View.VISIBLE);
            }

            @Override public void onFail() {
                teamMsgText.setVisibility(View.GONE);
            }
        });
    }

    public synchronized void showExitDialog() {
        if (exitDialog == null) exitDialog = new DisembarkDialog(this, d -> onExitConfirm(d), d -> onExitCancel(d));
        if (!exitDialog.isShowing()) exitDialog.showDialog();
    }

    /**
     * The network check comes first, so only one toast appears, naming the first failure.
     */
    public boolean isOpen() {
        if (!AppUtils.isNetworkConnected()) { showToast(getString(R.string.network_error)); return false; }
        if (!GameManager.getInstance().isConnected()) { showToast(getString(R.string.game_open)); return false; }
        return true;
    }

    public void showBuyCardDialog() {
        if (buyCardDialog == null) {
            buyCardDialog = new BuyCardDialog(this);
            buyCardDialog.createBuyCardTip(() -> onBuyCardConfirm());
        }

        if (!buyCardDialog.isShowing()) buyCardDialog.showDialog();
    }

    /**
     * Staff and testers never see the tip dialog and do not update tipMode. Mode 1 shows it if
     * hidden; any other mode dismisses it.
     */
    public void showTipDialog(int mode) {
        if (!App.getInstance().staffMode && !App.getInstance().isTester()) {
            tipMode = mode;
            if (tipDialog == null) tipDialog = new TipDialog(this);
            if (mode == 1) {
                if (!tipDialog.isShowing()) tipDialog.showTip(GameManager.getInstance().getMac(), GameManager.getInstance().getDeviceId(), roomCode, String.valueOf(roomNum));
            } else {
                if (tipDialog.isShowing()) tipDialog.dismiss();
            }
        }
    }

    /**
     * Mode 0 opens the coin view and any other value opens the card view. hideExitLayout runs
     * first, and it restarts the exit countdown if that countdown is visible.
     */
    public synchronized void showOnlineDialog(int mode) {
        if (onlineDialog == null) { onlineDialog = new MachineDialog(this, true, String.format("游戏_魔方联机_%s", roomName), roomCode); onlineDialog.setOnDismissListener(di -> onOnlineDialogDismiss(di)); }
        if (!onlineDialog.isShowing()) { hideExitLayout(); if (mode == 0) onlineDialog.showCoin(); else onlineDialog.showCard(); }
    }

    public void setLotteryOpen(boolean lotteryOpen) { }

    public void setBannerData(List<GiftNewUserBean> newUserBeans) {
        // A null or empty list, or hidden info, hides the banner and stops its loop.
        if (newUserBeans == null || newUserBeans.size() == 0 || !App.getInstance().isInfoVisible()) { bannerPager.setVisibility(View.GONE); bannerPager.stopLoop(); return; }
        bannerPager.setVisibility(View.VISIBLE);
        bannerPager.setData(newUserBeans);
        bannerPager.notifyDataChanged();
        bannerPager.startLoop();
    }

    public void handleJoinResult(DeviceUserBaseBean reponseBean, int ownerRole) {
        if (reponseBean == null) return;
        // ret 1 is success, 1001 calls onRoomFull, 1002 and 1003 show toasts, 1004 only refreshes
        // the seat, and other codes are ignored.
        if (reponseBean.ret == 1) {
            // Music stops, the join sound plays and the score baseline is reset before the seat is
            // rebuilt. This keeps the joining player's first score from floating as a gain.
            stopOnlineMusic();
            playJoinSound();
            updateScore("0");
            updateSeatInfo(reponseBean, ownerRole);
            updateTotalScore(reponseBean.totalScore, reponseBean.coin);

            // Music is resumed one second later only if this user did not end up seated.
            if (App.getInstance().musicOn) currentLayout.postDelayed(() -> resumeMusicIfIdle(), 1000);

            // The team view is set up only when both server times are present.
            if (reponseBean.sysTime != 0L && reponseBean.teamEndTime != 0L) teamView.setTeam(reponseBean);

            refreshRoom(false);
            // Frame capture is registered after every successful join.
            registerFrameListener();
        } else if (reponseBean.ret == 1001) {
            onRoomFull();
        } else if (reponseBean.ret == 1002) {
            showToast(getString(R.string.game_tip9));
        } else if (reponseBean.ret == 1003) {
            showToast(getString(R.string.game_tip10));
        } else if (reponseBean.ret == 1004) {
            updateSeatInfo(reponseBean, ownerRole);
        }
    }

    public void dismissAllDialogs() {
        if (betDialog != null && betDialog.isShowing()) betDialog.dismiss();
        if (exitDialog != null && exitDialog.isShowing()) exitDialog.dismiss();
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
    }

    public void clearBet() { updateBetButton(0, 0, 0); }

    /**
     * A seated user is asked to confirm leaving instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (isSeated()) showExitDialog();
        else super.onBackPressed();
    }

    /**
     * All dialogs are destroyed and every custom widget is released before super.onDestroy;
     * clearing taskAdapter.activity drops the adapter's reference to this screen.
     */
    @Override
    public void onDestroy() {
        if (onlineDialog != null) onlineDialog.onDestroy();
        if (betDialog != null) betDialog.onDestroy();
        if (exitDialog != null) exitDialog.onDestroy();
        if (scoreDialog != null) scoreDialog.onDestroy();
        if (emptyScoreDialog != null) emptyScoreDialog.onDestroy();
        if (buyCardDialog != null) buyCardDialog.onDestroy();
        if (waitDialog != null) waitDialog.onDestroy();
        if (cardDialog != null) cardDialog.onDestroy();
        if (teamTimeDialog != null) teamTimeDialog.onDestroy();

        destroyGiftDialogs();

        if (nofFrame != null) nofFrame.release();
        if (timeProgress != null) timeProgress.release();
        if (coinAtView != null) coinAtView.release();
        if (flyNumView != null) flyNumView.release();
        if (dateView != null) dateView.release();
        if (exitLayout != null) exitLayout.release();
        if (timeText != null) timeText.release();
        if (visitorLayout != null) visitorLayout.release();
        if (gxLayout != null) gxLayout.release();
        if (buffLayout != null) buffLayout.release();
        if (teamView != null) teamView.release();
        if (lotteryDialog != null) lotteryDialog.onDestroy();
        if (taskAdapter != null) taskAdapter.activity = null;

        if (tipDialog != null) { if (tipDialog.isShowing()) tipDialog.dismiss(); tipDialog.onDestroy(); }

        super.onDestroy();
    }

    // 开始游戏投币
    public void startBet(int coinType) { }

    public void onAutoBetStart() { }

    public void joinTask(int taskType) { }

    public void onAnnounce(String text) { }

    /**
     * Saves the frame together with gameRoot; an empty path skips compression, and exceptions are
     * printed and ignored.
     */
    @Override
    public void onFrame(Bitmap bitmap) {
        try {
            String path = AppUtils.saveFrame(this, savePath, bitmap, gameRoot);
            if (!TextUtils.isEmpty(path)) compressAndUpload(path);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void onCompressed(File file) { }

    /**
     * Every open dialog is closed, the nof frame is paused, auto-betting is stopped if this user
     * is seated, and the background GIF is stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (onlineDialog != null && onlineDialog.isShowing()) onlineDialog.dismiss();
        if (betDialog != null && betDialog.isShowing()) betDialog.dismiss();
        if (exitDialog != null && exitDialog.isShowing()) exitDialog.dismiss();
        if (scoreDialog != null && scoreDialog.isShowing()) scoreDialog.dismiss();
        if (emptyScoreDialog != null && emptyScoreDialog.isShowing()) emptyScoreDialog.dismiss();
        if (buyCardDialog != null && buyCardDialog.isShowing()) buyCardDialog.dismiss();
        if (cardDialog != null && cardDialog.isShowing()) cardDialog.dismiss();
        if (lotteryDialog != null && lotteryDialog.isShowing()) lotteryDialog.dismiss();

        dismissDialogs();

        if (nofFrame != null) nofFrame.pause();

        resetBetOnHide();
        playBackgroundAnimation(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        playBackgroundAnimation(true);
    }

    public void hideExitLayout() { if (exitLayout.getVisibility() == View.VISIBLE) exitLayout.startTimer(); }

    /**
     * Clears the bet only while auto is on and coinRoot is selected, which updateSeatSelection
     * sets only for the seated user.
     */
    public void resetBetOnHide() { if (coinAtView.isAuto()) if (coinRoot.isSelected()) clearBet(); }

    /**
     * The first show starts the timer. A nonzero cardId starts it again, so a hidden layout with
     * cardId 5 starts twice, while a visible layout with cardId 0 is left untouched.
     */
    public void showExitLayout(int cardId) {
        if (exitLayout.getVisibility() == View.GONE) { exitLayout.setVisibility(View.VISIBLE); exitLayout.startTimer(); }
        if (cardId != 0) exitLayout.startTimer();
    }

    public void handleLeaveResult(DeviceUserBaseBean reponseBean,int ownerRole) {
        // Totals are always refreshed on ret 1. A non-empty mac that differs from the current
        // machine only produces a toast; otherwise the seat is rebuilt, the score dialog is shown
        // and the remaining dialogs are closed.
        if (reponseBean.ret == 1) {
            scoreText.setText(reponseBean.totalScore);
            coinText.setText(reponseBean.coin);

            if (!TextUtils.isEmpty(reponseBean.mac) && !TextUtils.equals(reponseBean.mac, GameManager.getInstance().getMac())) { showToast(getString(R.string.game_tip2)); }
            else { updateSeatInfo(reponseBean, ownerRole); showScoreDialog(reponseBean); dismissAllDialogs(); }
        } else if (reponseBean.ret == 1004) { updateSeatInfo(reponseBean, ownerRole); }
    }

    public CardDialog getCardDialog() { if (cardDialog == null) cardDialog = new CardDialog(this); return cardDialog; }

    public void hideExitGame() { if (exitLayout.getVisibility() == View.VISIBLE) { exitLayout.setVisibility(View.GONE); exitLayout.stopTimer(); } }

    public void hideProgress() { if (timeProgress.getVisibility() == View.VISIBLE) { timeProgress.setPaused(false); timeProgress.setVisibility(View.INVISIBLE); timeProgress.stop(); } }

    /**
     * Closes the screen only for a viewer who is not seated, not in staff mode, and whose info is
     * visible.
     */
    public void onExitTimeout() {
        hideExitGame();
        if (!isSeated() && !App.getInstance().staffMode) {
            if (App.getInstance().isInfoVisible()) finish();
        }
    }

    /**
     * The player is removed only when the countdown is visible, both connections are up, no wait
     * dialog is showing and tipMode is not 1. In every other case the countdown is only paused, so
     * a dropped connection never unseats the player.
     */
    public void onCountdownEnd() {
        if (teamTimeDialog != null && teamTimeDialog.isShowing()) teamTimeDialog.dismiss();

        if ((timeProgress.getVisibility() == View.VISIBLE) && AppUtils.isNetworkConnected() && GameManager.getInstance().isConnected()) {
            if (waitDialog == null || !waitDialog.isShowing()) {
                if (tipMode == 1) {
                    timeProgress.setPaused(true);
                } else {
                    timeProgress.stop();
                    timeProgress.setVisibility(View.INVISIBLE);

                    onOwnerChanged(2);
                }
            } else {
                timeProgress.setPaused(true);
            }
        } else {
            timeProgress.setPaused(true);
        }
    }

    public void setCardVisible(boolean visible) { }

    public synchronized LotteryDialog getLotteryDialog() { if (lotteryDialog == null) { lotteryDialog = new LotteryDialog(this); lotteryDialog.setOnDismissListener(di -> onLotteryDismiss(di)); } return lotteryDialog; }

    public void refreshRoom(boolean bool) { }

    public void onJoinClick() { }

    // 分数增加时飘出增量
    private void updateScore(String score) {
        // For example, a seated user with lastScore "30" and score "45" sees "+15" float and hears
        // the reward sound. A score of "20" or "0" only resets the baseline, and a viewer whose
        // baseline is empty or "0" takes the new score silently.
        if (TextUtils.isEmpty(score)) return;

        currentText.setText(String.format(getString(R.string.gj_tip2), score));

        // The current label is updated before any early return, so it always shows the latest
        // score.
        if (!isSeated() && (TextUtils.isEmpty(lastScore) || TextUtils.equals("0", lastScore))) { lastScore = score; return; }

        if (TextUtils.equals("0", score) || !NumberUtils.isGreater(score, TextUtils.isEmpty(lastScore) ? "0" : lastScore)) { lastScore = score; return; }

        String num = NumberUtils.subtract(score, TextUtils.isEmpty(lastScore) ? "0" : lastScore, 0);
        lastScore = score;

        flyNumView.showNum("+" + num);
        if (isSeated()) playRewardSound();
    }

    public void onRoomFull() { }

    public void onOnlineDialogClosed() { }

    public void onLeaveSeat() { }

    public void startBrush() { }

    public void openShPanel(boolean show) { }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_tbj_online_player;
    }

    @Override
    public void initView() {
        // Views are bound in an order that later steps depend on: disembarkText and currentText
        // must exist before updateScore runs, because updateScore calls isSeated.
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setPaddingTop(this, findViewById(R.id.ll_title));
        // 切换到声音媒体流
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        renderer = findViewById(R.id.surfaceView);

        gameRoot = findViewById(R.id.game_root);

        ImageLoader.load(findViewById(R.id.iv_image_top), R.mipmap.gt_br);
        ImageLoader.load(findViewById(R.id.iv_image_bottom), R.mipmap.gt_br);

        nofFrame = findViewById(R.id.nof_root); nofFrame.setBaseActivity(this);
        dateView = findViewById(R.id.tv_date);

        headImage = findViewById(R.id.civ_head);
        headWearImage = findViewById(R.id.civ_head_wear);
        nameText = findViewById(R.id.tv_name);
        nameTip = findViewById(R.id.tv_name_tip);

        disembarkText = findViewById(R.id.tv_disembark); disembarkText.setVisibility(View.INVISIBLE);
        onlineAnim = findViewById(R.id.online_anim);
        jackpot1 = findViewById(R.id.online_jp1); jackpot1Score = findViewById(R.id.online_jp1_score);
        jackpot2 = findViewById(R.id.online_jp2); jackpot2Score = findViewById(R.id.online_jp2_score);
        jackpot3 = findViewById(R.id.online_jp3); jackpot3Score = findViewById(R.id.online_jp3_score);
        allJackpot = findViewById(R.id.online_all); allJackpotScore = findViewById(R.id.online_all_score);
        avatarView = findViewById(R.id.gpav_view); avatarView.setVisibility(View.INVISIBLE);

        repairIcon = findViewById(R.id.iv_repair);
        settingIcon = findViewById(R.id.iv_setting);
        tipIcon = findViewById(R.id.iv_tip);
        coinText = findViewById(R.id.tv_coin);
        scoreText = findViewById(R.id.tv_score);

        currentLayout = findViewById(R.id.ll_current); currentText = findViewById(R.id.tv_current); currentLayout.setVisibility(View.INVISIBLE);
        // Sets the initial label and makes "0" the baseline before any server score arrives.
        updateScore("0");

        headView = findViewById(R.id.cl_head);
        visitorLayout = findViewById(R.id.visitor_rv);
        flyNumView = findViewById(R.id.fly_view);

        nofStop = findViewById(R.id.nof_stop); nofStop.setVisibility(View.GONE);
        nofStop.setOnClickListener(v -> onStopClick(v));

        adminIcon = findViewById(R.id.iv_admin); adminIcon.setVisibility(App.getInstance().staffMode || App.getInstance().isTester() ? View.VISIBLE : View.INVISIBLE);
        teamMsgText = findViewById(R.id.team_msg_tv); teamMsgText.setVisibility(View.GONE);
        View teamMsg = findViewById(R.id.team_msg_iv);
        teamMsg.setOnClickListener(v -> onTeamMsgClick(v));
        taskView = findViewById(R.id.tv_task);
        // Task entry and team message icon share one switch, task type 0.
        if (App.getInstance().isTaskEnabled(0)) {
            taskView.setVisibility(View.VISIBLE); teamMsg.setVisibility(View.VISIBLE);
        } else {
            taskView.setVisibility(View.INVISIBLE); teamMsg.setVisibility(View.GONE);
        }

        timeProgress = findViewById(R.id.mp_progress); timeProgress.setVisibility(View.INVISIBLE);
        // The seated countdown ends through onCountdownEnd.
        timeProgress.setStopTimerListener(() -> onCountdownEnd());

        offButton = findViewById(R.id.bt_off); offText = findViewById(R.id.tv_off); openText = findViewById(R.id.tv_open);
        coinRoot = findViewById(R.id.bt_coin_root); coin1Root = findViewById(R.id.bt_coin1_root); coin1Tip = findViewById(R.id.bt_coin1_tip);
        coin1Text = findViewById(R.id.bt_coin1); coin2Root = findViewById(R.id.bt_coin2_root); coin2Tip = findViewById(R.id.bt_coin2_tip);
        coin2Text = findViewById(R.id.bt_coin2);

        coinAtView = findViewById(R.id.bt_coin_at);
        setAutoPlaying(false);
        brushButton = findViewById(R.id.bt_brush);

        taskLine = findViewById(R.id.v_task); taskLine.setVisibility(View.INVISIBLE);

        levelLayout = findViewById(R.id.ll_level); levelIcon = findViewById(R.id.iv_level); levelText = findViewById(R.id.tv_level); levelLayout.setVisibility(View.GONE);
        gradeLayout = findViewById(R.id.ll_grade); gradeIcon = findViewById(R.id.iv_grade); gradeText = findViewById(R.id.tv_grade); gradeLayout.setVisibility(View.GONE);

        exitLayout = findViewById(R.id.exit_root); exitLayout.setVisibility(View.GONE);
        exitLayout.setStopTimerListener(() -> onExitTimeout());

        shItem = findViewById(R.id.sh_item); shTip = findViewById(R.id.sh_tip); shNum = findViewById(R.id.sh_num);
        shItem.setVisibility(View.GONE);
        shTbjIcon = findViewById(R.id.sh_tbj);
        ImageLoader.load(shTbjIcon, R.mipmap.sh_ic8s);

        timeText = findViewById(R.id.tv_start); timeText.setVisibility(View.GONE);
        setTimerSelected(false);
        // Coin buttons stay disabled until the start timer ends in onTimerStop.
        setBetEnabled(false);

        gxLayout = findViewById(R.id.gx_root); gxLayout.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rv_tb_task);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        taskAdapter = new TbTaskAdapter(); recyclerView.setAdapter(taskAdapter);
        taskAdapter.setRecyclerView(recyclerView);
        // The adapter keeps a reference to this activity, which onDestroy clears.
        taskAdapter.setActivity(this); recyclerView.setVisibility(View.GONE);
        buffLayout = findViewById(R.id.buff_root); buffLayout.setVisibility(View.INVISIBLE);

        lotteryTv = findViewById(R.id.lottery_tv); lotteryTv.setVisibility(View.GONE);
        findViewById(R.id.lottery_iv).setOnClickListener(v -> onLotteryClick(v));

        teamView = findViewById(R.id.team_root); teamView.setVisibility(View.GONE);
        teamView.setStopTimerListener(() -> onTeamTimeout());

        initBannerView();
        bindCardViews();

        // When info is hidden, score and coin totals are never shown.
        if (!App.getInstance().isInfoVisible()) { scoreText.setVisibility(View.GONE); coinText.setVisibility(View.GONE); }

        // Resetting the seat controls and then binding listeners must come last, after every field
        // above is assigned.
        resetButtonStates();
        bindClickListeners();
    }
}
