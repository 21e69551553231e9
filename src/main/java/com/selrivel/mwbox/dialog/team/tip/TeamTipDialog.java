/*
 * A fixed tip made of a title and content strings; confirm closes it.
 */
package com.selrivel.mwbox.dialog.team.tip;

import android.app.Dialog;
import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Tells how the team realms are earned.
 */
public class TeamTipDialog extends Dialog {

    public TeamTipDialog(Context context) {
        super(context);
    }

    public void showTip() {
        // Both texts come from string resources, and there is no cancel action.
        TipLayout.show(this, getContext().getString(R.string.team_tip_title),
                getContext().getString(R.string.team_tip_content), Dialog::dismiss, null);
    }
}
