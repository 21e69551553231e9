/*
 * Shows the nickname of the room's head player and ties a separate bottom head view to the same
 * state. One call both sets the name and shows or hides the bottom head, so the two never
 * disagree.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selrivel.mwbox.bean.game.DeviceUserBean;

/**
 * The room's head player (the one the room shows on top), by name, with the bottom head view
 * that goes with it: both show only while the room has one.
 */
public class GamePView extends RefreshView {

    private View bottomHead;

    public GamePView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomHead(View bottomHead) {
        // Set before setPHeadView, otherwise its visibility waits for the next call.
        this.bottomHead = bottomHead;
    }

    public void setPHeadView(DeviceUserBean playInfo) {
        // No player gives empty text and a GONE bottom head.
        setText(playInfo == null ? "" : playInfo.userNick);
        if (bottomHead != null) bottomHead.setVisibility(playInfo == null ? View.GONE : View.VISIBLE);
    }
}
