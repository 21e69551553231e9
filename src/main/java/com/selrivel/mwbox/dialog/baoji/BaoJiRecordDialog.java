/*
 * Opens the page at Urls.WEB_URL plus "baoji" in the WebDialog this class extends.
 */
package com.selrivel.mwbox.dialog.baoji;

import android.app.Activity;

import com.selrivel.mwbox.dialog.other.WebDialog;

import config.Urls;

/**
 * The user's own critical-hit records, the app server's page.
 */
public class BaoJiRecordDialog extends WebDialog {

    public BaoJiRecordDialog(Activity activity) {
        super(activity);
    }

    public void showDialog() {
        loadUrl(Urls.WEB_URL + "baoji");
    }
}
