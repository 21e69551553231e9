/*
 * A vertical, centred pair of text views built in code, a title over a tip. initView sets only the
 * title and shows the pair, posting a hide after TIP_MS; setTips sets colour and text for both
 * lines and shows them, with no hide of its own.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.selrivel.mwbox.R;

/**
 * The tip over a room's live video while it loads: a title over a tip, in a colour, one above the
 * other. Put up by initView, it takes itself down after TIP_MS; set by a screen, the screen does.
 */
public class LoadingTipVView extends LinearLayout {

    /**
     * How long, in milliseconds, the tip put up by initView stays.
     */
    public static final long TIP_MS = 10000;

    private final TextView title;
    private final TextView tip;

    public LoadingTipVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        tip = new TextView(context);
        addView(title);
        addView(tip);
    }

    public void initView() {
        // Only the title changes; the tip line keeps whatever text it had.
        title.setText(R.string.loading_title);
        setVisibility(VISIBLE);
        // 10 seconds after this call the whole view goes GONE.
        postDelayed(() -> setVisibility(GONE), TIP_MS);
    }

    public void setTips(@ColorRes int color, @StringRes int titleRes, @StringRes int tipRes) {
        // The same colour for both lines.
        title.setTextColor(ContextCompat.getColor(getContext(), color));
        tip.setTextColor(ContextCompat.getColor(getContext(), color));
        title.setText(titleRes);
        tip.setText(tipRes);
        setVisibility(VISIBLE);
    }
}
