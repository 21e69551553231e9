/*
 * Shows a count as text, and shows the view only while that count is positive.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The count of lottery draws over a lottery entry; hidden at none.
 */
public class LotteryNumView extends AppCompatTextView {

    public LotteryNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLotteryNum(int num) {
        setText(String.valueOf(num));
        // GONE rather than INVISIBLE, so a hidden count takes no room. For example,
        // setLotteryNum(0) sets the text "0" and takes the view out of layout.
        setVisibility(num > 0 ? VISIBLE : GONE);
    }
}
