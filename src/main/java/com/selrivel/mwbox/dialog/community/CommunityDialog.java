/*
 * Tells the user that a praise succeeded, by passing the community_praise_done text to
 * ConfirmDialog's showTip.
 */
package com.selrivel.mwbox.dialog.community;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

import confirm.ConfirmDialog;

/**
 * 点赞成功
 */
public class CommunityDialog extends ConfirmDialog {

    public CommunityDialog(BaseActivity<?> activity) {
        super(activity, null);
    }

    public void showDialog() {
        showTip(getString(R.string.community_praise_done));
    }
}
