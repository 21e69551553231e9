/*
 * Shows the players of the game tab as a strip of rows from item_game_user. Each row shows the
 * user's head image in civ_head and the nickname in tv_name. Besides binding rows, the adapter can
 * halt the strip's scrolling through the RecyclerView that the base adapter is attached to.
 */
package com.selrivel.mwbox.ui.game.main.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.adapter.BaseViewHolder;

import imageloader.ImageLoader;

/**
 * The players strip of the game tab: who plays on which device.
 */
public class GameUserAdapter extends BaseQuickAdapter<DeviceUserBean, BaseViewHolder> {

    public GameUserAdapter() {
        super(R.layout.item_game_user);
    }

    /**
     * Stops the strip where it scrolls.
     */
    public void pause() {
        // The list may be absent, as the null check allows; in that case nothing is scrolling and
        // pause does nothing.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) recyclerView.stopScroll();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceUserBean item) {
        // The user_head mipmap fills both fallback slots, so a row without a userImage still shows
        // a head.
        ImageLoader.load((ImageView) helper.itemView.findViewById(R.id.civ_head), item.userImage, R.mipmap.user_head, R.mipmap.user_head);
        ((RefreshView) helper.itemView.findViewById(R.id.tv_name)).setText(item.userNick);
    }
}
