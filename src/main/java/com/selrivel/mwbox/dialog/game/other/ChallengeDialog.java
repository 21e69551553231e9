/*
 * Shows the challenge-failed text in a TipLayout that can't be cancelled, with one button that
 * runs the given listener.
 */
package com.selrivel.mwbox.dialog.game.other;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.OnDialogClickListener;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * The round settled without meeting the challenge's terms (dareFlag 2). Its button goes to the
 * listener, or closes it when there is none.
 */
public class ChallengeDialog extends Dialog {

    private final OnDialogClickListener listener;

    public ChallengeDialog(Context context) {
        // Defaults the button to closing the dialog. A null listener passed to the other
        // constructor hides the button instead.
        this(context, Dialog::dismiss);
    }

    public ChallengeDialog(Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
        setCancelable(false);
    }

    public void showDialog() {
        showDialog(null);
    }

    /** mac: the machine it was played on, named under the text. */
    public void showDialog(String mac) {
        String content = getContext().getString(R.string.challenge_content);
        // A null or empty mac leaves the text as it is; a mac such as "AB12" adds a line
        // "MAC：AB12".
        TipLayout.show(this, getContext().getString(R.string.dialog_tip),
                TextUtils.isEmpty(mac) ? content : content + "\nMAC：" + mac, listener, null);
    }

    /**
     * Dismisses only when the dialog is showing, so it can be called in any state.
     */
    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
