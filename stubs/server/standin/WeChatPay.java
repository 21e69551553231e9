package standin;

import android.content.Context;
import android.os.Bundle;

import com.selrivel.mwbox.app.App;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat app's side of a payment (billing, not rebuilt): it sends the app's
 * WXPayEntryActivity a pay answer the way WeChat does, through the WeChat SDK's own channel, for the
 * app's user's last order at the stand-in server. It answers unpaid (cancelled, -2) unless a test's own call sets
 * another answer; a paid answer first marks the order paid at the stand-in server, as the pay
 * service's notice to the operator's server would.
 */
public class WeChatPay {

    private static int answer = -2;

    public static void setAnswer(int errCode) {
        answer = errCode;
    }

    /**
     * Starts the app's pay entry with the answer.
     */
    public static void answer(Context context) {
        // Unlike WeChat, where the user pays or cancels in the WeChat app, this stub answers at
        // once with the preset code, then resets it to -2.
        GiftRoutes orders = GiftRoutes.current;
        PayResp resp = new PayResp();
        String userId = App.getInstance().userId;
        resp.prepayId = orders == null || userId == null ? null : orders.lastOrder.get(userId);
        if (answer == 0 && resp.prepayId != null) orders.paid(resp.prepayId);
        resp.errCode = answer;
        resp.errStr = answer == 0 ? "" : "unpaid";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = context.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + App.getInstance().getWxAppId();
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        answer = -2;
    }
}
