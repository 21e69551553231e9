/*
 * Shows a full-screen, non-cancelable dialog with up to six gift panels: sign-in, daily welfare,
 * first-charge cards, new-user gift, birthday and live. onCreate inflates the binding, wires every
 * panel through the init methods, and registers with the host lifecycle and EventBus. loadData
 * hands the request to the presenter, and the contract's view callbacks (renderGiftData,
 * showPayChannels, notifyAdapterItemChanged) push results back to decide which tabs exist and
 * which one is open. Fields filled while binding, such as the welfare amounts, chargeConfig and
 * newUser, are read later by click handlers and by the once-a-second countdown, which runs on a
 * Timer thread and repaints through the main-thread handler. dismiss tears everything down through
 * onDestroy, so the binding is gone afterwards and the instance cannot be shown again.
 */
package com.selrivel.mwbox.dialog.gift.all;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameWelfareBean;
import com.selrivel.mwbox.bean.game.GameWelfareCoinBean;
import com.selrivel.mwbox.bean.game.GiftNewUserBean;
import com.selrivel.mwbox.bean.game.NewUserBirthdayBase;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.selrivel.mwbox.bean.task.GiftSignBaseBean;
import com.selrivel.mwbox.bean.task.GiftSignBean;
import com.selrivel.mwbox.databinding.DialogGiftAllBinding;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.ui.web.WebActivity;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;

import imageloader.ImageLoader;
import utils.JumpUtils;
import utils.AccountUtils;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import base.BaseDialog;
import event.PayResultEvent;

/**
 * 所有礼包弹窗
 */
