/*
 * Sets text from a format or with coloured spans. Each method builds the whole string first, then
 * finds the part to style inside it and spans that range. A part that cannot be found leaves the
 * text plain instead of failing.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A text view whose text may be a string resource's format filled in, or parts of it in colour.
 */
public class RefreshView extends AppCompatTextView {

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormatText(@StringRes int format, Object... args) {
        setText(getContext().getString(format, args));
    }

    /**
     * Shows text with the range [start, end) in the given colour.
     */
    public void setHighlightText(int start, int end, int color, String text) {
        SpannableString span = new SpannableString(text);
        // Bounds that are out of range or reversed skip the span, so the text still shows,
        // unstyled. For example, start 2 and end 5 on "abc" show a plain abc.
        if (start >= 0 && start <= end && end <= text.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }

    /**
     * Shows the format filled with value, the value in the given colour and text size (px).
     */
    public void setStyledText(int color, int textSizePx, String format, Object value) {
        String part = String.valueOf(value);
        // The value is turned into text twice: once by String.format to build the text, and once
        // by String.valueOf to find it again inside that text.
        String text = String.format(format, value);
        SpannableString span = new SpannableString(text);
        // Example: format "Coins: %d" with value 25 gives "Coins: 25". The part "25" starts at 7,
        // so colour and size span [7, 9). If the value is not found as-is, the text stays plain.
        int start = text.lastIndexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(textSizePx), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }

    /**
     * Shows the string resource format filled with part1 and part2, each part in its colour.
     */
    public void setColorText(@ColorRes int color1, String part1, @ColorRes int color2, String part2, @StringRes int format) {
        String text = getContext().getString(format, part1, part2);
        SpannableString span = new SpannableString(text);
        int first = text.indexOf(part1);
        if (first >= 0) {
            // The colours here are resource ids resolved through the context, unlike the raw
            // colour ints of the other two methods.
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), color1)), first,
                    first + part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The second search starts after the first part, so equal parts get separate spans. In "5
        // of 5", the first is found at 0 and the second at 5.
        int second = text.indexOf(part2, first < 0 ? 0 : first + part1.length());
        if (second >= 0) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), color2)), second,
                    second + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }
}
