/*
 * Fills SfRoomTest's hooks for BljxActivity, so every test in the base class runs against this
 * room. It uses device type 8, the first row of home tab 2, and views read from the activity's
 * binding. This class holds no tests of its own; the base class calls these hooks.
 */
package com.selrivel.mwbox.ui.game.sf.bljx;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.ui.game.sf.SfRoomTest;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Bljx room (device type 8) against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class BljxActivityTest extends SfRoomTest<BljxActivity> {

    @Override
    protected Class<BljxActivity> screen() {
        return BljxActivity.class;
    }

    @Override
    protected int type() {
        return 8;
    }

    @Override
    protected int tab() {
        return 2;
    }

    @Override
    protected int item() {
        return 0;
    }

    @Override
    protected boolean seated(BljxActivity room) {
        return room.isSeated();
    }

    @Override
    protected TextView coin(BljxActivity room) {
        return room.getBind().tvCoin;
    }

    @Override
    protected View join(BljxActivity room) {
        return room.getBind().tvContinue;
    }

    @Override
    protected View back(BljxActivity room) {
        return room.getBind().ivBack;
    }

    @Override
    protected View score(BljxActivity room) {
        return room.getBind().ivKeyboard;
    }

    @Override
    protected View play(BljxActivity room) {
        return room.getBind().ivAction;
    }

    @Override
    protected View otherPlaying(BljxActivity room) {
        return room.getBind().tvOtherPlaying;
    }

    @Override
    protected ViewGroup video(BljxActivity room) {
        return room.getBind().videoLayout;
    }

    @Override
    protected RecyclerView buttons(BljxActivity room) {
        return room.getBind().rvGameBtn;
    }

    /**
     * The round test taps ivBtnOpen before waiting for rvGameBtn to show its three buttons.
     */
    @Override
    protected View expand(BljxActivity room) {
        return room.getBind().ivBtnOpen;
    }
}
