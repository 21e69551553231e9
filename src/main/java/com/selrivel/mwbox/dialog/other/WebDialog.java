/*
 * A dialog holding one WebView; loadUrl loads the page with the app's current user id as a userId
 * header, when there is one, and then shows the dialog.
 */
package com.selrivel.mwbox.dialog.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selrivel.mwbox.app.App;

import java.util.Map;

/**
 * A web page (rules, help, the user's own) over the game screen; its request names the user as the
 * app's requests do (the userId header).
 */
public class WebDialog extends Dialog {

    private final WebView webView;

    public WebDialog(Activity activity) {
        this(activity, 0);
    }

    /** style 1: the page fills the screen. */
    public WebDialog(Activity activity, int style) {
        super(activity);
        webView = new WebView(activity);
        setContentView(webView);
        // Any other style keeps the dialog's default window size.
        if (style == 1) getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void loadUrl(String url) {
        String userId = App.getInstance().userId;
        // Without a user, the page loads with no extra headers, since Map.of rejects null values.
        webView.loadUrl(url, userId == null ? Map.of() : Map.of("userId", userId));
        show();
    }
}
