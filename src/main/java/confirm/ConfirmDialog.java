/*
 * Shows the dialog_community layout with a message, a cancel button and a confirm button. Each
 * show stores the community and user ids. Confirm dismisses the dialog, then passes the ids from
 * the latest show to onConfirm, which forwards them to the listener; subclasses may override
 * onConfirm or use showTip.
 */
package confirm;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

import base.BaseDialog;
import mvp.BasePresenter;

/**
 * 确认弹窗：确定后把帖子交给监听
 */
public class ConfirmDialog extends BaseDialog<BasePresenter<?>> {

    public interface OnConfirmListener {
        void onConfirm(String communityId, String userId);
    }

    private final OnConfirmListener listener;
    private final TextView msgView;
    private String communityId;
    private String userId;

    public ConfirmDialog(BaseActivity<?> activity, OnConfirmListener listener) {
        super(activity, 0);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_community);
        msgView = findViewById(R.id.tv_msg);
        // Cancel only dismisses; the listener is not told.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            // The ids are read at click time, so a second show before the click replaces them.
            onConfirm(this.communityId, this.userId);
        });
    }

    @Override
    public void createPresenter() {
    }

    public void showPass(String communityId, String userId) {
        show(getString(R.string.community_pass_tip), communityId, userId);
    }

    public void showDelete(String communityId, String userId) {
        show(getString(R.string.community_del_tip), communityId, userId);
    }

    protected void show(String msg, String communityId, String userId) {
        this.communityId = communityId;
        this.userId = userId;
        msgView.setText(msg);
        show();
    }

    /**
     * A notice that has only the confirm button.
     */
    protected void showTip(String msg) {
        // Cancel is hidden and this class never makes it visible again, so later showPass or
        // showDelete calls on the same dialog lack it too.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        // If confirm is pressed, null ids reach the listener.
        show(msg, null, null);
    }

    protected void onConfirm(String communityId, String userId) {
        if (listener != null) {
            listener.onConfirm(communityId, userId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still showing when its owner is destroyed.
        if (isShowing()) {
            dismiss();
        }
    }
}
