/*
 * Reads its text as a trimmed string that is never null.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field that gives its text as a trimmed string.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextString() {
        // A null Editable gives an empty result. Otherwise the surrounding whitespace is cut, so "
        // ab " becomes "ab".
        return getText() == null ? "" : getText().toString().trim();
    }
}
