/*
 * The Mgc pumpkin ranking page in a web dialog that can fill the screen.
 */
package com.selrivel.mwbox.dialog.sh.mgc;

import android.app.Activity;

import com.selrivel.mwbox.dialog.other.WebDialog;

import config.Urls;

/**
 * The Mgc machines' pumpkin ranking, the app server's page.
 */
public class MgcPumpkinDialog extends WebDialog {

    /** full: the page fills the screen. */
    public MgcPumpkinDialog(Activity activity, boolean full) {
        super(activity, full ? 1 : 0);
    }

    public void showDialog() {
        // WEB_URL plus the page's path; loadUrl also shows the dialog.
        loadUrl(Urls.WEB_URL + "pumpkin");
    }
}
