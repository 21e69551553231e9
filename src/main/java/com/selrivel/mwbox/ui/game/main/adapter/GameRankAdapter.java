/*
 * Binds a list of banner beans to rows of the game tab's rank. Each row loads the banner's image
 * into iv_image and puts its title in tv_name. setRankData hands the whole new list to the base
 * adapter's notifyDataChanged in one call.
 */
package com.selrivel.mwbox.ui.game.main.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.BannerBaseBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import java.util.List;

import imageloader.ImageLoader;

/**
 * One rank's banners on the game tab.
 */
public class GameRankAdapter extends BaseQuickAdapter<BannerBaseBean, BaseViewHolder> {

    /**
     * Every row inflates item_game_rank, which must contain iv_image and tv_name, the two views
     * that convert looks up and casts.
     */
    public GameRankAdapter() {
        super(R.layout.item_game_rank);
    }

    public void setRankData(List<BannerBaseBean> data) {
        notifyDataChanged(true, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BannerBaseBean item) {
        // The same drawable is passed twice, for the two fallback slots of ImageLoader.load, so no
        // second resource is needed.
        ImageLoader.load((ImageView) helper.itemView.findViewById(R.id.iv_image), item.image, R.drawable.E5, R.drawable.E5);
        ((RefreshView) helper.itemView.findViewById(R.id.tv_name)).setText(item.title);
    }
}
