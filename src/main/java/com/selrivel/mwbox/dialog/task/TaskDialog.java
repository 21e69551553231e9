/*
 * The task page in a web dialog that can fill the screen.
 */
package com.selrivel.mwbox.dialog.task;

import android.app.Activity;

import com.selrivel.mwbox.dialog.other.WebDialog;

import config.Urls;

/**
 * The user's game tasks, the app server's page.
 */
public class TaskDialog extends WebDialog {

    /** full: the page fills the screen. */
    public TaskDialog(Activity activity, boolean full) {
        super(activity, full ? 1 : 0);
    }

    public void showDialog() {
        // Built on BASE_URL, unlike the other pages, which are built on WEB_URL.
        loadUrl(Urls.BASE_URL + "web/task");
    }
}
