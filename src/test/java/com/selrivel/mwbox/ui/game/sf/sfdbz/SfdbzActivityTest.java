/*
 * Runs the shared SfRoomTest scenarios against SfdbzActivity, a room for device type 6 that is
 * reached from the home tab at index 3, row 0. Every accessor returns a view from the activity's
 * binding, and the base test drives those views without knowing this layout. Because expand is
 * overridden with ivExpand, the base taps that toggle before it waits for the three room buttons.
 */
package com.selrivel.mwbox.ui.game.sf.sfdbz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.ui.game.sf.SfRoomTest;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Sfdbz room (device type 6) against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SfdbzActivityTest extends SfRoomTest<SfdbzActivity> {

    @Override
    protected Class<SfdbzActivity> screen() {
        return SfdbzActivity.class;
    }

    @Override
    protected int type() {
        return 6;
    }

    @Override
    protected int tab() {
        return 3;
    }

    @Override
    protected int item() {
        return 0;
    }

    @Override
    protected boolean seated(SfdbzActivity room) {
        return room.isSeated();
    }

    @Override
    protected TextView coin(SfdbzActivity room) {
        return room.getBind().tvCoin;
    }

    @Override
    protected View join(SfdbzActivity room) {
        return room.getBind().btnJoin;
    }

    @Override
    protected View back(SfdbzActivity room) {
        return room.getBind().ivBack;
    }

    @Override
    protected View score(SfdbzActivity room) {
        return room.getBind().ivChangeScore;
    }

    @Override
    protected View play(SfdbzActivity room) {
        return room.getBind().ivAction;
    }

    @Override
    protected View otherPlaying(SfdbzActivity room) {
        return room.getBind().tvOtherPlaying;
    }

    @Override
    protected ViewGroup video(SfdbzActivity room) {
        return room.getBind().videoContainer;
    }

    @Override
    protected RecyclerView buttons(SfdbzActivity room) {
        return room.getBind().rvBtn;
    }

    @Override
    protected View expand(SfdbzActivity room) {
        return room.getBind().ivExpand;
    }
}
