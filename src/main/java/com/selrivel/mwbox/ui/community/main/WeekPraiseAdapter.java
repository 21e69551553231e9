/*
 * Binds each entry of the weekly praise ranking to a row with a head, a nickname and a count; the
 * head is the row's one registered tappable child.
 */
package com.selrivel.mwbox.ui.community.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.community.PraiseBean;
import com.selrivel.mwbox.widget.CircleImageView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import imageloader.ImageLoader;

/**
 * 周点赞榜
 */
public class WeekPraiseAdapter extends BaseQuickAdapter<PraiseBean, WeekPraiseAdapter.ViewHolder> {

    public WeekPraiseAdapter() {
        super(R.layout.item_week_praise);
    }

    @Override
    protected void convert(@NonNull ViewHolder holder, PraiseBean item) {
        // The common head is shown while loading and when the picture can't be loaded.
        ImageLoader.load(holder.civHead, item.userPic, R.drawable.common_head, R.drawable.common_head);
        holder.tvName.setText(item.nickName);
        // Converted to text because setText with an int looks up a string resource.
        holder.tvNum.setText(String.valueOf(item.praiseNum));
    }

    public static class ViewHolder extends BaseViewHolder {
        CircleImageView civHead;
        TextView tvName;
        TextView tvNum;

        public ViewHolder(@NonNull View view) {
            super(view);
            civHead = view.findViewById(R.id.civ_head);
            tvName = view.findViewById(R.id.tv_name);
            tvNum = view.findViewById(R.id.tv_num);
            addOnClickListener(R.id.civ_head);
        }
    }
}
