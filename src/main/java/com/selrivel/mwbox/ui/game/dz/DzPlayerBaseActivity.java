/*
 * An abstract base screen for a pinball-machine game room: it inflates one layout binding, wires
 * its buttons, and keeps the player panel, the controls and two countdowns in step with room data
 * sent by the server. Subclasses feed server results into handleEnterResult and handleJoinResult.
 * Both funnel into updateUserInfo, which picks one of three seat states: empty, self or another
 * player. The seated state is stored only as the visibility of the disembark icon, and isSeated,
 * back handling and the exit idle timer all read it. Dialogs are created lazily on first use,
 * dismissed in onPause and released in onDestroy; several empty methods are hooks the base code
 * calls at fixed points.
 */
package com.selrivel.mwbox.ui.game.dz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import mvp.BasePresenter;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.GiftNewUserBean;
import com.selrivel.mwbox.bean.sh.DzMsgBean;
import com.selrivel.mwbox.databinding.ActivityGameDzPlayerBinding;
import com.selrivel.mwbox.dialog.admin.AdminDialog;
import com.selrivel.mwbox.dialog.card.CardDialog;
import com.selrivel.mwbox.dialog.deposit.MachineDialog;
import com.selrivel.mwbox.dialog.dz.RankDialog;
import com.selrivel.mwbox.dialog.game.fb.GameFeedbackDialog;
import com.selrivel.mwbox.dialog.game.setting.GameSettingDialog;
import com.selrivel.mwbox.dialog.gift.GiftDialog;
import com.selrivel.mwbox.dialog.gift.GiftPackDialog;
import com.selrivel.mwbox.dialog.gift.GiftRewardDialog;
import com.selrivel.mwbox.dialog.lottery.LotteryDialog;
import com.selrivel.mwbox.dialog.other.WebDialog;
import com.selrivel.mwbox.ui.game.main.BannerGameGiftKAdapter;
import com.selrivel.mwbox.ui.game.utils.GameMediaManager;
import com.selrivel.mwbox.utils.AppUtils;
import com.selrivel.mwbox.utils.SoundPlayer;
import com.selrivel.mwbox.widget.GameStopLongImageView;
import com.selrivel.mwbox.widget.bannerview.BannerViewPager;

import config.Urls;

import java.util.List;

import msg.MsgDialog;

import callback.SimpleCallback;

import gamedialog.DisembarkDialog;

import socket.GameManager;

import tools.DataRequest;
import imageloader.ImageLoader;
import util.StatusBarUtils;

/**
 * 弹珠机 - 基础类
 */
