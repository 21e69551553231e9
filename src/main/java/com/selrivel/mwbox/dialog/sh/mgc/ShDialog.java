/*
 * The myth-soul page in a web dialog of the default size.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.app.Activity;

import com.selrivel.mwbox.dialog.other.WebDialog;

import config.Urls;

/**
 * The user's myth souls won at the Mgc machines, the app server's page.
 */
public class ShDialog extends WebDialog {

    public ShDialog(Activity activity) {
        super(activity);
    }

    public void showDialog() {
        // loadUrl sends the userId header and shows the dialog.
        loadUrl(Urls.WEB_URL + "sh");
    }
}
