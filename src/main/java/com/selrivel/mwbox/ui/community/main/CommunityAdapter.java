/*
 * Binds each post to a row and patches posts in place. Each public mark or update method finds the
 * post in the adapter's data by communityId, changes its fields and redraws only that row, so the
 * next convert shows the new state. An id that is not in the list is ignored. Removal is the one
 * change that redraws the whole list.
 */
package com.selrivel.mwbox.ui.community.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.community.CommunityBean;
import com.selrivel.mwbox.bean.community.CommunityPraiseBean;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

/**
 * 帖子列表
 */
public class CommunityAdapter extends BaseQuickAdapter<CommunityBean, CommunityAdapter.ViewHolder> {

    /**
     * type: the list's kind, 1 the community feed.
     */
    public CommunityAdapter(Context context, int type) {
        super(R.layout.item_community);
        // convert reads every string through mContext.
        mContext = context;
    }

    @Override
    protected void convert(@NonNull ViewHolder holder, CommunityBean item) {
        ImageLoader.load(holder.civHead, item.userPic, R.drawable.common_head, R.drawable.common_head);
        holder.tvName.setText(item.nickName);
        // Status labels joined by spaces; for example, a post on top that is still under review
        // shows the top label and then the checking label.
        List<String> labels = new ArrayList<>();
        if (item.hotStatus == 1) {
            labels.add(mContext.getString(R.string.community_top));
        }
        if (item.status == 0) {
            labels.add(mContext.getString(R.string.community_checking));
        }
        if (item.state == 1) {
            labels.add(mContext.getString(R.string.community_hidden));
        }
        holder.tvStatus.setText(TextUtils.join(" ", labels));
        holder.tvContent.setText(item.content);
        setOptionalText(holder.tvFollow, item.follow);
        setOptionalText(holder.tvComment, item.comment);
        // For example, with praiseNum 4 and no praise yet from the user, community_praise_num is
        // formatted with 4; once the user has praised, community_praised gets the same number.
        holder.tvPraiseNum.setText(mContext.getString(item.praiseStatus ? R.string.community_praised : R.string.community_praise_num, item.praiseNum));
        List<String> names = new ArrayList<>();
        if (item.praiseList != null) {
            for (CommunityPraiseBean praise : item.praiseList) {
                names.add(praise.nickName);
            }
        }
        // Names are joined with "、" and followed by an ellipsis while more pages exist, for
        // example "A、B…"; with no names the line is blank.
        holder.tvPraiseName.setText(names.isEmpty() ? "" : mContext.getString(R.string.community_praise_names,
                TextUtils.join("、", names) + (item.mPraiseLoadMore ? "…" : "")));
        // The edit control shows only on the current user's own posts.
        holder.tvRevise.setVisibility(TextUtils.equals(item.userId, App.getInstance().userId) ? View.VISIBLE : View.GONE);
        // The admin controls depend on the app's isAdmin flag, not on the post.
        holder.llAdmin.setVisibility(App.getInstance().isAdmin ? View.VISIBLE : View.GONE);
        // The button offers the opposite of the current state: set top when hotStatus is 0, cancel
        // top for any other value.
        holder.tvTop.setText(item.hotStatus == 0 ? R.string.community_top : R.string.community_cancel_top);
    }

    /**
     * Hidden when the text is null or empty, so rows without a follow or a comment take no space.
     */
    private static void setOptionalText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Linear scan that returns the first post with that id, or null.
     */
    private CommunityBean find(String communityId) {
        for (CommunityBean bean : mData) {
            if (TextUtils.equals(bean.communityId, communityId)) {
                return bean;
            }
        }
        return null;
    }

    private void update(CommunityBean bean) {
        if (bean != null) {
            // The bean was taken from mData, so only its own row is redrawn.
            updateItem(mData.indexOf(bean));
        }
    }

    public void markPraised(String communityId) {
        CommunityBean bean = find(communityId);
        // A second praise is ignored, so the count rises only once; for example, 4 becomes 5.
        if (bean != null && !bean.praiseStatus) {
            bean.praiseStatus = true;
            bean.praiseNum++;
            update(bean);
        }
    }

