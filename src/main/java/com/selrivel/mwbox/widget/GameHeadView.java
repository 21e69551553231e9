/*
 * A linear layout for the head of the game screen: a card view shown only while cardId is
 * non-zero, and a white room line that is created and appended as its last child on the first call
 * that sets the room's info. Setting a card view resets the card to none.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivel.mwbox.R;

/**
 * The game screen's head: the seated player's views (its children), the room's line (its info and
 * viewers), and the card view, shown while the seat has a card.
 */
public class GameHeadView extends LinearLayout {

    private View cardView;
    /** The seat's card, 0 for none. */
    public int cardId;
    private TextView roomView;

    public GameHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardView(View cardView) {
        this.cardView = cardView;
        // A newly set card view starts hidden, with no card.
        setCardId(0);
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
        // With no card view set, only the id is stored.
        if (cardView != null) cardView.setVisibility(cardId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setRoomInfo(String roomInfo, String roomNum) {
        if (roomView == null) {
            // Built once and appended after the children from the layout.
            roomView = new TextView(getContext());
            roomView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            addView(roomView);
        }
        // A null info shows as empty and a null number as "0" in the room_info format.
        roomView.setText(getContext().getString(R.string.room_info, roomInfo == null ? "" : roomInfo, roomNum == null ? "0" : roomNum));
    }
}
