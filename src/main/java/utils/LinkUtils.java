package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selrivel.mwbox.ui.web.WebActivity;

/**
 * Opens a link: a web address in the web page screen, any other link in the app screen that takes it.
 */
public class LinkUtils {

    public static void openLink(Context context, String url) {
        Uri uri = Uri.parse(url).normalizeScheme();
        boolean web = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
        Intent intent = web ? new Intent(context, WebActivity.class).putExtra("url", url)
                : new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No screen takes this link.
        }
    }
}
