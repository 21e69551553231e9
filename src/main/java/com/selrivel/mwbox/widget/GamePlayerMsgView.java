/*
 * Builds the seat row in code: a 28 dp round avatar followed by a name. setPlayUser shows the
 * player's avatar and nickname, or hides the avatar and shows the gt_tip15 text when the seat is
 * empty; the constructor calls it with null, so a new view starts empty.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBean;

import imageloader.ImageLoader;

/**
 * The player of the screen's seat: avatar and nickname, or the vacant-seat text.
 */
public class GamePlayerMsgView extends LinearLayout {

    private final CircleImageView avatar;
    private final TextView name;

    public GamePlayerMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 28 dp in pixels; at density 3 that is 84 px square.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        avatar = new CircleImageView(context);
        name = new TextView(context);
        addView(avatar, new LayoutParams(size, size));
        addView(name);
        setPlayUser(null);
    }

    public void setPlayUser(DeviceUserBean user) {
        // A user without an id counts as an empty seat too.
        boolean empty = user == null || TextUtils.isEmpty(user.userId);
        // GONE, so the name moves to the start of the row.
        avatar.setVisibility(empty ? GONE : VISIBLE);
        if (!empty) ImageLoader.load(avatar, user.userImage, R.drawable.ag, R.drawable.ag);
        name.setText(empty ? getContext().getString(R.string.gt_tip15) : user.userNick);
    }
}
