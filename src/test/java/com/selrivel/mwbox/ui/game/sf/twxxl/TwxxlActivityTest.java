/*
 * Plugs TwxxlActivity into the shared checks of SfRoomTest. Each override hands the base class
 * either a fixed number for this room (type 7, tab 3, item 2) or one view from the activity's
 * binding. The base class can then open, tap and read this room without knowing its layout.
 */
package com.selrivel.mwbox.ui.game.sf.twxxl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.ui.game.sf.SfRoomTest;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Twxxl room (device type 7) against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class TwxxlActivityTest extends SfRoomTest<TwxxlActivity> {

    @Override
    protected Class<TwxxlActivity> screen() {
        return TwxxlActivity.class;
    }

    @Override
    protected int type() {
        return 7;
    }

    @Override
    protected int tab() {
        return 3;
    }

    @Override
    protected int item() {
        return 2;
    }

    @Override
    protected boolean seated(TwxxlActivity room) {
        // The seat state is read from the activity each time the base class asks, so it follows
        // the room's latest answer.
        return room.isSeated();
    }

    @Override
    protected TextView coin(TwxxlActivity room) {
        return room.getBinding().tvCoin;
    }

    @Override
    protected View join(TwxxlActivity room) {
        return room.getBinding().ivJoinSeat;
    }

    @Override
    protected View back(TwxxlActivity room) {
        return room.getBinding().ivExit;
    }

    @Override
    protected View score(TwxxlActivity room) {
        // The base class's score view is the ivReady button here, not a text field.
        return room.getBinding().ivReady;
    }

    @Override
    protected View play(TwxxlActivity room) {
        return room.getBinding().ivPlay;
    }

    @Override
    protected View otherPlaying(TwxxlActivity room) {
        return room.getBinding().ivOtherPlaying;
    }

    @Override
    protected ViewGroup video(TwxxlActivity room) {
        return room.getBinding().rtcContainer;
    }

    @Override
    protected RecyclerView buttons(TwxxlActivity room) {
        return room.getBinding().rvButtons;
    }
}
