/*
 * Tests TtqPlayerActivity against StandInServer, reaching the room as a user does. openFromHome
 * launches the app, selects a tab and taps the first row. open() builds the room from the intent
 * that tap started and waits for the coin text. tap, openFromHome and dialogShown are
 * package-level static so that TtqRoomActivityTest reuses them. Each test drives the seat through
 * taps and server changes, then checks the screen, the dialogs and the server's user and machine
 * records.
 */
package com.selrivel.mwbox.ui.game.ttq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.databinding.FragmentGameMainBinding;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import com.selrivel.mwbox.dialog.deposit.MachineDialog;

import gamedialog.LoseDialog;
import gamedialog.ResultDialog;
import standin.StandInServer;

/**
 * The Ttq player's seat against the stand-in game server: a round from the home list, the seat's
 * answers, and the time-up and leave paths that wait for the result.
 */
@RunWith(RobolectricTestRunner.class)
public class TtqPlayerActivityTest {

    private StandInServer server;
    private ActivityController<TtqPlayerActivity> controller;
    /**
     * Set by open(); the tests read its views directly.
     */
    private TtqPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        App.getInstance().userId = "u1";
    }

    @After
    public void leave() {
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
    }

    /** A tap a second after the last, so that it isn't a fast click. */
    static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** From the start: the home tab's first device (by its name), or its first seat. */
    static Activity openFromHome(int tab, String name, boolean seat) throws Exception {
        Activity home = Start.launch();
        FragmentGameMainBinding list = GameMainFragment.getInstance().getBinding();
        // The test waits for the device's name before reading child 0, because getChildAt(0) is
        // null until the list is filled; seat picks the row's seat button over the row itself.
        list.gameTabs.getTabAt(tab).select();
        Screen.waitFor(() -> Screen.texts(home).contains(name));
        View item = list.gameList.getChildAt(0);
        tap(seat ? item.findViewById(R.id.ll1_state) : item);
        Screen.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return home;
    }

    private void open(Activity home) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each open needs its own
        // openFromHome.
        controller = Robolectric.buildActivity(TtqPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
        Screen.waitFor(() -> activity.coinView.getText().length() > 0);
    }

    static Dialog dialogShown(Class<?> type) throws Exception {
        // Matches on class and isShowing, so a dialog of that class that was shown and closed
        // earlier doesn't count.
        Screen.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRoundIsPlayedFromTheHomeAndLeft() throws Exception {
        open(openFromHome(4, "11号机", false));// tab 4 lists type 2
        assertEquals("mac11", activity.roomId);
        assertEquals("1000", activity.coinView.getText().toString());

        tap(activity.openView);
        Screen.waitFor(activity::isOnboard);
        // Boarding costs 10 coins, 1000 to 990, and starts the time bar.
        assertEquals("990", activity.coinView.getText().toString());
        assertEquals(View.VISIBLE, activity.timeProgress.getVisibility());
        tap(activity.faceView);
        tap(activity.faceView);
        // Two face taps make a current score of 20.
        Screen.waitFor(() -> activity.currentView.getText().toString().equals(activity.getString(R.string.gj_tip2, "20")));

        tap(activity.disembarkView);// leave the seat: the wait lasts until the result
        dialogShown(gamedialog.DisembarkDialog.class).findViewById(R.id.tv_confirm).performClick();
        // Right after the confirm, the loading dialog covers the wait for the result; it must be
        // gone once ResultDialog shows.
        assertTrue(activity.loadingDialog.isShowing());
        Dialog win = dialogShown(ResultDialog.class);
        assertFalse(activity.loadingDialog.isShowing());
        Screen.waitFor(() -> !activity.isOnboard());// the seat's change follows the result
        assertEquals("20", activity.scoreView.getText().toString());
        assertEquals(20, server.user("u1").score);

        win.findViewById(R.id.tv_confirm).performClick();// the next round
        Screen.waitFor(activity::isOnboard);
        // The next round takes another 10 coins, 990 to 980.
        assertEquals("980", activity.coinView.getText().toString());
        for (int i = 0; i < 90; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);// time up, nothing scored
        dialogShown(LoseDialog.class);
        // Time running out also ends with the loading dialog closed and the result shown.
        assertFalse(activity.loadingDialog.isShowing());
        Screen.waitFor(() -> !activity.isOnboard());// the seat's change follows the result

        activity.onBackPressed();// a viewer leaves at once
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the room must release its viewer on mac11.
        Screen.waitFor(() -> server.socket.machine("mac11").viewers() == 0);
    }

    @Test
    public void theSeatAnswersTheServerGives() throws Exception {
        open(openFromHome(4, "11号机", false));
        server.user("u1").coin = 5;// 1002: too few coins
        tap(activity.openView);
        Screen.waitFor(() -> activity.getString(R.string.game_tip9).equals(ShadowToast.getTextOfLatestToast()));

        server.user("u1").coin = 50;// 1003: seated at another machine
        // u1 in seat 0 of mac12 makes the server answer 1003; it is cleared right after.
        server.socket.machine("mac12").seats[0] = "u1";
        tap(activity.openView);
        Screen.waitFor(() -> activity.getString(R.string.game_tip10).equals(ShadowToast.getTextOfLatestToast()));
        server.socket.machine("mac12").seats[0] = null;

        server.user("u2").nickname = "Bob";// 1004: another player takes the seat
        server.socket.machine("mac11").seats[0] = "u2";
        // seatChanged pushes the new seat to the viewers; the room then shows u2's nickname Bob
        // and offButton, and u1 is not on board.
        server.socket.seatChanged(server.socket.machine("mac11"));
        Screen.waitFor(() -> "Bob".equals(activity.nameView.getText().toString()));
        assertEquals(View.VISIBLE, activity.offButton.getVisibility());
        assertFalse(activity.isOnboard());
        // notifyChanged is called directly to reach the taken-seat path; MachineDialog opens, and
        // no coin is taken, so u1 keeps 50.
        activity.notifyChanged();// 1001: the seat is taken, the recharge tip comes up
        dialogShown(MachineDialog.class);
        assertEquals(50, server.user("u1").coin);
    }
}
