package com.selrivel.mwbox.ui.team.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

/**
 * The team screen (join: type 0, create: type 1): its title and what it was started with, the
 * extras or the ddbox link.
 */
public class TeamActivity extends BaseActivity<Object> {

    @Override
    public View createView() {
        TextView view = new TextView(this);
        StringBuilder text = new StringBuilder(getString(R.string.team_main_title));
        if (getIntent().getData() != null) text.append('\n').append(getIntent().getData());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) text.append('\n').append(key).append(": ").append(extras.get(key));
        }
        view.setText(text);
        return view;
    }
}
