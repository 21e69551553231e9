/*
 * Asks an admin to confirm an operation on a post, then passes the operation type and the ids to
 * the activity's CommunityPresenter.
 */
package com.selrivel.mwbox.dialog.community;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.ui.community.main.CommunityPresenter;

import confirm.ConfirmDialog;

/**
 * 管理员操作：1 审查(隐藏或恢复) 2 删除违规帖子
 */
public class OperateDialog extends ConfirmDialog {

    private int type;

    public OperateDialog(BaseActivity<?> activity) {
        super(activity, null);
    }

    public void showOperate(int type, String communityId, String userId) {
        // type is kept for onConfirm. Type 1 picks the review tip; any other value picks the
        // delete tip.
        this.type = type;
        show(getString(type == 1 ? R.string.community_operate_view_tip : R.string.community_operate_del_tip), communityId, userId);
    }

    /**
     * The activity's presenter must be a CommunityPresenter, or the cast throws.
     */
    @Override
    protected void onConfirm(String communityId, String userId) {
        ((CommunityPresenter) activity.presenter).operatePost(type, communityId, userId);
    }
}
