/*
 * Shows the real-name notice in a TipLayout with one confirm button that closes it. The
 * constructor flags decide whether back and taps outside the dialog can close it as well.
 */
package com.selrivel.mwbox.dialog.game.rz;

import android.app.Dialog;
import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Tells the user to pass the real-name check before playing in a team.
 */
public class AuthDialog extends Dialog {

    public AuthDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void showDialog() {
        TipLayout.show(this, getContext().getString(R.string.team_auth_title),
                getContext().getString(R.string.team_auth_content), Dialog::dismiss, null);
    }
}
