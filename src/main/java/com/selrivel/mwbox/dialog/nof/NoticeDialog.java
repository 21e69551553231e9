/*
 * A confirm dialog whose tip is the community notice string, filled with the given user id.
 */
package com.selrivel.mwbox.dialog.nof;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

import confirm.ConfirmDialog;

/**
 * 提示：帖子已置顶，已通知作者
 */
public class NoticeDialog extends ConfirmDialog {

    public NoticeDialog(BaseActivity<?> activity) {
        super(activity, null);
    }

    public void showNotice(String userId) {
        showTip(activity.getString(R.string.community_notice, userId));
    }
}
