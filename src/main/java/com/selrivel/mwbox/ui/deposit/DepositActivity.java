package com.selrivel.mwbox.ui.deposit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

/**
 * The deposit (recharge) screen: its title and whatever it was started with.
 */
public class DepositActivity extends BaseActivity<Object> {

    @Override
    public View createView() {
        TextView view = new TextView(this);
        StringBuilder text = new StringBuilder(getString(R.string.deposit_title));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) text.append('\n').append(key).append(": ").append(extras.get(key));
        }
        view.setText(text);
        return view;
    }
}
