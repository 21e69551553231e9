/*
 * Routes a link by its scheme: http and https go to WebActivity with the url as an extra, and
 * anything else is sent as an ACTION_VIEW intent kept inside this app's package. jumpBanner and
 * openLink both end here.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.dialog.gift.all.GiftAllDialog;
import com.selrivel.mwbox.ui.web.WebActivity;

/**
 * Opens links: a web address in the web page screen, a ddbox:// link in the app screen that takes
 * it (its intent filter), the welfare gift link in the gift packs dialog. A link with login=true
 * needs a logged-in user first.
 */
public class JumpUtils {

    public static void jumpBanner(BannerBean bean, Context context) {
        jumpUrl(context, bean.url);
    }

    public static void openLink(Context context, String url) {
        jumpUrl(context, url);
    }

    public static void jumpUrl(Context context, String url) {
        // Null or empty links do nothing.
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url).normalizeScheme();
        boolean web = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        // The login check needs a BaseActivity; from any other context a login=true link opens
        // without it.
        if (!web && "true".equals(uri.getQueryParameter("login"))
                && context instanceof BaseActivity && !((BaseActivity<?>) context).checkLogin()) {
            return;
        }
        // Only a BaseActivity opens the gift dialog in place; from another context this path falls
        // through to an ACTION_VIEW intent.
        if (!web && context instanceof BaseActivity && "/mall/welfareGift".equals(uri.getPath())) {
            // showLoad=false loads the panels without the loading dialog.
            new GiftAllDialog((BaseActivity<?>) context).loadData(!"false".equals(uri.getQueryParameter("showLoad")), -1);
            return;
        }
        Intent intent = web ? new Intent(context, WebActivity.class).putExtra("url", url)
                : new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No screen takes this link.
        }
    }
}
