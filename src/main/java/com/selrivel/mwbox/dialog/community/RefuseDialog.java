/*
 * Asks for a reason for refusing a post, and sends it with the post and user ids through the
 * activity's CommunityPresenter.
 */
package com.selrivel.mwbox.dialog.community;

import android.view.View;
import android.widget.EditText;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.ui.community.main.CommunityPresenter;

import confirm.ConfirmDialog;

/**
 * 拒绝帖子，填写理由
 */
public class RefuseDialog extends ConfirmDialog {

    private final EditText reasonView;

    public RefuseDialog(BaseActivity<?> activity) {
        super(activity, null);
        // et_reason is looked up in the content that ConfirmDialog's constructor has already set,
        // and only this subclass makes it visible.
        reasonView = findViewById(R.id.et_reason);
        reasonView.setVisibility(View.VISIBLE);
    }

    public void showRefuse(String communityId, String userId) {
        show(getString(R.string.community_refuse), communityId, userId);
    }

    /**
     * The reason is read when confirm is tapped, so an untouched field sends an empty string.
     */
    @Override
    protected void onConfirm(String communityId, String userId) {
        ((CommunityPresenter) activity.presenter).refusePost(communityId, userId, reasonView.getText().toString());
    }
}
