/*
 * The Tbj clown ranking page in a web dialog that can fill the screen.
 */
package com.selrivel.mwbox.dialog.sh.tbj;

import android.app.Activity;

import com.selrivel.mwbox.dialog.other.WebDialog;

import config.Urls;

/**
 * The Tbj machine's clown rank, the app server's page.
 */
public class TbjClownDialog extends WebDialog {

    /** full: the page fills the screen. */
    public TbjClownDialog(Activity activity, boolean full) {
        super(activity, full ? 1 : 0);
    }

    public void showDialog() {
        // The path is under WEB_URL; loadUrl also shows the dialog.
        loadUrl(Urls.WEB_URL + "rank/tbj");
    }
}
