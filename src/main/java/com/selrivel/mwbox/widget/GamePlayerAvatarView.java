/*
 * An avatar view that hides itself, as INVISIBLE, when there is no player and otherwise loads the
 * player's image into itself.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBean;

import imageloader.ImageLoader;

/**
 * The avatar of the player the room puts at its head; hidden while there is none.
 */
public class GamePlayerAvatarView extends CircleImageView {

    public GamePlayerAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(DeviceUserBean player) {
        // INVISIBLE keeps its space, so the layout doesn't shift when the player goes.
        setVisibility(player == null ? View.INVISIBLE : View.VISIBLE);
        // Passes user_head for both fallback images; with no player the previous image stays, only
        // hidden.
        if (player != null) ImageLoader.load(this, player.userImage, R.mipmap.user_head, R.mipmap.user_head);
    }
}
