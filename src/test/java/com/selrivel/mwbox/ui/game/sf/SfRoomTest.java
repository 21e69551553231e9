/*
 * A shared test body for sf rooms, filled in by subclasses through abstract hooks: the activity
 * class, the device type, the home tab and row, and the room's views. Every test starts
 * StandInServer as user u1. open either builds the room from the first HomeRoutes device of the
 * matching type, or the round test reaches it through the home list. It waits until the server's
 * machine counts a viewer and the coin text is filled. Tests then tap views or feed messages
 * straight into the presenter and check the dialogs, the coins and the server's machine, feedback
 * and user records. The type bound on A gives hear access to an SfRoomPresenter.
 */
package com.selrivel.mwbox.ui.game.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.databinding.FragmentGameMainBinding;
import com.selrivel.mwbox.dialog.game.other.ChallengeDialog;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.game.tbj.adapter.GameBtnAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.SurfaceViewRenderer;

import java.util.concurrent.TimeUnit;

import gamedialog.CoinDialog;
import gamedialog.DareDialog;
import gamedialog.DisembarkDialog;
import gamedialog.LoseDialog;
import gamedialog.ResultDialog;
import gamemenu.GameDialog;
import socket.GameManager;
import standin.GameSocketServer;
import standin.HomeRoutes;
import standin.StandInServer;

/**
 * One sf room against the stand-in servers: a round from the home list, the seat's answers, a
 * manager's seat and the settlement's rules. Each room's test names its screen and its views.
 */
public abstract class SfRoomTest<A extends BaseActivity<SfRoomPresenter>> {

    protected StandInServer server;
    protected ActivityController<A> controller;

    /**
     * Both the activity open builds and the screen the home list must start.
     */
    protected abstract Class<A> screen();

    /** The device type, its home tab and its place in the tab's list. */
    protected abstract int type();

    /**
     * The index of the home tab to select.
     */
    protected abstract int tab();

    /**
     * The child index in that tab's list whose state area is tapped. It counts visible children,
     * not adapter positions.
     */
    protected abstract int item();

    /**
     * How the subclass's room reports that it holds the seat; tests poll it after each join or
     * leave.
     */
    protected abstract boolean seated(A room);

    protected abstract TextView coin(A room);

    /** The buttons: take the seat, back, stake a score, play; and the other player's sign. */
    protected abstract View join(A room);

    protected abstract View back(A room);

    protected abstract View score(A room);

    protected abstract View play(A room);

    protected abstract View otherPlaying(A room);

    /** The room's buttons (settings, feedback, rule), and the button that shows them, if any. */
    protected abstract RecyclerView buttons(A room);

    /**
     * The default of null suits rooms whose buttons always show; the round test taps it only when
     * it is not null.
     */
    protected View expand(A room) {
        return null;
    }

