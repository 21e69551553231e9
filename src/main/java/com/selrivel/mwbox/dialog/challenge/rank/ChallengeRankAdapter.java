/*
 * Binds each ChallengeRankBean row of a challenge ranking list into item_challenge_rank views held
 * by the nested ViewHolder. The rankType fixed at construction picks the reward caption for every
 * row. The rank badge, rank number and row shading come from the holder's adapter position rather
 * than from the bean, so rows show ranks in the order the list is given.
 */
package com.selrivel.mwbox.dialog.challenge.rank;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.ChallengeRankBean;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import imageloader.ImageLoader;

/**
 * 排行榜
 */
public class ChallengeRankAdapter extends BaseQuickAdapter<ChallengeRankBean, ChallengeRankAdapter.ViewHolder> {

    /**
     * Compared with "1" in convert; any other value, including null, selects the rank_reward
     * caption.
     */
    private String rankType;

    /**
     * Passes the row layout to the base adapter; rankType stays the same for the adapter's life.
     */
    public ChallengeRankAdapter(String rankType) {
        super(R.layout.item_challenge_rank);
        this.rankType = rankType;
    }

    @Override
    public void convert(@NonNull ViewHolder holder, ChallengeRankBean data) {
        holder.tvName.setText(data.nickName);
        ImageLoader.load(holder.ivLevel, data.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);

        holder.tvLevel.setText(data.rankName);
        holder.tvNum.setText(data.dareScore);
        holder.tvCoinTip.setText(data.rewardName);
        holder.tvCoin.setText(data.rankReward);

        if (TextUtils.equals("1", rankType)) {
            holder.tvTip.setText(mContext.getString(R.string.tz_expected_reward));
        } else {
            holder.tvTip.setText(mContext.getString(R.string.rank_reward));
        }
        //前三名显示名次图标，其余显示名次数字
        if (holder.getAdapterPosition() == 0) {
            holder.ivRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.INVISIBLE);
            holder.ivRank.setImageResource(R.mipmap.rank1);
        } else if (holder.getAdapterPosition() == 1) {
            holder.ivRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.INVISIBLE);
            holder.ivRank.setImageResource(R.mipmap.rank2);
        } else if (holder.getAdapterPosition() == 2) {
            holder.ivRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.INVISIBLE);
            holder.ivRank.setImageResource(R.mipmap.rank3);
        } else {
            holder.ivRank.setVisibility(View.INVISIBLE);
            holder.tvRank.setVisibility(View.VISIBLE);
            holder.tvRank.setText(String.valueOf(holder.getAdapterPosition() + 1));
        }
        // Alternate shading: positions 0, 2 and 4 get the tint. The odd branch clears it with
        // resource 0 so a recycled tinted view does not keep the tint.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.clRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_4D082345));
        } else {
            holder.clRoot.setBackgroundResource(0);
        }
        ImageLoader.load(holder.ivLevel, data.rankUrl, R.mipmap.vip_level, R.mipmap.vip_level);
        // The user_head image serves as both placeholder and error image for the avatar.
        ImageLoader.load(holder.civHead, data.userPic, R.mipmap.user_head, R.mipmap.user_head);
    }

    /**
     * Looks up the row's views once, when the holder is created, so convert can reuse them.
     * findViewById yields null for an id the layout lacks, and that would only surface later in
     * convert.
     */
    public class ViewHolder extends BaseViewHolder {

        public View clRoot;
        public AppCompatImageView ivRank;
        public RefreshView tvRank;
        public CircleImageView civHead;
        public RefreshView tvName;
        public AppCompatImageView ivLevel;
        public RefreshView tvLevel;
        public RefreshView tvNum;
        public RefreshView tvCoinTip;
        public RefreshView tvCoin;
        public RefreshView tvTip;

        public ViewHolder(View view) {
            super(view);
            clRoot = view.findViewById(R.id.cl_root);
            ivRank = view.findViewById(R.id.iv_rank);
            tvRank = view.findViewById(R.id.tv_rank);
            civHead = view.findViewById(R.id.civ_head);
            tvName = view.findViewById(R.id.tv_name);
            ivLevel = view.findViewById(R.id.iv_level);
            tvLevel = view.findViewById(R.id.tv_level);
            tvNum = view.findViewById(R.id.tv_num);
            tvCoin = view.findViewById(R.id.tv_coin);
            tvCoinTip = view.findViewById(R.id.tv_coin_tip);
            tvTip = view.findViewById(R.id.tv_tip);
        }
    }

}
