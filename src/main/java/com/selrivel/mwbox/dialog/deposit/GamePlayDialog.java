/*
 * Builds the payment dialog. Each public show method formats a description and calls showPay,
 * which fills the text, rebuilds one button per pay channel and shows the dialog. A tapped button
 * calls order, which posts the charge to pay/order through the activity's request queue. The
 * answer is parsed as a WeChat PayReq and sent through the WeChat API. The dialog closes only when
 * WeChat accepts the request; otherwise a toast appears and the user can try again.
 */
package com.selrivel.mwbox.dialog.deposit;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.pay.PayChannelBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import callback.SimpleCallback;
import tools.DataRequest;

/**
 * 支付弹窗: what is bought, its price and a button for each way to pay. A tap has the app server
 * make the order (pay/order) and hands it to WeChat, whose answer reaches WXPayEntryActivity.
 */
public class GamePlayDialog extends AppCompatDialog {

    private final BaseActivity<?> activity;
    /** The pay type of the order; -1 lets the user pick one of the channels. */
    private final int payType;
    /** What is bought: 2 the daily welfare, 0 anything else. */
    private final int type;

    public GamePlayDialog(BaseActivity<?> activity, boolean cancelable, int payType, String title) {
        this(activity, cancelable, payType, 0, title);
    }

    public GamePlayDialog(BaseActivity<?> activity, boolean cancelable, int payType, int type, String title) {
        // The layout, the title and the close button are set up once here. showPay only refills
        // the text and the channel buttons, so the same instance can be shown again.
        super(activity, R.style.DialogFullScreen);
        this.activity = activity;
        this.payType = payType;
        this.type = type;
        setContentView(R.layout.dialog_game_play);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    public void showGiftPay(String amount, String chargeId, String chargeDesc, String tabTypeDesc) {
        // Passes no channel list, so this path always ends with the single WeChat button built in
        // showPay.
        showPay(tabTypeDesc + " " + chargeDesc, null, amount, chargeId);
    }

    public void showDepositPay(List<PayChannelBean> payChannels, String amount, String amountShow, String crystal,
                               String amountScore, String id, int amountType) {
        showPay(activity.getString(R.string.pay_deposit, amountShow, crystal, amountScore), payChannels, amount, id);
    }

    public void showWelfarePay(List<PayChannelBean> payChannels, String amount, String coin, String chargeId, String tip) {
        showPay(activity.getString(R.string.gw_coin, coin) + " " + tip, payChannels, amount, chargeId);
    }

    private void showPay(String content, List<PayChannelBean> payChannels, String amount, String chargeId) {
        ((TextView) findViewById(R.id.tv_content)).setText(content + "\n¥" + amount);
        LinearLayout channels = findViewById(R.id.ll_channels);
        // Clears the buttons of an earlier showPay before adding new ones, so they don't pile up.
        channels.removeAllViews();
        if (payType != -1 || payChannels == null || payChannels.isEmpty()) {
            // A fixed pay type, or no list to pick from: one WeChat button.
            PayChannelBean weChat = new PayChannelBean();
            // Example: payType -1 with an empty list gives pay type 1; payType 3 gives 3 whatever
            // list was passed.
            weChat.payType = payType == -1 ? 1 : payType;
            weChat.payName = activity.getString(R.string.pay_wechat);
            // List.of gives an immutable one-element list, which the loop below only reads.
            payChannels = List.of(weChat);
        }
        for (PayChannelBean channel : payChannels) {
            TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pay_channel, channels, false);
            button.setText(channel.payName);
            // Each button captures its own channel's payType, but all buttons share the same
            // amount and chargeId.
            button.setOnClickListener(v -> order(channel.payType, amount, chargeId));
            channels.addView(button);
        }
        show();
    }

    private void order(int payType, String amount, String chargeId) {
        // type comes from the constructor, not from the channel, so a dialog built with type 2
        // sends 2 for every channel.
        DataRequest request = new DataRequest("pay/order").put("payType", payType).put("type", type)
                .put("amount", amount).put("chargeId", chargeId);
        activity.addRequest(request, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                PayReq req = DataRequest.GSON.fromJson(data, PayReq.class);
                // When sendReq returns false, the pay_no_wechat toast is shown and the dialog
                // stays open for another try.
                if (WXAPIFactory.createWXAPI(activity, App.WX_APP_ID).sendReq(req)) {
                    dismiss();
                } else {
                    activity.showToast(R.string.pay_no_wechat);
                }
            }

            @Override
            public void onError(String msg) {
                // A server error shows the server's message and leaves the dialog open.
                activity.showToast(msg);
            }
        });
    }
}