    /** The live video's container. */
    protected abstract ViewGroup video(A room);

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        App.getInstance().userId = "u1";
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
    }

    private static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    private A open(Intent intent, String mac) throws Exception {
        controller = Robolectric.buildActivity(screen(), intent).setup();
        A room = controller.get();
        // A viewer counted on the machine shows the room joined that machine on the socket, and
        // filled coin text shows the user's data arrived. Both must be true before the room is
        // returned.
        Screen.waitFor(() -> server.socket.machine(mac).viewers() > 0 && coin(room).length() > 0);
        return room;
    }

    private DeviceLitBean device() {
        // Uses the first device of the room's type. get() throws if the home data has none.
        return HomeRoutes.current.devices.stream().filter(d -> d.gameType == type()).findFirst().get();
    }

    private A open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen()).putExtra("device", device());
        return open(intent, device().gameMac);
    }

    private void hear(A room, String cmd, String json) {
        // Parses the JSON text and hands it to the presenter on the test thread, with no looper
        // idling, so the resulting dialog can be checked right after.
        room.presenter.onMessage(cmd, JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void aRoundIsPlayedFromTheHomeList() throws Exception {
        Activity home = Start.launch();
        FragmentGameMainBinding list = GameMainFragment.getInstance().getBinding();
        list.gameTabs.getTabAt(tab()).select();
        Screen.waitFor(() -> list.gameList.getChildCount() > item());
        tap(list.gameList.getChildAt(item()).findViewById(R.id.ll1_state));
        Screen.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The home list must start this subclass's screen and no other.
        assertEquals(screen().getName(), intent.getComponent().getClassName());
        String mac = device().gameMac;
        A room = open(intent, mac);
        tap(join(room));
        Screen.waitFor(() -> seated(room));
        GameSocketServer.Machine machine = server.socket.machine(mac);
        // Once seated, the video container's first child must be a WebRTC renderer.
        assertTrue(video(room).getChildAt(0) instanceof SurfaceViewRenderer);
        // 990 after taking the seat; staking 50 below brings it to 940.
        assertEquals("990", coin(room).getText().toString());

        tap(score(room));// 50 coins buy the round 50 more balls
        ((EditText) dialog().findViewById(R.id.et_score)).setText("50");
        confirm();
        Screen.waitFor(() -> "940".equals(coin(room).getText().toString()));
        tap(play(room));
        // Polls the server's machine record rather than the screen: seat 0's score and balls left
        // after one play.
        Screen.waitFor(() -> machine.scores[0] == 10 && machine.ballsLeft[0] == 59);
        if (expand(room) != null) tap(expand(room));
        Screen.waitFor(() -> buttons(room).getChildCount() == 3);
        // Button 2 is the rule page, whose URL must end with the room's type and this machine's
        // mac.
        assertTrue(((GameBtnAdapter) buttons(room).getAdapter()).getItem(2).url.endsWith("gameType=" + type() + "&deviceId=" + mac));// the rule
        tap(buttons(room).getChildAt(1));// a fault report of the seat's machine
        ((EditText) dialog().findViewById(R.id.et_content)).setText("stuck");
        confirm();
        Screen.waitFor(() -> server.game.feedbacks.size() == 1);
        // The feedback sent from button 1 must name this machine.
        assertEquals(mac, server.game.feedbacks.get(0).get("mac").getAsString());

        tap(back(room));// leaving the seat settles the round
        assertTrue(dialog() instanceof DisembarkDialog);
        confirm();
        Screen.waitFor(() -> dialog() instanceof ResultDialog && !seated(room));
        // The settled 10 is both shown in dz_result and stored as u1's score.
        assertEquals(room.getString(R.string.dz_result, "10"), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(10, server.user("u1").score);
        confirm();

        room.onBackPressed();
        assertTrue(room.isFinishing());
        controller.destroy();
        // Destroying the room must make the machine drop its viewer.
        Screen.waitFor(() -> machine.viewers() == 0);
        assertEquals(940, server.user("u1").coin);// closing the result took no seat
    }

    @Test
    public void theSeatAnswersTheServerGives() throws Exception {
        A room = open();
        // The mac the room joined, read from GameManager rather than from the home data.
        String mac = GameManager.getInstance().getMac();
        server.user("u1").coin = 5;// 1002: too few coins
        tap(join(room));
        Screen.waitFor(() -> room.getString(R.string.N3).equals(ShadowToast.getTextOfLatestToast()));

        server.user("u1").coin = 50;// 1003: seated at another machine
        server.socket.machine("mac-x").seats[1] = "u1";
        tap(join(room));
        Screen.waitFor(() -> room.getString(R.string.O3).equals(ShadowToast.getTextOfLatestToast()));
        server.socket.machine("mac-x").seats[1] = null;

        // A seat answer about another machine only toasts P3; the room is not seated.
        hear(room, "seat", "{\"ret\":1,\"mac\":\"mac-x\"}");// the seat taken at another machine
        assertEquals(room.getString(R.string.P3), ShadowToast.getTextOfLatestToast());

        GameSocketServer.Machine machine = server.socket.machine(mac);// 1004: another player sits
        machine.seats[0] = "u2";
        // seatChanged tells the room's machine watchers that u2 now sits at seat 0.
        server.socket.seatChanged(machine);
        Screen.waitFor(() -> otherPlaying(room).getVisibility() == View.VISIBLE);
        assertFalse(seated(room));
        tap(join(room));// 1001: the seat is taken, the menu offers the rest
        Screen.waitFor(() -> dialog() instanceof GameDialog && dialog().isShowing());
        // Still 50, so none of the refused joins took coins.
        assertEquals(50, server.user("u1").coin);
    }

    @Test
    public void aManagersSeatIsReportedAndSettled() throws Exception {
        // Set before opening, so the room treats u1 as a manager from the start.
        App.getInstance().isAdmin = true;
        A room = open();
        tap(join(room));
        Screen.waitFor(() -> dialog() instanceof LoseDialog && !seated(room));// state 2 settled the round at once
        // 990: the manager's seat was charged once, even though the round settled at once.
        assertEquals(990, server.user("u1").coin);
    }

    @Test
    public void theSettlementFollowsItsFlagsAndScore() throws Exception {
        A room = open();
        Dialog before = dialog();
        // An empty score shows no dialog: the latest dialog stays the one from before.
        hear(room, "result", "{\"score\":\"\"}");
        assertSame(before, dialog());
        hear(room, "result", "{\"score\":\"0\"}");
        assertTrue(dialog() instanceof LoseDialog);
        confirm();
        hear(room, "result", "{\"score\":\"5\"}");
        assertTrue(dialog() instanceof ResultDialog);
        confirm();
        hear(room, "result", "{\"dareFlag\":2,\"score\":\"5\"}");
        assertTrue(dialog() instanceof ChallengeDialog);
        dialog().dismiss();

        // dareFlag 1 shows DareDialog first, and its confirm leads to CoinDialog.
        hear(room, "result", "{\"dareFlag\":1,\"score\":\"5\",\"coin\":\"990\"}");// settled off the seat by force
        assertTrue(dialog() instanceof DareDialog);
        // A second result arriving while DareDialog shows sets the values: the coin dialog reports
        // 7 and 980, not 5 and 990.
        hear(room, "result", "{\"dareFlag\":1,\"score\":\"7\",\"coin\":\"980\"}");// a later one while it shows
        confirm();
        assertTrue(dialog() instanceof CoinDialog);
        assertEquals(room.getString(R.string.coin_content, "7", "980"), ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(room.isFinishing());
        confirm();
        // Confirming the coin dialog finishes the room.
        assertTrue(room.isFinishing());
    }
}
