package com.selrivel.mwbox.ui.community.posts;

import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

import mvp.BasePresenter;

/**
 * 我的帖子
 */
public class UserPostsActivity extends BaseActivity<BasePresenter<?>> {

    @Override
    public View createView() {
        TextView textView = new TextView(this);
        textView.setText(R.string.community_my_posts);
        return textView;
    }
}
