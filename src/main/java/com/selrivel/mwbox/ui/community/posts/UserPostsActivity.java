/*
 * The community screen with its list request switched to community/userPosts and a title of its
 * own.
 */
package com.selrivel.mwbox.ui.community.posts;

import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.ui.community.main.CommunityActivity;

/**
 * 我的帖子：社区的帖子列表，只有自己的帖子
 */
public class UserPostsActivity extends CommunityActivity {

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Set right after the parent makes the presenter, so the presenter's loads ask for the
        // user's own posts.
        presenter.listPath = "community/userPosts";
    }

    @Override
    public void initView() {
        // The parent's views are built first; this screen then changes the title and hides iv_ml.
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.community_my_posts);
        findViewById(R.id.iv_ml).setVisibility(View.GONE);
    }
}
