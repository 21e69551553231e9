/*
 * Loads the balance and the options through two separate requests when the screen opens, and draws
 * one button per option. Payment results reach onPayResult over the event bus, which is registered
 * in initView and unregistered in onDestroy. Only a paid result reloads both the balance and the
 * options.
 */
package com.selrivel.mwbox.ui.deposit;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.GameDepositBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.SimpleCallback;
import event.PayResultEvent;
import tools.DataRequest;

/**
 * The recharge screen: the user's coins and score, and the server's recharge options; a tap on one
 * opens its payment, whose answer is told here and, once paid, reloads the coins and the options.
 */
public class DepositActivity extends BaseActivity<Object> {

    private TextView coin;
    private LinearLayout options;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        coin = findViewById(R.id.tv_coin);
        options = findViewById(R.id.ll_options);
        // Registered here so that payment results arrive while the screen lives.
        EventBus.getDefault().register(this);
        loadCoin();
        loadOptions();
    }

    private void loadOptions() {
        addRequest(new DataRequest("pay/deposits"), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // Cleared first, so a reload after a payment replaces the buttons instead of
                // adding a second set.
                options.removeAllViews();
                for (GameDepositBean option : DataRequest.GSON.fromJson(data, GameDepositBean[].class)) {
                    TextView button = (TextView) LayoutInflater.from(DepositActivity.this).inflate(R.layout.item_pay_channel, options, false);
                    // Each button shows its option's displayed amount, crystal and score.
                    button.setText(getString(R.string.pay_deposit, option.amountShow, option.crystal, option.amountScore));
                    button.setOnClickListener(v -> {
                        // limitFlag false means the option can't be bought, and only the limit tip
                        // shows; otherwise a payment dialog opens with the option's amount, shown
                        // amount, crystal, score, id and type.
                        if (!option.limitFlag) showToast(R.string.gift_limit_tip);// sold out, as in the gift packs
                        else new GamePlayDialog(DepositActivity.this, true, -1, getString(R.string.deposit_title))
                                .showDepositPay(null, option.amount, option.amountShow, option.crystal, option.amountScore, option.id, option.amountType);
                    });
                    options.addView(button);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    private void loadCoin() {
        addRequest(new DataRequest("user/scoreCoin"), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                GameScoreCoinBean bean = DataRequest.GSON.fromJson(data, GameScoreCoinBean.class);
                // The balance string gets the coins first, then the score.
                coin.setText(getString(R.string.deposit_balance, bean.gameCoin, bean.gameScore));
            }
        });
    }

    /**
     * Delivered on the main thread because it updates the views and starts requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        if (event.result == 0) {
            loadCoin();
            loadOptions();
        }
        // 0 means paid, -1 failed, and any other result cancelled.
        showToast(event.result == 0 ? R.string.pay_paid : event.result == -1 ? R.string.pay_failed : R.string.pay_cancelled);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so that no later result reaches a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
