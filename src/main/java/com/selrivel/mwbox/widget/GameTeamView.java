/*
 * Shows a team's time left as minutes and seconds through a SecondsCountdown. setTeam derives the
 * count from the bean's server times, shows the view and starts the count; stopTimer pauses it,
 * and release also drops the listener.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;

/**
 * The team play's time left (the server's team end time less its time now, in ms), counted down
 * by seconds; its end goes to the listener.
 */
public class GameTeamView extends AppCompatTextView {

    /**
     * Max stays 0 until setTeam sets it. Each tick shows team_time_left filled with minutes and
     * seconds, so 125 gives 2 and 5.
     */
    private final SecondsCountdown countdown = new SecondsCountdown(0,
            left -> setText(getContext().getString(R.string.team_time_left, left / 60, left % 60)));

    public GameTeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStopTimerListener(OnStopTimerListener listener) {
        countdown.listener = listener;
    }

    /** Shows the team's time and counts it down. */
    public void setTeam(DeviceUserBaseBean bean) {
        // Both times are the server's, so the device clock plays no part. 125500 ms gives 125 s; a
        // team already over still gets 1 s.
        countdown.max = (int) Math.max(1, (bean.teamEndTime - bean.sysTime) / 1000);
        setVisibility(View.VISIBLE);
        countdown.start();
    }

    public void stopTimer() {
        countdown.pause();
    }

    public void release() {
        stopTimer();
        countdown.listener = null;
    }
}
