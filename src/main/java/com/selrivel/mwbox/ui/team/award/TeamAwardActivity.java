package com.selrivel.mwbox.ui.team.award;

import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.base.BaseActivity;

/**
 * The team award screen: its title.
 */
public class TeamAwardActivity extends BaseActivity<Object> {

    @Override
    public View createView() {
        TextView view = new TextView(this);
        view.setText(R.string.team_award);
        return view;
    }
}
