package com.selrivel.mwbox.ui.community.edit;

import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.community.CommunityBean;

import mvp.BasePresenter;

/**
 * 发帖/修改帖子：显示发帖所需金币("coin")与要修改的帖子("communityBean")
 */
public class EditPostActivity extends BaseActivity<BasePresenter<?>> {

    @Override
    public View createView() {
        TextView textView = new TextView(this);
        StringBuilder text = new StringBuilder();
        String coin = getIntent().getStringExtra("coin");
        if (coin != null) {
            text.append(getString(R.string.community_coin, coin));
        }
        CommunityBean communityBean = (CommunityBean) getIntent().getSerializableExtra("communityBean");
        if (communityBean != null) {
            text.append('\n').append(communityBean.content);
        }
        textView.setText(text);
        return textView;
    }
}