    /**
     * Appends the next page of the post's praise.
     */
    public void setPraiseList(String communityId, List<CommunityPraiseBean> praiseBeans) {
        CommunityBean bean = find(communityId);
        if (bean == null || praiseBeans == null) {
            return;
        }
        if (bean.praiseList == null) {
            bean.praiseList = new ArrayList<>();
        }
        // For example, with praiseNum 12 and 5 names loaded, a page of 5 makes 10, fewer than 12,
        // so more remain; a next page of 2 makes 12 and ends the loading. An empty page also ends
        // it.
        bean.praiseList.addAll(praiseBeans);
        bean.mPraisePage++;
        bean.mPraiseLoadMore = !praiseBeans.isEmpty() && bean.praiseList.size() < bean.praiseNum;
        update(bean);
    }

    public void removePost(String communityId) {
        CommunityBean bean = find(communityId);
        if (bean != null) {
            mData.remove(bean);
            // The whole list is redrawn because the positions after the removed post shift.
            notifyDataSetChanged();
        }
    }

    public void markTop(String communityId) {
        // hotStatus 1 adds the top label and turns the button into cancel top.
        setHotStatus(communityId, 1);
    }

    public void unmarkTop(String communityId) {
        // hotStatus 0 drops the top label and turns the button back into set top.
        setHotStatus(communityId, 0);
    }

    private void setHotStatus(String communityId, int hotStatus) {
        CommunityBean bean = find(communityId);
        if (bean != null) {
            bean.hotStatus = hotStatus;
            update(bean);
        }
    }

    public void markReviewed(String communityId) {
        CommunityBean bean = find(communityId);
        if (bean != null) {
            // Status 1 drops the checking label, which convert shows only for status 0.
            bean.status = 1;
            update(bean);
        }
    }

    public void updateState(String communityId, int state) {
        CommunityBean bean = find(communityId);
        if (bean != null) {
            // State 1 shows the hidden label; any other value clears it.
            bean.state = state;
            update(bean);
        }
    }

    public void updateFollow(String communityId, String content, int state) {
        CommunityBean bean = find(communityId);
        if (bean != null) {
            bean.follow = content;
            bean.followState = state;
            update(bean);
        }
    }

    public void updateComment(String communityId, String content) {
        CommunityBean bean = find(communityId);
        if (bean != null) {
            // An empty comment hides the comment line.
            bean.comment = content;
            update(bean);
        }
    }

    /**
     * Looks up each row's views once, when the holder is made.
     */
    public static class ViewHolder extends BaseViewHolder {
        CircleImageView civHead;
        TextView tvName;
        TextView tvStatus;
        TextView tvContent;
        TextView tvFollow;
        TextView tvComment;
        TextView tvPraiseNum;
        TextView tvPraiseName;
        TextView tvRevise;
        View llAdmin;
        TextView tvTop;

        public ViewHolder(@NonNull View view) {
            super(view);
            civHead = view.findViewById(R.id.civ_head);
            tvName = view.findViewById(R.id.tv_name);
            tvStatus = view.findViewById(R.id.tv_status);
            tvContent = view.findViewById(R.id.tv_content);
            tvFollow = view.findViewById(R.id.tv_follow);
            tvComment = view.findViewById(R.id.tv_comment);
            tvPraiseNum = view.findViewById(R.id.tv_praise_num);
            tvPraiseName = view.findViewById(R.id.tv_praise_name);
            tvRevise = view.findViewById(R.id.tv_revise);
            llAdmin = view.findViewById(R.id.ll_admin);
            tvTop = view.findViewById(R.id.tv_top);
            // Registers these children for the adapter's child-click handling, including ids that
            // convert never touches, such as the delete, pass and refuse controls.
            addOnClickListener(R.id.civ_head, R.id.tv_del, R.id.tv_revise, R.id.ll_praise_num, R.id.tv_praise_name,
                    R.id.tv_pass, R.id.tv_refuse, R.id.tv_operate_view, R.id.tv_operate_del, R.id.tv_top);
        }
    }
}