public class GiftAllDialog extends BaseDialog<GiftAllPresenter> implements GiftAllContract.GiftAllContractView,
        LifecycleObserver {

    // 签到
    @Nullable
    public GiftAllSignAdapter signAdapter;
    /**
     * Second sign list, built with type 2; it uses receive flags differently from signAdapter and
     * reports claims with adapter type 1.
     */
    @Nullable
    public GiftAllSignAdapter advancedSignAdapter;
    /**
     * Payment settings taken from the sign info by bindSignInfo; when null, the price button is
     * hidden and playChargeGift does nothing.
     */
    @Nullable
    public GiftNewUserBean chargeConfig;

    // 每日福利
    @Nullable
    public String welfareAmount = "";
    /**
     * Set by bindWelfare and required, with welfareAmount and coinValue, before onWelfareBuyClick
     * asks for pay channels.
     */
    @Nullable
    public String welfareChargeId = "";
    /**
     * Coin amount for the current sign day, set by bindWelfareCoin; an empty value blocks the
     * welfare purchase with a missing-parameters toast.
     */
    @Nullable
    public String coinValue = "";
    /**
     * Tip text built from the current day's coin rate and passed to the welfare payment dialog.
     */
    @Nullable
    public String coinTip = "";

    // 首充总档位
    @Nullable
    public GiftAllCardAdapter cardAdapter;

    // 生日福利
    @Nullable
    public String birthdayUrl = "";

    // 直播活动
    @Nullable
    public String liveUrl = "";

    // 超值新人礼
    @Nullable
    public GiftNewUserBean newUser;
    /**
     * Non-null only while the countdown runs; startCountdown checks it so that at most one Timer
     * ticks at a time.
     */
    @Nullable
    public Timer timer;
    /**
     * Main-looper handler that lets the Timer thread trigger view updates; onDestroy nulls it, and
     * the next tick then stops the timer.
     */
    @Nullable
    public Handler handler;

    /**
     * Becomes true the first time the daily or new-user panel is switched to and is never reset in
     * this class; onSignBackClick reads it.
     */
    public boolean detailShown;

    /**
     * Created in onCreate and cleared in onDestroy; read it through getBinding, which fails while
     * it is null.
     */
    @Nullable
    public DialogGiftAllBinding binding;

    /**
     * Uses the full-screen dialog style; the handler exists from construction, so the countdown
     * can post to it as soon as bindNewUser starts.
     */
    public GiftAllDialog(@NotNull BaseActivity<?> activity) {
        super(activity, R.style.DialogFullScreen);
        // Every message, whatever its what value, just copies the current countdown fields of
        // newUser into the four time views.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void handleMessage(@NotNull Message msg) {
                super.handleMessage(msg);
                refreshCountdownText();
            }
        };
    }

    /**
     * 签到页返回：优先切换到新人礼或每日福利
     */
    private void onSignBackClick(View view) {
        // After the daily or new-user panel has been shown, back closes the dialog. Otherwise it
        // moves to the new-user tab, then to the daily tab, whichever is visible first, and closes
        // only when neither is.
        if (detailShown) {
            dismiss();
        } else if (getBinding().tabNewUser.getVisibility() == View.VISIBLE) {
            switchTabPanel(4);
        } else if (getBinding().tabDay.getVisibility() == View.VISIBLE) {
            switchTabPanel(2);
        } else {
            dismiss();
        }
    }

    /**
     * Starts the first-charge sign purchase described by chargeConfig; repeated taps within the
     * fast-click window are ignored.
     */
    private void onSignPriceClick(View view) {
        if (!AccountUtils.isFastClick()) {
            playChargeGift();
        }
    }

    /**
     * Builds the two vertical sign lists and their click rules, the back button and the price
     * button; it must run after the binding exists, as onCreate ensures.
     */
    public final void initSignList() {
        ImageLoader.load(getBinding().signBg, R.drawable.bg_gift_sign);
        getBinding().signRegularList.setLayoutManager(new LinearLayoutManager(this.activity));
        signAdapter = new GiftAllSignAdapter(1);
        getBinding().signRegularList.setAdapter(signAdapter);
        getBinding().signAdvancedList.setLayoutManager(new LinearLayoutManager(this.activity));
        advancedSignAdapter = new GiftAllSignAdapter(2);
        getBinding().signAdvancedList.setAdapter(advancedSignAdapter);

        getBinding().signBack.setOnClickListener(this::onSignBackClick);

        if (signAdapter != null) {
            signAdapter.setOnItemClickListener(new GiftAllSignAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NotNull GiftAllSignAdapter adapter, @NotNull View view, int position) {
                    GiftSignBean signBean = adapter.getItem(position);
                    if (signBean != null && !AccountUtils.isFastClick()) {
                        // Regular list: flag 1 claims the day and passes 0 as the list marker,
                        // which notifyAdapterItemChanged maps back to signAdapter; flag 2 says it
                        // is already claimed, flag 3 says a missed day cannot be made up, and any
                        // other flag says signing is not possible now.
                        switch (signBean.receiveFlag) {
                            case 1:
                                presenter.receiveSign(position, signBean.key, 0);
                                return;
                            case 2:
                                showToast("当前已是领取状态");
                                return;
                            case 3:
                                showToast("漏签不可重新补签");
                                return;
                            default:
                                showToast("当前不可签到");
                                return;
                        }
                    }
                }
            });
        }
        if (advancedSignAdapter != null) {
            advancedSignAdapter.setOnItemClickListener(new GiftAllSignAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NotNull GiftAllSignAdapter adapter, @NotNull View view, int position) {
                    GiftSignBean signBean = adapter.getItem(position);
                    if (signBean != null && !AccountUtils.isFastClick()) {
                        // Advanced list: flag 0 opens the charge-gift payment instead of claiming,
                        // flag 1 claims with list marker 1, and every other flag reports the day
                        // as already claimed.
                        switch (signBean.receiveFlag) {
                            case 0:
                                playChargeGift();
                                return;
                            case 1:
                                presenter.receiveSign(position, signBean.key, 1);
                                return;
                            default:
                                showToast("当前已是领取状态");
                                return;
                        }
                    }
                }
            });
        }


        getBinding().signPrice.setOnClickListener(this::onSignPriceClick);

    }

    /**
     * 绑定首充签到相关数据。
     */
    public final void bindSignInfo(NewUserBirthdayBase newUserBirthdayBase, int regularIndex, int advancedIndex) {
        // The caller passes a non-null base; if its sign info is null, both lists get a null list
        // and chargeConfig is cleared, which hides the price button below.
        GiftSignBaseBean giftSignBaseBean = newUserBirthdayBase.newUserSignInfo;
        this.chargeConfig = giftSignBaseBean != null ? giftSignBaseBean.chargeConfig : null;
        if (signAdapter != null) {
            signAdapter.setList(giftSignBaseBean != null ? giftSignBaseBean.userReceiveMaps : null);
        }
        if (advancedSignAdapter != null) {
            advancedSignAdapter.setList(giftSignBaseBean != null ? giftSignBaseBean.userReceiveMaps2 : null);
        }

        // Scrolls only when the target index is 4 or more; for example, index 2 leaves the list at
        // the top, while index 6 scrolls so that row 6 comes into view.
        if (regularIndex >= 4) {
            this.getBinding().signRegularList.smoothScrollToPosition(regularIndex);
        }
        if (advancedIndex >= 4) {
            this.getBinding().signAdvancedList.smoothScrollToPosition(advancedIndex);
        }

        if (chargeConfig == null) {
            this.getBinding().signPrice.setVisibility(View.GONE);
        } else {
            this.getBinding().signPrice.setVisibility(View.VISIBLE);
            // The price label is built from the format resource with the charge amount and its
            // score.
            this.getBinding().signPrice.setText(String.format(getString(R.string.gift_sign_price), chargeConfig.amount, chargeConfig.amountScore));
        }
    }

    /**
     * Tapping the birthday image opens its link; the close button dismisses the whole dialog.
     */
    public final void initBirthdayPanel() {
        getBinding().birthdayImage.setOnClickListener(this::onBirthdayLinkClick);
        getBinding().birthdayClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Opens birthdayUrl in WebActivity without a title bar and then dismisses, which also tears
     * the dialog down; an empty url makes the tap do nothing.
     */
    private void onBirthdayLinkClick(View view) {
        if (!TextUtils.isEmpty(birthdayUrl) && !AccountUtils.isFastClick()) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", birthdayUrl);
            intent.putExtra("showTitle", false);
            startActivity(intent);
            dismiss();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 首充总档的总档弹窗
     */
    public final void initCardList() {
        // Two-column grid of deposit cards; the adapter is created with type 4, and its getPayType
        // value is passed on to the charge dialog.
        ImageLoader.load(getBinding().cardBg, R.drawable.bg_gift_card);
        getBinding().cardList.setLayoutManager(new GridLayoutManager(this.activity, 2));
        cardAdapter = new GiftAllCardAdapter(4);
        getBinding().cardList.setAdapter(cardAdapter);

        getBinding().cardClose.setOnClickListener(this::onCloseClick);

        if (cardAdapter != null) {
            cardAdapter.setOnItemClickListener(this::onCardItemClick);
        }
    }

    /**
     * Cards without imageHideUrl go straight to payment; for cards with one, limitFlag decides
     * whether payment opens or the limit toast is shown instead.
     */
    private void onCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftAllCardAdapter cards;
        GameDepositBean item;
        if (!AccountUtils.isFastClick() && (cards = cardAdapter) != null && (item = cards.getItem(position)) != null) {
            if (TextUtils.isEmpty(item.imageHideUrl)) {
                openChargeDialog(item, cards.getPayType());
            } else if (!item.limitFlag) {
                showToast(getString(R.string.gift_limit_tip));
            } else {
                openChargeDialog(item, cards.getPayType());
            }
        }
    }

    /**
     * Shows the dialog when at least one source has content: a base whose isShowTab is true, a
     * non-null welfare bean, or a non-empty card list. Otherwise it dismisses a showing dialog, or
     * else optionally shows an error toast and releases itself through onDestroy without ever
     * showing.
     */
    @Override
    public void renderGiftData(boolean isTips, int selectTab, @Nullable NewUserBirthdayBase newUserBirthdayBase, @Nullable GameWelfareBean gameWelfareBean, @Nullable List<? extends GameDepositBean> cards) {
        if ((newUserBirthdayBase != null && newUserBirthdayBase.isShowTab()) || gameWelfareBean != null || (cards != null && !cards.isEmpty())) {

            int regularIndex = newUserBirthdayBase != null ? newUserBirthdayBase.getRegularIndex() : -1;
            int advancedIndex = newUserBirthdayBase != null ? newUserBirthdayBase.getAdvancedIndex() : -1;

            // show must come before any getBinding call, because a Dialog runs onCreate, and with
            // it the binding inflation, on its first show.
            if (!isShowing()) {
                show();
            }
            boolean hasSign = newUserBirthdayBase != null && newUserBirthdayBase.newUserSignInfo != null;
            boolean hasWelfare = gameWelfareBean != null && gameWelfareBean.coinList != null && !gameWelfareBean.coinList.isEmpty();
            boolean noCards = cards == null || cards.isEmpty();
            boolean hasNewUser = newUserBirthdayBase != null && newUserBirthdayBase.mTimeNew != null;
            boolean hasBirthday = newUserBirthdayBase != null && newUserBirthdayBase.birthday != null;
            // The live tab needs both the image address in liveOperate and the target liveUrl;
            // either one empty hides it.
            boolean hasLive = newUserBirthdayBase != null && !TextUtils.isEmpty(newUserBirthdayBase.liveOperate) && !TextUtils.isEmpty(newUserBirthdayBase.liveUrl);
            if (hasSign) {
                this.getBinding().tabSign.setVisibility(View.VISIBLE);
                if (newUserBirthdayBase != null) {
                    this.bindSignInfo(newUserBirthdayBase, regularIndex, advancedIndex);
                }
            } else {
                // A requested tab that turns out to be hidden is reset to -1, so the default order
                // picks the tab instead; for example, selectTab 1 without sign info becomes -1,
                // and the new-user tab opens if it has data.
                if (selectTab == 1) {
                    selectTab = -1;
                }
                this.getBinding().tabSign.setVisibility(View.GONE);
            }
            if (hasWelfare) {
                this.getBinding().tabDay.setVisibility(View.VISIBLE);
                if (gameWelfareBean != null) {
                    this.bindWelfare(gameWelfareBean);
                }
            } else {
                if (selectTab == 2) {
                    selectTab = -1;
                }
                this.getBinding().tabDay.setVisibility(View.GONE);
            }
            if (!noCards) {
                this.getBinding().tabCard.setVisibility(View.VISIBLE);
                if (cardAdapter != null) {
                    cardAdapter.notifyDataChanged(true, cards);
                }
            } else {
                if (selectTab == 3) {
                    selectTab = -1;
                }
                this.getBinding().tabCard.setVisibility(View.GONE);
            }
            if (hasNewUser) {
                this.getBinding().tabNewUser.setVisibility(View.VISIBLE);
                if (newUserBirthdayBase != null && newUserBirthdayBase.mTimeNew != null) {
                    this.bindNewUser(newUserBirthdayBase.mTimeNew);
                }
            } else {
                if (selectTab == 4) {
                    selectTab = -1;
                }
                this.getBinding().tabNewUser.setVisibility(View.GONE);
                // Without new-user data, the countdown is stopped so that the timer does not keep
                // ticking for a hidden panel.
                stopCountdown();
            }
            if (hasBirthday) {
                this.getBinding().tabBirthday.setVisibility(View.VISIBLE);

                this.birthdayUrl = (newUserBirthdayBase == null || newUserBirthdayBase.birthday == null) ? null : newUserBirthdayBase.birthday.url;
                if (newUserBirthdayBase != null && newUserBirthdayBase.birthday != null) {
                    ImageLoader.load(getBinding().birthdayImage, newUserBirthdayBase.birthday.imageUrl, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                    getBinding().birthdayText.setText(newUserBirthdayBase.birthday.birthday);
                }
            } else {
                if (selectTab == 5) {
                    selectTab = -1;
                }
                this.getBinding().tabBirthday.setVisibility(View.GONE);
            }
            if (hasLive) {
                this.getBinding().tabLive.setVisibility(View.VISIBLE);

                this.liveUrl = newUserBirthdayBase != null ? newUserBirthdayBase.liveUrl : null;
                if (newUserBirthdayBase != null) {
                    ImageLoader.load(this.getBinding().liveImage, newUserBirthdayBase.liveOperate, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                }
            } else {
                if (selectTab == 6) {
                    selectTab = -1;
                }
                this.getBinding().tabLive.setVisibility(View.GONE);
            }
            // A valid surviving request wins. Otherwise the order is sign, new user, welfare,
            // cards, birthday, live, which differs from the tab numbering; with only new-user and
            // welfare data, tab 4 opens. A reload with -1 applies this order again, so the open
            // tab can jump back to the first one available.
            if (selectTab > 0 && selectTab <= 6) {
                this.switchTabPanel(selectTab);
            } else if (hasSign) {
                this.switchTabPanel(1);
            } else if (hasNewUser) {
                this.switchTabPanel(4);
            } else if (hasWelfare) {
                this.switchTabPanel(2);
            } else if (!noCards) {
                this.switchTabPanel(3);
            } else if (hasBirthday) {
                this.switchTabPanel(5);
            } else if (hasLive) {
                this.switchTabPanel(6);
            }
        } else if (isShowing()) {
            dismiss();
        } else {
            if (isTips) {
                showToast("获取数据错误");
            }
            // The dialog was never shown here, so there is nothing to dismiss; onDestroy still
            // drops the EventBus registration and the cached data.
            onDestroy();
        }

    }

    /**
     * 打开充值
     */
    public final void openChargeDialog(GameDepositBean info, int payType) {
        // Opens the recharge-center payment dialog for one card, passing its amounts, crystal
        // count, score, id and amount type together with the adapter's pay type.
        GamePlayDialog dialog = new GamePlayDialog(this.activity, true, payType, "充值中心");
        dialog.showDepositPay(null, info.amount, info.amountShow, info.crystal, info.amountScore, info.id, info.amountType);
    }

    /**
     * Keeps amount and chargeId for the purchase, then fills the three coin columns from
     * getCoinBean(0), (1) and (2). A missing bean leaves that column's earlier text in place.
     * signDay selects which coin bean feeds bindWelfareCoin and how many progress steps are marked
     * done.
     */
    public final void bindWelfare(GameWelfareBean welfare) {
        this.welfareAmount = welfare.amount;
        this.welfareChargeId = welfare.chargeId;
        this.getBinding().dayTitle.setText(String.format(getString(R.string.gw_title), welfare.amount));
        this.getBinding().dayBuy.setText(String.format(getString(R.string.gw_sign_buy), welfare.amount));
        GameWelfareCoinBean coinBean1 = welfare.getCoinBean(0);
        GameWelfareCoinBean coinBean2 = welfare.getCoinBean(1);
        GameWelfareCoinBean coinBean3 = welfare.getCoinBean(2);
        if (coinBean1 != null) {
            getBinding().dayRate1.setText(coinBean1.coinRate);
            getBinding().dayCoin1.setText(String.format(getString(R.string.gw_coin), coinBean1.coin));

            // INVISIBLE instead of GONE keeps the column layout aligned when a day has no buff
            // score.
            if (TextUtils.isEmpty(coinBean1.score)) {
                getBinding().dayBuff1.setVisibility(View.INVISIBLE);
            } else {
                getBinding().dayBuff1.setVisibility(View.VISIBLE);
                getBinding().dayBuff1.setText(String.format("Buff+%s", coinBean1.score));
            }
        }
        if (coinBean2 != null) {
            getBinding().dayRate2.setText(coinBean2.coinRate);
            getBinding().dayCoin2.setText(String.format(getString(R.string.gw_coin), coinBean2.coin));

            if (TextUtils.isEmpty(coinBean2.score)) {
                getBinding().dayBuff2.setVisibility(View.INVISIBLE);
            } else {
                getBinding().dayBuff2.setVisibility(View.VISIBLE);
                getBinding().dayBuff2.setText(String.format("Buff+%s", coinBean2.score));
            }
        }
        if (coinBean3 != null) {
            getBinding().dayRate3.setText(coinBean3.coinRate);
            getBinding().dayCoin3.setText(String.format(getString(R.string.gw_coin), coinBean3.coin));
            if (TextUtils.isEmpty(coinBean3.score)) {
                getBinding().dayBuff3.setVisibility(View.INVISIBLE);
            } else {
                getBinding().dayBuff3.setVisibility(View.VISIBLE);
                getBinding().dayBuff3.setText(String.format("Buff+%s", coinBean3.score));
            }
        }
        // Day 1 marks one step done, day 2 two, and any other value, including 0 or 4, falls into
        // the last branch with all three done. chargeFlag only decides whether the current day
        // reads done or pending.
        int signDay = welfare.signDay;
        if (signDay == 1) {
            bindWelfareCoin(coinBean1);
            getBinding().dayProgress.setImageResource(R.drawable.gw_progress_1);
            getBinding().dayStep1.setBackgroundResource(R.drawable.gw_step_done);
            getBinding().dayStep2.setBackgroundResource(R.drawable.gw_step_todo);
            getBinding().dayStep3.setBackgroundResource(R.drawable.gw_step_todo);
            if (welfare.chargeFlag) {
                getBinding().dayStatus1.setTextColor(getColor(R.color.gw_status_normal));
                getBinding().dayStatus1.setText(getString(R.string.gw_sign_done));
            } else {
                getBinding().dayStatus1.setTextColor(getColor(R.color.gw_status_pending));
                getBinding().dayStatus1.setText(getString(R.string.gw_sign_pending));
            }
            getBinding().dayStatus2.setTextColor(getColor(R.color.gw_status_normal));
            getBinding().dayStatus2.setText(getString(R.string.gw_sign_day2));
            getBinding().dayStatus3.setTextColor(getColor(R.color.gw_status_normal));
            getBinding().dayStatus3.setText(getString(R.string.gw_sign_day3));
        } else if (signDay == 2) {
            bindWelfareCoin(coinBean2);
            getBinding().dayProgress.setImageResource(R.drawable.gw_progress_2);
            getBinding().dayStep1.setBackgroundResource(R.drawable.gw_step_done);
            getBinding().dayStep2.setBackgroundResource(R.drawable.gw_step_done);
            getBinding().dayStep3.setBackgroundResource(R.drawable.gw_step_todo);
            getBinding().dayStatus1.setTextColor(getColor(R.color.gw_status_normal));
            getBinding().dayStatus1.setText(getString(R.string.gw_sign_done));
            if (welfare.chargeFlag) {
                getBinding().dayStatus2.setTextColor(getColor(R.color.gw_status_normal));
                getBinding().dayStatus2.setText(getString(R.string.gw_sign_done));
            } else {
                getBinding().dayStatus2.setTextColor(getColor(R.color.gw_status_pending));
                getBinding().dayStatus2.setText(getString(R.string.gw_sign_pending));
            }
            getBinding().dayStatus3.setTextColor(getColor(R.color.gw_status_normal));
            getBinding().dayStatus3.setText(getString(R.string.gw_sign_day3));
        } else {
            bindWelfareCoin(coinBean3);
            getBinding().dayProgress.setImageResource(R.drawable.gw_progress_3);
            getBinding().dayStep1.setBackgroundResource(R.drawable.gw_step_done);
            getBinding().dayStep2.setBackgroundResource(R.drawable.gw_step_done);
            getBinding().dayStep3.setBackgroundResource(R.drawable.gw_step_done);
            getBinding().dayStatus1.setTextColor(getColor(R.color.gw_status_normal));
            getBinding().dayStatus1.setText(getString(R.string.gw_sign_done));
            getBinding().dayStatus2.setTextColor(getColor(R.color.gw_status_normal));
            getBinding().dayStatus2.setText(getString(R.string.gw_sign_done));
            if (welfare.chargeFlag) {
                getBinding().dayStatus3.setTextColor(getColor(R.color.gw_status_normal));
                getBinding().dayStatus3.setText(getString(R.string.gw_sign_done));
            } else {
                getBinding().dayStatus3.setTextColor(getColor(R.color.gw_status_pending));
                getBinding().dayStatus3.setText(getString(R.string.gw_sign_pending));
            }
        }
    }

    /**
     * 填充每日债卷的Tip
     */
    public final void bindWelfareCoin(@Nullable GameWelfareCoinBean welfareCoinBean) {
        // A null bean clears coinValue and coinTip, which blocks the buy button, but leaves the
        // dayBuff view as it was.
        if (welfareCoinBean != null) {
            this.coinValue = welfareCoinBean.coin;

            // The tip is the format resource filled with the coin rate, for example rate "2x"
            // gives that resource's sentence with "2x" inserted.
            this.coinTip = String.format(getString(R.string.gw_sign_tip1), welfareCoinBean.coinRate);
            if (TextUtils.isEmpty(welfareCoinBean.score)) {
                this.getBinding().dayBuff.setVisibility(View.INVISIBLE);
                return;
            }
            this.getBinding().dayBuff.setVisibility(View.VISIBLE);
            this.getBinding().dayBuff.setText(String.format(getString(R.string.buff_ratio_welfare), welfareCoinBean.score));
            return;
        }
        this.coinValue = "";
        this.coinTip = "";
    }

    /**
     * Opens the daily-pack payment dialog with the channels received and the welfare fields cached
     * earlier by bindWelfare and bindWelfareCoin; -1 and 2 are passed as given to GamePlayDialog.
     */
    @Override
    public void showPayChannels(@Nullable List<PayChannelBean> payChannels) {
        GamePlayDialog dialog = new GamePlayDialog(this.activity, true, -1, 2, "每日礼包");
        dialog.showWelfarePay(payChannels, this.welfareAmount, this.coinValue, this.welfareChargeId, this.coinTip);
    }

    /**
     * Caches the gift so the countdown and the three buy handlers can read it, fills one row per
     * getGift(0..2) result, paints the time once at once, and then starts the ticker;
     * startCountdown does nothing if a timer already runs.
     */
    public final void bindNewUser(GiftNewUserBean giftNewUserBean) {
        this.newUser = giftNewUserBean;

        ImageLoader.load(this.getBinding().newUserImage, this.newUser != null ? this.newUser.imageUrl : null, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        GiftNewUserBean gift1 = this.newUser != null ? this.newUser.getGift(0) : null;
        GiftNewUserBean gift2 = this.newUser != null ? this.newUser.getGift(1) : null;
        GiftNewUserBean gift3 = this.newUser != null ? this.newUser.getGift(2) : null;

        if (gift1 != null) {
            this.getBinding().newUserScore1.setText(gift1.amountScore);
            this.getBinding().newUserTeamCard.setText(gift1.teamCard);
            this.getBinding().newUserDareNum.setText(gift1.dareNum);

            // The price shows as a yuan sign followed by the raw amount, for example amount "6"
            // gives "¥6".
            this.getBinding().newUserBuy1.setText("¥" + gift1.amount);
            // A false limitFlag disables the button, so Android delivers no taps to its click
            // handler.
            this.getBinding().newUserBuy1.setEnabled(gift1.limitFlag);
        }
        if (gift2 != null) {
            this.getBinding().newUserScore2.setText(gift2.amountScore);
            this.getBinding().newUserDiscount2.setText(gift2.discounts);

            this.getBinding().newUserBuy2.setText("¥" + gift2.amount);
            this.getBinding().newUserBuy2.setEnabled(gift2.limitFlag);
        }
        if (gift3 != null) {
            this.getBinding().newUserScore3.setText(gift3.amountScore);
            this.getBinding().newUserDiscount3.setText(gift3.discounts);

            this.getBinding().newUserBuy3.setText("¥" + gift3.amount);
            this.getBinding().newUserBuy3.setEnabled(gift3.limitFlag);
        }
        refreshCountdownText();
        startCountdown();
    }

    /**
     * Synchronized so that two callers cannot each create a Timer. The task starts at once and
     * repeats every 1000 ms on the Timer's own thread, which is why views are touched only through
     * the handler.
     */
    public final synchronized void startCountdown() {
        if (this.timer == null && this.newUser != null) {
            Timer timer = new Timer();
            this.timer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // After onDestroy has nulled newUser or handler, the next tick cancels the
                    // timer from inside its own task.
                    if (newUser != null && handler != null) {
                        try {
                            GiftNewUserBean user = newUser;
                            if (user != null) {
                                // Recomputes the remaining time against the current wall-clock
                                // time in milliseconds on each tick.
                                user.updateCountdown(System.currentTimeMillis());
                            }
                            Handler tickHandler = handler;
                            if (tickHandler != null) {
                                tickHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        stopCountdown();
                    }
                }
            }, 0, 1000);
        }
    }


    /**
     * Cancelling stops all future ticks; clearing the field lets a later startCountdown create a
     * fresh timer.
     */
    public final void stopCountdown() {
        Timer running = this.timer;
        if (running != null) {
            try {
                running.cancel();
                this.timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread through the handler; if the binding has already been cleared,
     * getBinding's exception is caught here instead of crashing the tick.
     */
    public final void refreshCountdownText() {
        try {
            if (this.newUser != null) {
                this.getBinding().newUserDay.setText(this.newUser.mDay);
                this.getBinding().newUserHour.setText(this.newUser.mHH);
                this.getBinding().newUserMinute.setText(this.newUser.mMM);
                this.getBinding().newUserSecond.setText(this.newUser.mSS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param tabType 1：签到；2：每日福利；3：首充档位；4：新人礼；5：生日福利；6：直播
     */
    public final void switchTabPanel(int tabType) {
        // Each case makes one panel visible, hides the other five and swaps their tab icons to the
        // matching selected or normal drawable. The whole case is skipped when the target panel is
        // already visible, and unknown numbers do nothing. Cases 2 and 4 set detailShown even when
        // their panel was already open.
        switch (tabType) {
            case 1:
                if (getBinding().signRoot.getVisibility() != View.VISIBLE) {

                    switchTab(true, this.getBinding().signRoot, this.getBinding().tabSign, R.drawable.tab_sign_selected);

                    switchTab(false, this.getBinding().dayGiftRoot, this.getBinding().tabDay, R.drawable.tab_day);

                    switchTab(false, this.getBinding().cardRoot, this.getBinding().tabCard, R.drawable.tab_card);

                    switchTab(false, this.getBinding().newUserRoot, this.getBinding().tabNewUser, R.drawable.tab_new_user);
                    switchTab(false, this.getBinding().birthdayRoot, this.getBinding().tabBirthday, R.drawable.tab_birthday);
                    switchTab(false, this.getBinding().liveRoot, this.getBinding().tabLive, R.drawable.tab_live);
                }
                break;
            case 2:
                detailShown = true;
                if (getBinding().dayGiftRoot.getVisibility() != View.VISIBLE) {

                    switchTab(false, this.getBinding().signRoot, this.getBinding().tabSign, R.drawable.tab_sign);

                    switchTab(true, this.getBinding().dayGiftRoot, this.getBinding().tabDay, R.drawable.tab_day_selected);

                    switchTab(false, this.getBinding().cardRoot, this.getBinding().tabCard, R.drawable.tab_card);

                    switchTab(false, this.getBinding().newUserRoot, this.getBinding().tabNewUser, R.drawable.tab_new_user);
                    switchTab(false, this.getBinding().birthdayRoot, this.getBinding().tabBirthday, R.drawable.tab_birthday);
                    switchTab(false, this.getBinding().liveRoot, this.getBinding().tabLive, R.drawable.tab_live);
                }
                break;
            case 3:
                if (getBinding().cardRoot.getVisibility() != View.VISIBLE) {

                    switchTab(false, this.getBinding().signRoot, this.getBinding().tabSign, R.drawable.tab_sign);

                    switchTab(false, this.getBinding().dayGiftRoot, this.getBinding().tabDay, R.drawable.tab_day);

                    switchTab(true, this.getBinding().cardRoot, this.getBinding().tabCard, R.drawable.tab_card_selected);

                    switchTab(false, this.getBinding().newUserRoot, this.getBinding().tabNewUser, R.drawable.tab_new_user);
                    switchTab(false, this.getBinding().birthdayRoot, this.getBinding().tabBirthday, R.drawable.tab_birthday);
                    switchTab(false, this.getBinding().liveRoot, this.getBinding().tabLive, R.drawable.tab_live);
                }
                break;
            case 4:
                detailShown = true;
                if (getBinding().newUserRoot.getVisibility() != View.VISIBLE) {

                    switchTab(false, this.getBinding().signRoot, this.getBinding().tabSign, R.drawable.tab_sign);

                    switchTab(false, this.getBinding().dayGiftRoot, this.getBinding().tabDay, R.drawable.tab_day);
                    switchTab(false, this.getBinding().cardRoot, this.getBinding().tabCard, R.drawable.tab_card);

                    switchTab(true, this.getBinding().newUserRoot, this.getBinding().tabNewUser, R.drawable.tab_new_user_selected);
                    switchTab(false, this.getBinding().birthdayRoot, this.getBinding().tabBirthday, R.drawable.tab_birthday);
                    switchTab(false, this.getBinding().liveRoot, this.getBinding().tabLive, R.drawable.tab_live);
                }
                break;
            case 5:
                if (getBinding().birthdayRoot.getVisibility() != View.VISIBLE) {

                    switchTab(false, this.getBinding().signRoot, this.getBinding().tabSign, R.drawable.tab_sign);

                    switchTab(false, this.getBinding().dayGiftRoot, this.getBinding().tabDay, R.drawable.tab_day);
                    switchTab(false, this.getBinding().cardRoot, this.getBinding().tabCard, R.drawable.tab_card);

                    switchTab(false, this.getBinding().newUserRoot, this.getBinding().tabNewUser, R.drawable.tab_new_user);
                    switchTab(true, this.getBinding().birthdayRoot, this.getBinding().tabBirthday, R.drawable.tab_birthday_selected);
                    switchTab(false, this.getBinding().liveRoot, this.getBinding().tabLive, R.drawable.tab_live);
                }
                break;
            case 6:
                if (getBinding().liveRoot.getVisibility() != View.VISIBLE) {

                    switchTab(false, this.getBinding().signRoot, this.getBinding().tabSign, R.drawable.tab_sign);

                    switchTab(false, this.getBinding().dayGiftRoot, this.getBinding().tabDay, R.drawable.tab_day);
                    switchTab(false, this.getBinding().cardRoot, this.getBinding().tabCard, R.drawable.tab_card);

                    switchTab(false, this.getBinding().newUserRoot, this.getBinding().tabNewUser, R.drawable.tab_new_user);
                    switchTab(false, this.getBinding().birthdayRoot, this.getBinding().tabBirthday, R.drawable.tab_birthday);
                    switchTab(true, this.getBinding().liveRoot, this.getBinding().tabLive, R.drawable.tab_live_selected);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The icon changes only when the panel's visibility really changes, so hiding an already
     * hidden panel leaves its icon untouched.
     */
    public final void switchTab(boolean isSwitch, View contentView, AppCompatImageView icon, int idRes) {
        if (isSwitch) {
            if (contentView.getVisibility() != View.VISIBLE) {
                contentView.setVisibility(View.VISIBLE);
                ImageLoader.load(icon, idRes);
            }
        } else if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
            ImageLoader.load(icon, idRes);
        }
    }

    /**
     * Payment for the first-charge sign package uses chargeConfig's amount, chargeId, description
     * and tab description, and its description as the dialog title.
     */
    public final void playChargeGift() {
        if (this.chargeConfig != null) {
            GamePlayDialog dialog = new GamePlayDialog(this.activity, true, -1, this.chargeConfig.chargeDesc);
            dialog.showGiftPay(
                    this.chargeConfig.amount,
                    this.chargeConfig.chargeId,
                    this.chargeConfig.chargeDesc,
                    this.chargeConfig.tabTypeDesc
            );
        }
    }

    /**
     * 每日福利页
     */
    public final void initDayPanel() {
        // Sets the day-panel background, a highlighted reward tip, the buy button and the close
        // button.
        ImageLoader.load(getBinding().dayBg, R.drawable.bg_gift_day);

        getBinding().dayTip.setColorText(R.color.gw_tip_highlight, "3日以上", R.color.gw_tip_highlight, "每日都可享受最高奖励!", R.string.gw_reward_tip);

        getBinding().dayBuy.setOnClickListener(this::onWelfareBuyClick);
        getBinding().dayClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * 0 updates a row of the regular sign list; any other value updates the advanced list,
     * matching the markers passed to receiveSign.
     */
    @Override
    public void notifyAdapterItemChanged(int position, int adapterType) {
        if (adapterType == 0) {
            if (signAdapter != null) {
                signAdapter.updateItem(position);
            }
            return;
        }
        if (advancedSignAdapter != null) {
            advancedSignAdapter.updateItem(position);
        }
    }

    /**
     * The presenter is attached to this view right after creation, so its callbacks can reach the
     * view methods above.
     */
    @Override
    public void createPresenter() {
        this.presenter = new GiftAllPresenter();
        this.presenter.attachView(this);
    }

    /**
     * All three cached values must be non-empty, or the missing-parameters toast is shown.
     * Otherwise the presenter loads pay channels, and showPayChannels later opens the actual
     * payment.
     */
    private void onWelfareBuyClick(View view) {
        if (TextUtils.isEmpty(welfareAmount) || TextUtils.isEmpty(welfareChargeId) || TextUtils.isEmpty(coinValue)) {
            showToast("缺少必要参数");
        } else if (!AccountUtils.isFastClick()) {
            presenter.loadPayChannels();
        }
    }

    public final void initLivePanel() {
        getBinding().liveImage.setOnClickListener(this::onLiveOpenClick);
        getBinding().liveClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Opens liveUrl through JumpUtils, then closes the dialog. An empty url makes the tap do
     * nothing.
     */
    private void onLiveOpenClick(View view) {
        if (!TextUtils.isEmpty(liveUrl) && !AccountUtils.isFastClick()) {
            JumpUtils.openLink(activity, liveUrl);
            dismiss();
        }
    }

    /**
     * Loads the three row backgrounds and binds one click handler per buy button; the handlers
     * read newUser at tap time.
     */
    public final void initNewUserPanel() {
        ImageLoader.load(getBinding().newUserBg1, R.drawable.bg_gift_new_user_item);
        ImageLoader.load(getBinding().newUserBg2, R.drawable.bg_gift_new_user_item);
        ImageLoader.load(getBinding().newUserBg3, R.drawable.bg_gift_new_user_item);
        getBinding().newUserBuy1.setOnClickListener(this::onNewUserGiftOneClick);
        getBinding().newUserBuy2.setOnClickListener(this::onNewUserGiftTwoClick);
        getBinding().newUserBuy3.setOnClickListener(this::onNewUserGiftThreeClick);
        getBinding().newUserClose.setOnClickListener(this::onCloseClick);
    }

    /**
     * Uses gift index 0 of the cached new-user data; nothing happens if that gift is absent or the
     * tap is too fast.
     */
    private void onNewUserGiftOneClick(View view) {
        GiftNewUserBean gift1 = newUser != null ? newUser.getGift(0) : null;
        if (gift1 != null && !AccountUtils.isFastClick()) {
            GamePlayDialog dialog = new GamePlayDialog(activity, true, -1, gift1.chargeDesc);
            dialog.showGiftPay(gift1.amount, gift1.chargeId, gift1.chargeDesc, gift1.tabTypeDesc);
        }
    }

    private void onNewUserGiftTwoClick(View view) {
        GiftNewUserBean gift2 = newUser != null ? newUser.getGift(1) : null;
        if (gift2 != null && !AccountUtils.isFastClick()) {
            GamePlayDialog dialog = new GamePlayDialog(activity, true, -1, gift2.chargeDesc);
            dialog.showGiftPay(gift2.amount, gift2.chargeId, gift2.chargeDesc, gift2.tabTypeDesc);
        }
    }

    private void onNewUserGiftThreeClick(View view) {
        GiftNewUserBean gift3 = newUser != null ? newUser.getGift(2) : null;
        if (gift3 != null && !AccountUtils.isFastClick()) {
            GamePlayDialog dialog = new GamePlayDialog(activity, true, -1, gift3.chargeDesc);
            dialog.showGiftPay(gift3.amount, gift3.chargeId, gift3.chargeDesc, gift3.tabTypeDesc);
        }
    }

    /**
     * Each tab icon opens its panel through switchTabPanel with that tab's number.
     */
    private void onTabSignClick(View view) {
        switchTabPanel(1);
    }

    private void onTabDayClick(View view) {
        switchTabPanel(2);
    }

    private void onTabCardClick(View view) {
        switchTabPanel(3);
    }

    private void onTabNewUserClick(View view) {
        switchTabPanel(4);
    }

    private void onTabBirthdayClick(View view) {
        switchTabPanel(5);
    }

    private void onTabLiveClick(View view) {
        switchTabPanel(6);
    }

    /**
     * selectTab uses the numbers of switchTabPanel, with -1 meaning no preference; showLoading is
     * forwarded as is.
     */
    public final void loadData(boolean showLoading, int selectTab) {
        presenter.loadGiftData(showLoading, selectTab);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before the init calls below, since all of them go through
        // getBinding.
        binding = DialogGiftAllBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.getBinding().getRoot());

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        } else {
            // Without a window the full-screen layout cannot be applied, so creation fails at
            // once.
            throw new IllegalStateException("Required value was null.");
        }
        // Back key and outside taps cannot close the dialog; only the in-panel close and back
        // buttons, or link taps, dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        this.initNewUserPanel();
        this.initDayPanel();
        this.initCardList();
        this.initSignList();
        this.initLivePanel();
        this.initBirthdayPanel();

        getBinding().tabSign.setOnClickListener(this::onTabSignClick);
        getBinding().tabDay.setOnClickListener(this::onTabDayClick);
        getBinding().tabCard.setOnClickListener(this::onTabCardClick);
        getBinding().tabNewUser.setOnClickListener(this::onTabNewUserClick);
        getBinding().tabBirthday.setOnClickListener(this::onTabBirthdayClick);
        getBinding().tabLive.setOnClickListener(this::onTabLiveClick);

        // All tabs start with their unselected icons, so switchTab only needs to swap icons on
        // real visibility changes.
        ImageLoader.load(getBinding().tabSign, R.drawable.tab_sign);
        ImageLoader.load(getBinding().tabDay, R.drawable.tab_day);
        ImageLoader.load(getBinding().tabCard, R.drawable.tab_card);
        ImageLoader.load(getBinding().tabNewUser, R.drawable.tab_new_user);
        ImageLoader.load(getBinding().tabBirthday, R.drawable.tab_birthday);

        ImageLoader.load(getBinding().tabLive, R.drawable.tab_live);

        // Observing the host lifecycle drives the reload in onResume and the unregister in
        // onHostDestroy; the EventBus registration delivers onPayResult.
        this.activity.getLifecycle().addObserver(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The answer of a payment started here: paid reloads the panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        if (event.result == 0) loadData(false, -1);
        // Result 0 reads as paid, -1 as failed, and any other value as cancelled.
        showToast(getString(event.result == 0 ? R.string.pay_paid : event.result == -1 ? R.string.pay_failed : R.string.pay_cancelled));
    }

    /**
     * Releases the EventBus registration and drops the binding, adapters and cached data. The
     * timer is not cancelled here, but with handler null its next tick stops it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        binding = null;
        newUser = null;
        handler = null;
        cardAdapter = null;
        signAdapter = null;
        advancedSignAdapter = null;
        chargeConfig = null;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public final void onResume() {

        // Reloads without a loading indicator and with -1 whenever the host resumes while the
        // dialog is showing, so the default tab order applies again.
        if (this.presenter != null && isShowing()) {
            loadData(false, -1);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onHostDestroy() {
        // The screen under the dialog is gone, and with it the payments started here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.activity != null) {
            this.activity.getLifecycle().removeObserver(this);
        }
        stopCountdown();
        onDestroy();
    }

    /**
     * Fails with a NullPointerException before onCreate and after onDestroy; every view access in
     * this class goes through here.
     */
    public final @NotNull DialogGiftAllBinding getBinding() {
        return Objects.requireNonNull(binding);
    }

}
