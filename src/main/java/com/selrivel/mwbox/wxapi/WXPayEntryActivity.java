package com.selrivel.mwbox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selrivel.mwbox.app.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import event.PayResultEvent;
import util.Logger;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent dispatches the launching intent to onReq or onResp below.
        api = WXAPIFactory.createWXAPI(this, App.getInstance().getWxAppId(), false);
        api.handleIntent(getIntent(), this);
        Logger.log("WXPayEntryActivity", "==mwjs=onCreate=");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest intent replaces the old one, so later getIntent calls see it.
        setIntent(intent);
        // This reuses the api made in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged.
        Logger.log("WXPayEntryActivity", "==mwjs=onReq, errCode =");
    }

    // app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        // Only 0 and -1 map to their own results; every other code, not only a user cancel, is
        // posted as -2.
        switch (resp.errCode) {
            // 支付成功
            case BaseResp.ErrCode.ERR_OK:
                Logger.log("WXPayEntryActivity", "onResp=mwjs=支付成功");
                EventBus.getDefault().post(new PayResultEvent(0));
                break;
            // 支付失败
            case BaseResp.ErrCode.ERR_COMM:
                Logger.log("WXPayEntryActivity", "onResp=mwjs=支付失败：" + resp.errStr);
                EventBus.getDefault().post(new PayResultEvent(-1));
                break;
            // 用户点击取消支付
            default:
                Logger.log("WXPayEntryActivity", "onResp=mwjs=用户取消支付：");
                EventBus.getDefault().post(new PayResultEvent(-2));
                break;
        }
        // The activity closes after every response, whatever the result.
        finish();
    }
}