public abstract class DzPlayerBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * Created in createView and read by nearly every other method, so none of them may run before
     * createView.
     */
    public ActivityGameDzPlayerBinding binding;
    public String gameName;
    public String machineId;
    public String deviceName;
    public int tableId;
    public String roomCode;
    /**
     * Chooses which player entry updateUserInfo reads from the server data; it is also sent as
     * text with repair feedback.
     */
    public int seatIndex;
    /**
     * Played only when it has been assigned and App's isVideo flag is on; nothing in this class
     * assigns it.
     */
    public SoundPlayer soundPlayer;
    /**
     * Points at the binding's banner view once initGiftBanner has run.
     */
    public BannerViewPager<GiftNewUserBean> giftBanner;
    /**
     * Gates showExitDialog. It is cleared on a successful enter (ret 1) and set again when the
     * play countdown ends with a live connection, or when a message dialog is shown.
     */
    public boolean canExit = true;// 是否可以退出

    /**
     * Each dialog below is built on first use and then reused. onPause dismisses any that are
     * showing, except the message dialog, and onDestroy releases all eight.
     */
    private GiftDialog giftDialog;// 礼物弹框
    private GiftPackDialog giftRecordDialog;// 礼包弹框
    private GiftRewardDialog giftSelectDialog;// 礼物选择弹框
    private CardDialog cardDialog;// 名片弹框
    private MachineDialog machineDialog;// 充值弹框
    private DisembarkDialog disembarkDialog;// 退出房间
    private MsgDialog msgDialog;// 消息确认弹框
    private LotteryDialog lotteryDialog;// 抽奖弹框

    @Override
    public View createView() {
        // Keeps the inflated binding so later methods reach views through it instead of by
        // lookups.
        binding = ActivityGameDzPlayerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initView() {
        StatusBarUtils.setTransparent(this);
        // Pads the title bar by the status bar height, because the bar was just made transparent
        // and would otherwise overlap it.
        StatusBarUtils.setPaddingTop(this, binding.clTitle);
        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ImageLoader.load(binding.ivBottom, R.mipmap.dz_bbg);
        ImageLoader.load(binding.ivTop, R.mipmap.dz_btg);
        // 广播
        binding.nofRoot.setVisibility(View.GONE);
        // Hands the broadcast view this activity as its host before it is ever shown.
        binding.nofRoot.setBaseActivity(this);
        binding.tvNofStop.setVisibility(View.GONE);
        // 退出房间
        binding.ivDisembark.setVisibility(View.GONE);
        binding.clHead.setCardView(binding.cardZjRoot);
        // 定时器
        binding.exitRoot.setVisibility(View.GONE);
        // When the exit countdown ends, onStopTimerFinished runs, and it may close the screen.
        binding.exitRoot.setStopTimerListener(this::onStopTimerFinished);
        // Sets the play countdown's maximum to 120; the countdown stays hidden until the user is
        // seated.
        binding.tvTime.setMax(120);
        binding.tvTime.setVisibility(View.INVISIBLE);
        // When the play countdown stops, onTimerStopped decides whether the round ends or the stop
        // is ignored.
        binding.tvTime.setStopTimerListener(this::onTimerStopped);
        // The starting layout shows the start button disabled and hides the play controls, until
        // updateUserInfo decides the seat state.
        binding.ivStart.setVisibility(View.VISIBLE);
        binding.ivGo.setVisibility(View.INVISIBLE);
        binding.ivLeft.setVisibility(View.INVISIBLE);
        binding.ivRight.setVisibility(View.INVISIBLE);
        binding.tvBtnTip.setVisibility(View.INVISIBLE);
        setStartEnabled(false);
        // ivGo starts unselected, so this call passes the early-return check and loads the
        // selected image.
        setBannerSelected(true);
        // 礼物栏
        initGiftBanner();
        // 管理员
        binding.ivAdmin.setVisibility(App.getInstance().isAdmin ? View.VISIBLE : View.INVISIBLE);
        // Every clickable control shares onViewClick, which branches on the view id.
        binding.ivAdmin.setOnClickListener(this::onViewClick);
        binding.ivBack.setOnClickListener(this::onViewClick);
        binding.cardRoot.setOnClickListener(this::onViewClick);
        binding.ivSetting.setOnClickListener(this::onViewClick);
        binding.ivRepair.setOnClickListener(this::onViewClick);
        binding.ivRule.setOnClickListener(this::onViewClick);
        binding.ivDisembark.setOnClickListener(this::onViewClick);
        binding.ivRank.setOnClickListener(this::onViewClick);
        binding.tvCoin.setOnClickListener(this::onViewClick);
        binding.ivStart.setOnClickListener(this::onViewClick);
        binding.ivLeft.setOnClickListener(this::onViewClick);
        binding.ivRight.setOnClickListener(this::onViewClick);
        binding.lotteryIv.setOnClickListener(this::onViewClick);
        binding.lotteryTv.setVisibility(View.GONE);
        binding.teamMsgTv.setVisibility(View.GONE);
        binding.teamMsgIv.setOnClickListener(this::onTeamInviteClick);
        // The team-invite icon appears only when App reports function 0 as open.
        if (App.getInstance().isFunctionOpen(0)) {
            binding.teamMsgIv.setVisibility(View.VISIBLE);
        } else {
            binding.teamMsgIv.setVisibility(View.GONE);
        }
        // Long-pressing the go button deselects it and plays the sound, calls onGiftBannerRefresh
        // repeatedly with 100 as the repeat argument, and reselects it on release.
        binding.ivGo.setLongPressListener(100, new GameStopLongImageView.LongPressListener() {
            @Override
            public void onRepeat() {
                onGiftBannerRefresh();
            }

            @Override
            public void onStart() {
                setBannerSelected(false);
                playSound();
            }

            @Override
            public void onStop() {
                setBannerSelected(true);
            }
        });
    }

    /**
     * The what argument is ignored. The invite badge is shown when the team-invite request
     * succeeds and hidden when it fails.
     */
    @Override
    public void onLoadData(int what) {
        // 是否有组队邀请
        addRequest(DataRequest.getTeamInvites(GameManager.getInstance().getDeviceId(), 1), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                binding.teamMsgTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                binding.teamMsgTv.setVisibility(View.GONE);
            }
        });
    }

    public void playSound() {
        // Sound plays only when both the isVideo setting and a player are present; otherwise the
        // call does nothing.
        if (App.getInstance().isVideo) {
            if (soundPlayer != null) {
                soundPlayer.play();
            }
        }
    }

    /**
     * 展示信息
     */
    public void showGiftBanner(List<GiftNewUserBean> list) {
        // A null or empty list hides the banner and stops its loop, so an old loop never keeps
        // running over nothing.
        if (list == null || list.size() == 0) {
            giftBanner.setVisibility(View.GONE);
            giftBanner.stopLoop();
            return;
        }
        // Even a non-empty list stays hidden while App disallows showing info.
        if (App.getInstance().canShowInfo()) {
            // 展示banner
            giftBanner.setVisibility(View.VISIBLE);
            giftBanner.setData(list);
            giftBanner.create();
            giftBanner.startLoop();
        } else {
            giftBanner.setVisibility(View.GONE);
            giftBanner.stopLoop();
        }
    }

    // -- 房间和用户信息 --

    /**
     * 修改房间信息
     */
    public void updateRoomInfo(DeviceUserBaseBean dzUserBaseBean) {
        // Passes the room info and room number straight to the header view.
        binding.clHead.setRoomInfo(dzUserBaseBean.roomInfo, dzUserBaseBean.roomNum);
    }

    /**
     * 修改积分
     */
    public void updateScoreAndCoin(String score, String coin) {
        binding.tvScore.setText(score);
        binding.tvCoin.setText(coin);
    }

    /**
     * Returns early when the state is unchanged, so repeated calls do not reload the image. For
     * example, two calls with true load dz_gop only once.
     */
    public void setBannerSelected(boolean isSelect) {
        if (binding.ivGo.isSelected() == isSelect) {
            return;
        }
        binding.ivGo.setSelected(isSelect);
        ImageLoader.load(binding.ivGo, isSelect ? R.mipmap.dz_gop : R.mipmap.dz_gon);
    }

    /**
     * Same guard as setBannerSelected: the start image is reloaded only when the enabled state
     * actually flips.
     */
    public void setStartEnabled(boolean isEnabled) {
        if (binding.ivStart.isEnabled() == isEnabled) {
            return;
        }
        binding.ivStart.setEnabled(isEnabled);
        ImageLoader.load(binding.ivStart, isEnabled ? R.mipmap.dz_start_p : R.mipmap.dz_start_n);
    }

    /**
     * 修改用户信息
     */
    public void updateUserInfo(DeviceUserBaseBean deviceUserBaseBean) {
        // 用户信息
        DeviceUserBean userBean = deviceUserBaseBean.getPlayUserBean(seatIndex);
        // No player in this seat. The player is cleared in GameManager, placeholder texts and head
        // are shown, and start is enabled so the user can sit. The idle exit countdown starts if
        // it was hidden, the play countdown stops, and the play state goes to 0.
        if (userBean == null) {
            // 无用户信息
            GameManager.getInstance().setPlayer(null, null, null);
            binding.ivDisembark.setVisibility(View.INVISIBLE);
            binding.tvName.setText(getString(R.string.gt_tip15));
            binding.tvState.setText(getString(R.string.gt_tip16));
            binding.tvState.setTextColor(getColorCompat(R.color.color_FFFFFF));
            binding.civHead.setImageResource(R.mipmap.ge_head);
            binding.civHeadWear.setVisibility(View.INVISIBLE);
            binding.ivStart.setVisibility(View.VISIBLE);
            binding.ivGo.setVisibility(View.INVISIBLE);
            binding.ivLeft.setVisibility(View.INVISIBLE);
            binding.ivRight.setVisibility(View.INVISIBLE);
            binding.tvBtnTip.setVisibility(View.INVISIBLE);
            setStartEnabled(true);
            binding.clHead.setCardId(0);
            // With card id 0, this only starts the exit countdown when its view was hidden.
            showStopTimer(0);
            hideTimer();
            setPlayState(0);
        } else {
            // A player occupies the seat, so GameManager records their id, nickname and image.
            GameManager.getInstance().setPlayer(userBean.userId, userBean.userNick, userBean.userImage);
            // The nickname is masked as *** whenever App disallows showing info.
            binding.tvName.setText(App.getInstance().canShowInfo() ? userBean.userNick : "***");
            binding.tvState.setText(getString(R.string.gt_tip17));
            binding.tvState.setTextColor(getColorCompat(R.color.color_FCCF44));
            ImageLoader.load(binding.civHead, userBean.userImage, R.mipmap.user_head, R.mipmap.user_head);
            // A head-wear value of 0 means no head-wear image is shown.
            if (userBean.mHeadWear == 0) {
                binding.civHeadWear.setVisibility(View.INVISIBLE);
            } else {
                binding.civHeadWear.setVisibility(View.VISIBLE);
                ImageLoader.load(binding.civHeadWear, userBean.mHeadWear);
            }
            // The user is this player only if the id is non-empty, so two empty ids never match.
            // Showing the disembark icon in this branch is what makes isSeated true.
            if (!TextUtils.isEmpty(userBean.userId) &&
                    TextUtils.equals(userBean.userId, App.getInstance().userId)) {
                // 自己
                binding.ivDisembark.setVisibility(View.VISIBLE);
                binding.ivStart.setVisibility(View.INVISIBLE);
                binding.ivGo.setVisibility(View.VISIBLE);
                binding.ivLeft.setVisibility(View.VISIBLE);
                binding.ivRight.setVisibility(View.VISIBLE);
                binding.tvBtnTip.setVisibility(View.VISIBLE);
                setStartEnabled(true);
                binding.clHead.setCardId(userBean.cardIdOther);
                // The idle exit countdown is removed and the play countdown starts (only if it was
                // not already visible), then the play state goes to 1.
                hideStopTimerView();
                showTimerView();
                setPlayState(1);
            } else {
                // Someone else holds the seat. Hiding the disembark icon makes isSeated false, and
                // start is shown but disabled.
                binding.ivDisembark.setVisibility(View.GONE);
                binding.ivStart.setVisibility(View.VISIBLE);
                binding.ivGo.setVisibility(View.INVISIBLE);
                binding.ivLeft.setVisibility(View.INVISIBLE);
                binding.ivRight.setVisibility(View.INVISIBLE);
                binding.tvBtnTip.setVisibility(View.INVISIBLE);
                setStartEnabled(false);
                binding.clHead.setCardId(userBean.cardIdOther);
                // The exit countdown starts if its view was hidden, and a non-zero card id calls
                // startTimer again even when it is already running.
                showStopTimer(userBean.cardIdOther);
                hideTimer();
                setPlayState(0);
            }
        }
    }

    /**
     * A null result is ignored. ret 1 means the user entered the seat, 1001 calls the onRoomFull
     * hook, 1002 and 1003 only show a toast, and 1004 just refreshes the player panel. Any other
     * code does nothing.
     */
    public void handleEnterResult(DeviceUserBaseBean deviceUserBaseBean) {
        if (deviceUserBaseBean == null) {
            return;
        }
        if (deviceUserBaseBean.ret == 1) {
            // While seated, exiting stays blocked until the countdown or a message sets canExit
            // back to true.
            canExit = false;
            // Clears any pending countdown before updateUserInfo restarts it for the self branch.
            binding.tvTime.cancelTimer();
            updateUserInfo(deviceUserBaseBean);
            updateScoreAndCoin(deviceUserBaseBean.totalScore,
                    deviceUserBaseBean.coin);
            setWaiting(false);
        } else if (deviceUserBaseBean.ret == 1001) {
            onRoomFull();
        } else if (deviceUserBaseBean.ret == 1002) {
            showToast(getString(R.string.game_tip9));
        } else if (deviceUserBaseBean.ret == 1003) {
            showToast(getString(R.string.game_tip10));
        } else if (deviceUserBaseBean.ret == 1004) {
            updateUserInfo(deviceUserBaseBean);
        }
    }

    /**
     * There is no null check here, unlike handleEnterResult. With ret 1, a non-empty mac that
     * differs from GameManager's mac only shows a toast and leaves the panel unchanged; an empty
     * mac counts as a match.
     */
    public void handleJoinResult(DeviceUserBaseBean deviceUserBaseBean) {
        if (deviceUserBaseBean.ret == 1) {
            if (!TextUtils.isEmpty(deviceUserBaseBean.mac)
                    && !TextUtils.equals(deviceUserBaseBean.mac, GameManager.getInstance().getMac())) {
                showToast(getString(R.string.game_tip2));
            } else {
                updateUserInfo(deviceUserBaseBean);
            }
        } else if (deviceUserBaseBean.ret == 1004) {
            updateUserInfo(deviceUserBaseBean);
        }
    }

    /**
     * Empty here; handleEnterResult calls it with false after a successful enter.
     */
    public void setWaiting(boolean waiting) {
    }

    /**
     * Acts only while the countdown is visible, so calling it on an empty seat repeatedly is
     * harmless.
     */
    public void hideTimer() {
        if (binding.tvTime.getVisibility() == View.VISIBLE) {
            binding.tvTime.cancelTimer();
            binding.tvTime.setVisibility(View.GONE);
            binding.tvTime.stopTimer();
        }
    }

    /**
     * Any state other than visible counts as hidden, so both INVISIBLE (set by onTimerStopped) and
     * GONE restart the countdown here.
     */
    private void showTimerView() {
        if (binding.tvTime.getVisibility() != View.VISIBLE) {
            binding.tvTime.cancelTimer();
            binding.tvTime.setVisibility(View.VISIBLE);
            binding.tvTime.startTimer();
        }
    }

    /**
     * The round ends only if the countdown is still shown and both the network and the game socket
     * are connected. Then exit is allowed, the countdown is hidden and setStateMode(2) runs.
     * Otherwise the countdown is only cancelled and stays visible.
     */
    public void onTimerStopped() {
        if (binding.tvTime.getVisibility() == View.VISIBLE &&
                AppUtils.isNetworkConnected() &&
                GameManager.getInstance().isConnected()) {
            canExit = true;
            binding.tvTime.stopTimer();
            binding.tvTime.setVisibility(View.INVISIBLE);
            setStateMode(2);
        } else {
            binding.tvTime.cancelTimer();
        }
    }

    /**
     * Empty here. It is called with 1 when a message is accepted or an exit is confirmed, and with
     * 2 when the play countdown ends.
     */
    public synchronized void setStateMode(int result) {
    }

    // -- 充值弹框 --
    public synchronized void showMachineDialog(int type) {
        // The dialog is built once with a label that includes machineId. Its dismissal calls the
        // onPlayDismissed hook.
        if (machineDialog == null) {
            machineDialog = new MachineDialog(this, true,
                    String.format("游戏_弹珠机_%s", machineId), deviceName);
            machineDialog.setOnDismissListener(this::onMachineDismissed);
        }
        // Opening the dialog pauses the exit countdown so the user is not removed while
        // recharging. Type 0 opens the coin page and any other value opens the card page.
        if (!machineDialog.isShowing()) {
            hideStopTimer();
            if (type == 0) {
                machineDialog.showCoin();
            } else {
                machineDialog.showCard();
            }
        }
    }

    /**
     * Despite the name, this only pauses the exit countdown and leaves its view visible.
     */
    public void hideStopTimer() {
        if (binding.exitRoot.getVisibility() == View.VISIBLE) {
            binding.exitRoot.pauseTimer();
        }
    }

    // -- 定时器 --
    public void showStopTimer(int cardId) {
        // Example: with card id 0 and the view already visible, nothing happens. With card id 5
        // and the view hidden, the view is shown and startTimer runs twice.
        if (binding.exitRoot.getVisibility() == View.GONE) {
            binding.exitRoot.setVisibility(View.VISIBLE);
            binding.exitRoot.startTimer();
        }
        if (cardId != 0) {
            binding.exitRoot.startTimer();
        }
    }

    /**
     * Hides and stops the exit countdown only if its view is currently visible.
     */
    public void hideStopTimerView() {
        if (binding.exitRoot.getVisibility() == View.VISIBLE) {
            binding.exitRoot.setVisibility(View.GONE);
            binding.exitRoot.stopTimer();
        }
    }

    /**
     * After the countdown ends, the screen closes only for a viewer who is not seated and not an
     * admin, and only while App allows showing info.
     */
    public void onStopTimerFinished() {
        hideStopTimerView();
        if (!isSeated() && !App.getInstance().isAdmin && App.getInstance().canShowInfo()) {
            finish();
        }
    }

    // -- 消息 --
    public synchronized void showMsgDialog(DzMsgBean msgBean) {
        // Allows exit before the message appears, whether or not the dialog is already showing.
        canExit = true;
        if (msgDialog == null) {
            msgDialog = new MsgDialog(this, this::onMsgDialogAccept, this::onMsgDialogCancel);
        }
        if (!msgDialog.isShowing()) {
            msgDialog.showMsg(msgBean);
        }
    }

    // -- 退出房间 --
    public synchronized void showExitDialog() {
        // While canExit is false, only a toast appears and no dialog is built.
        if (!canExit) {
            showToast("请结算后在退出房间");
            return;
        }
        if (disembarkDialog == null) {
            disembarkDialog = new DisembarkDialog(this, this::onExitDialogConfirm,
                    this::onExitDialogCancel);
        }
        if (!disembarkDialog.isShowing()) {
            disembarkDialog.showDialog();
        }
    }

    /**
     * Empty here; the left and right buttons call it with 2 and 3 after cancelling the play
     * countdown.
     */
    public void onSeatAction(int type) {
    }

    // 开始
    public synchronized void startRound() {
    }

    /**
     * Built on first use and then returned unchanged on every later call.
     */
    public GiftDialog getGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(this, true);
        }
        return giftDialog;
    }

    public GiftPackDialog getGiftRecordDialog() {
        if (giftRecordDialog == null) {
            giftRecordDialog = new GiftPackDialog(this, true);
        }
        return giftRecordDialog;
    }

    public GiftRewardDialog getGiftSelectDialog() {
        if (giftSelectDialog == null) {
            giftSelectDialog = new GiftRewardDialog(this, true);
            // Dismissing this dialog may open the coin recharge dialog; see onGiftSelectDismissed.
            giftSelectDialog.setOnDismissListener(this::onGiftSelectDismissed);
        }
        return giftSelectDialog;
    }


    public CardDialog getCardDialog() {
        if (cardDialog == null) {
            cardDialog = new CardDialog(this);
        }
        return cardDialog;
    }

    /**
     * Empty here; the card area calls it with true, and only while the user is seated.
     */
    public void setCardVisible(boolean visible) {

    }

    /**
     * Built on first use; closing it calls showLotteryDialog(false).
     */
    public synchronized LotteryDialog getLotteryDialog() {
        if (lotteryDialog == null) {
            lotteryDialog = new LotteryDialog(this);
            lotteryDialog.setOnDismissListener(this::onLotteryDismissed);
        }
        return lotteryDialog;
    }

    /**
     * Empty here; handleEnterResult calls it for ret 1001.
     */
    public void onRoomFull() {

    }

    /**
     * Uses binding.surfaceView, so it needs createView to have run. Server text arrives in
     * onServerMessage.
     */
    public void initGameService() {
        // service
        GameMediaManager.getInstance().init(App.getInstance().canDrop, binding.surfaceView, this::onServerMessage);
        GameMediaManager.getInstance().bindActivity(this);
    }

    public void onServerMessage(String message) {
    }

    /**
     * Seated status is read back from the disembark icon's visibility, so any code that changes
     * that icon changes this answer.
     */
    public boolean isSeated() {
        return binding.ivDisembark.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // A seated user gets the exit dialog, or the canExit toast, instead of leaving directly.
        if (isSeated()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Each dialog is released only if it was ever created.
        super.onDestroy();
        // dialog
        if (machineDialog != null) machineDialog.onDestroy();
        if (disembarkDialog != null) disembarkDialog.onDestroy();
        if (cardDialog != null) cardDialog.onDestroy();
        if (msgDialog != null) {
            // The message dialog is dismissed first if it is showing, then released.
            if (msgDialog.isShowing()) msgDialog.dismiss();
            msgDialog.onDestroy();
        }
        if (lotteryDialog != null) {
            lotteryDialog.onDestroy();
        }
        // binding
        if (binding != null) {
            // Releases the countdown, long-press and broadcast widgets only when the binding
            // exists.
            binding.exitRoot.release();
            binding.ivGo.release();
            binding.tvTime.release();
            binding.nofRoot.release();
        }
        // 礼物banner相关弹框
        destroyGiftDialogs();
    }

    /**
     * Releases only the gift dialogs that were created.
     */
    private void destroyGiftDialogs() {
        if (giftDialog != null) giftDialog.onDestroy();
        if (giftRecordDialog != null) giftRecordDialog.onDestroy();
        if (giftSelectDialog != null) giftSelectDialog.onDestroy();
    }

    @Override
    public void onPause() {
        // Closes visible dialogs when the screen leaves the foreground; the message dialog is left
        // open.
        super.onPause();
        if (machineDialog != null && machineDialog.isShowing()) machineDialog.dismiss();
        if (disembarkDialog != null && disembarkDialog.isShowing()) disembarkDialog.dismiss();
        if (cardDialog != null && cardDialog.isShowing()) cardDialog.dismiss();
        if (lotteryDialog != null && lotteryDialog.isShowing()) lotteryDialog.dismiss();
        dismissDialogs();
    }

    private void dismissDialogs() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        if (giftRecordDialog != null && giftRecordDialog.isShowing()) {
            giftRecordDialog.dismiss();
        }
        if (giftSelectDialog != null && giftSelectDialog.isShowing()) {
            // Sets the result to 0 before dismissing, because dismissing triggers
            // onGiftSelectDismissed.
            giftSelectDialog.setResult(0);
            giftSelectDialog.dismiss();
        }
    }

    public void onPlayDismissed() {
    }

    /**
     * Mute and isVideo are always stored. The media service is toggled only when canDrop actually
     * changes. For example, true to false disables it, false to true enables it, and an unchanged
     * value makes no call.
     */
    public void saveGameSettings(boolean canDrop, boolean mute, boolean isVideo) {
        // 赋值保存
        App.getInstance().mute = mute;
        App.getInstance().isVideo = isVideo;
        if (App.getInstance().canDrop) {
            App.getInstance().canDrop = canDrop;
            if (!canDrop) {
                // 关闭服务
                GameMediaManager.getInstance().setServiceEnabled(false);
            }
        } else {
            App.getInstance().canDrop = canDrop;
            if (canDrop) {
                // 开启服务
                GameMediaManager.getInstance().setServiceEnabled(true);
            }
        }
    }

    /**
     * The banner starts hidden and auto-playing with page mode 8, a hidden indicator and a scroll
     * duration of 800; showGiftBanner makes it visible.
     */
    private void initGiftBanner() {
        giftBanner = binding.giftBanner;
        giftBanner.setAdapter(new BannerGameGiftKAdapter());
        giftBanner.setPageMode(8);
        giftBanner.setIndicatorVisibility(View.INVISIBLE);
        giftBanner.setScrollDuration(800);
        giftBanner.setAutoPlay(true);
        giftBanner.setVisibility(View.GONE);
        giftBanner.setOnPageClickListener(this::onGiftBannerClick);
    }

    /**
     * Empty here; it is called repeatedly while the go button is held.
     */
    public void onGiftBannerRefresh() {
    }

    /**
     * Empty here; it is called with true from the lottery icon and with false after the lottery
     * dialog closes.
     */
    public void showLotteryDialog(boolean isPlay) {
    }

    private void onMachineDismissed(DialogInterface dialog) {
        // Any closing of the recharge dialog goes to the onPlayDismissed hook.
        onPlayDismissed();
    }

    private void onTeamInviteClick(View view) {
        if (beInvitedDialog != null) {
            beInvitedDialog.showInvite();
        }
    }

    private void onLotteryDismissed(DialogInterface dialog) {
        showLotteryDialog(false);
    }

    private void onGiftSelectDismissed(DialogInterface dialog) {
        // The coin recharge dialog opens only if the gift dialog reports that a recharge is
        // needed.
        if (giftSelectDialog.needRecharge()) {
            showMachineDialog(0);
        }
    }

    /**
     * The position is checked against the data size, fast repeat clicks and null gifts are
     * skipped, and chargeFlag picks the dialog: 0 gift, 1 pack, 2 reward. Other values do nothing.
     */
    private void onGiftBannerClick(View view, int position) {
        if (giftBanner.getData().size() > position) {
            GiftNewUserBean gift = giftBanner.getData().get(position);
            if (AppUtils.isFastClick()) {
                return;
            }
            if (gift == null) {
                return;
            }
            if (gift.chargeFlag == 0) {
                getGiftDialog().showGift(gift);
            } else if (gift.chargeFlag == 1) {
                getGiftRecordDialog().showGift(gift);
            } else if (gift.chargeFlag == 2) {
                getGiftSelectDialog().showGift(gift);
            }
        }
    }

    private void applyGameSettings(Dialog dialog, boolean canDrop, boolean mute, boolean isVideo) {
        // Saves the settings before closing the dialog that produced them.
        saveGameSettings(canDrop, mute, isVideo);
        dialog.dismiss();
    }

    /**
     * Empty here; it runs when the message dialog is cancelled while connected.
     */
    public void onMsgDialogReject() {
    }

    /**
     * Without a network or socket connection, only a toast appears and the dialog stays open.
     */
    private void onMsgDialogAccept(Dialog dialog) {
        if (isOpen()) {
            setStateMode(1);
            dialog.dismiss();
        }
    }

    /**
     * Cancelling also needs a connection; otherwise only a toast appears and the dialog stays
     * open.
     */
    private void onMsgDialogCancel(Dialog dialog) {
        if (isOpen()) {
            onMsgDialogReject();
            dialog.dismiss();
        }
    }

    /**
     * Confirming an exit sends the same setStateMode(1) as accepting a message, and only when
     * connected.
     */
    private void onExitDialogConfirm(Dialog dialog) {
        if (isOpen()) {
            setStateMode(1);
            dialog.dismiss();
        }
    }

    /**
     * Cancelling the exit restarts the play countdown if it is not visible, and needs no
     * connection check.
     */
    private void onExitDialogCancel(Dialog dialog) {
        showTimerView();
        dialog.dismiss();
    }

    /**
     * Checks the network first, then the game socket, and shows a toast for the first one that
     * fails.
     */
    public boolean isOpen() {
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
     * Most branches ignore fast repeat clicks, but left and right do not: each press cancels the
     * play countdown and reports the action.
     */
    private void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            if (!AppUtils.isFastClick()) {
                onBackPressed();
            }
        } else if (id == R.id.lottery_iv) {
            if (!AppUtils.isFastClick()) {
                showLotteryDialog(true);
            }
        } else if (id == R.id.iv_rule) {
            if (!AppUtils.isFastClick()) {
                new WebDialog(this, 1)
                        .loadUrl(Urls.DZ_RULE);
            }
        } else if (id == R.id.iv_admin) {
            if (!AppUtils.isFastClick()) {
                if (isOpen()) {
                    new AdminDialog(this).showDialog();
                }
            }
        } else if (id == R.id.card_root) {
            if (!AppUtils.isFastClick()) {
                if (isSeated()) {
                    setCardVisible(true);
                }
            }
        } else if (id == R.id.iv_setting) {
            if (!AppUtils.isFastClick()) {
                // The callback's music value becomes canDrop, its sound value is negated into
                // mute, and third becomes isVideo.
                new GameSettingDialog(this, true)
                        .allShow((dialog, music, sound, third) -> applyGameSettings(dialog, music, !sound, third));
            }
        } else if (id == R.id.iv_repair) {
            // Feedback can be sent only while seated; it carries category 4, the mac, the device
            // id, the device name and the seat index as text.
            if (isSeated() && !AppUtils.isFastClick()) {
                new GameFeedbackDialog(this)
                        .showFeedback(
                                4,
                                GameManager.getInstance().getMac(),
                                GameManager.getInstance().getDeviceId(),
                                deviceName,
                                String.valueOf(seatIndex)
                        );
            }
        } else if (id == R.id.iv_disembark) {
            if (!AppUtils.isFastClick()) {
                showExitDialog();
            }
        } else if (id == R.id.iv_rank) {
            if (!AppUtils.isFastClick()) {
                // The rank dialog opens only with a network connection, using the device id as
                // text.
                if (!AppUtils.isNetworkConnected()) {
                    showToast(getString(R.string.network_error));
                } else {
                    String deviceId = String.valueOf(GameManager.getInstance().getDeviceId());
                    new RankDialog(this, true)
                            .showRank(deviceId);
                }
            }
        } else if (id == R.id.tv_coin) {
            if (!AppUtils.isFastClick()) {
                showMachineDialog(0);
            }
        } else if (id == R.id.iv_start) {
            if (!AppUtils.isFastClick()) {
                // Plays the sound before startRound, which is empty here.
                playSound();
                startRound();
            }
        } else if (id == R.id.iv_left) {
            // 停止定时器
            binding.tvTime.cancelTimer();
            // Left reports action 2 and right reports action 3 to onSeatAction.
            onSeatAction(2);
        } else if (id == R.id.iv_right) {
            binding.tvTime.cancelTimer();
            onSeatAction(3);
        }
    }
}
