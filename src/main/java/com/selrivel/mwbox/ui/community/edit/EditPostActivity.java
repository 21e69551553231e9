/*
 * Writes a new post, or edits one when a communityBean extra is given, sending that post's id to
 * community/edit instead of community/create. On success it posts a community event and closes. On
 * a server error it shows the message and stays open, keeping the text.
 */
package com.selrivel.mwbox.ui.community.edit;

import android.widget.EditText;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.community.CommunityBean;

import callback.SimpleCallback;
import event.CommunityEvent;
import mvp.BasePresenter;
import tools.DataRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 发帖/修改帖子：显示发帖所需金币("coin")与要修改的帖子("communityBean")；发送后社区重新加载
 */
public class EditPostActivity extends BaseActivity<BasePresenter<?>> {

    private EditText contentView;
    private CommunityBean communityBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_post;
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.et_content);
        String coin = getIntent().getStringExtra("coin");
        // The coin line is filled only when the caller passes the extra; otherwise the layout's
        // own text stays.
        if (coin != null) {
            ((TextView) findViewById(R.id.tv_coin)).setText(getString(R.string.community_coin, coin));
        }
        communityBean = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        if (communityBean != null) {
            // Prefills the post's text so that an edit starts from what is already there.
            contentView.setText(communityBean.content);
        }
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
    }

    private void send() {
        // Trimmed first, so text made only of spaces counts as empty and is not sent.
        String content = contentView.getText().toString().trim();
        if (content.isEmpty()) {
            showToast(R.string.community_empty);
            return;
        }
        DataRequest request = communityBean == null ? new DataRequest("community/create")
                : new DataRequest("community/edit").put("communityId", communityBean.communityId);
        addRequest(request.put("content", content), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // Type 0 with no post id, posted before finish so that subscribers reload the list
                // from the server rather than patching it.
                EventBus.getDefault().post(new CommunityEvent(0, null));
                finish();
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }
}
