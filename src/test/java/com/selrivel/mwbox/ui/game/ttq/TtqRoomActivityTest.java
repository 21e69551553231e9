/*
 * Tests TtqRoomActivity, the several-seat Ttq room, against StandInServer, with the helpers of
 * TtqPlayerActivityTest. open() enters from home tab 1 through the first row's seat button and
 * waits for the coin text. The tests then use the join, score, launch, expand and leave buttons
 * through the activity's binding. putScore goes through ScoreInputDialog, and the checks read both
 * the binding and the server's user, machine and feedback records.
 */
package com.selrivel.mwbox.ui.game.ttq;

import static com.selrivel.mwbox.ui.game.ttq.TtqPlayerActivityTest.dialogShown;
import static com.selrivel.mwbox.ui.game.ttq.TtqPlayerActivityTest.openFromHome;
import static com.selrivel.mwbox.ui.game.ttq.TtqPlayerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.databinding.ActivityGameTtqBinding;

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

import gamedialog.DisembarkDialog;
import gamedialog.LoseDialog;
import gamedialog.ResultDialog;
import gamemenu.GameDialog;
import scoreinput.ScoreInputDialog;
import socket.GameManager;
import standin.StandInServer;

/**
 * The Ttq room against the stand-in game server: a round from the home list, the seat's and the
 * score's answers, and the viewer's leave.
 */
@RunWith(RobolectricTestRunner.class)
public class TtqRoomActivityTest {

    private StandInServer server;
    private ActivityController<TtqRoomActivity> controller;
    private TtqRoomActivity activity;
    /**
     * Taken once open() has built the room; every view in these tests is read through it.
     */
    private ActivityGameTtqBinding binding;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        App.getInstance().userId = "u1";
    }

    @After
    public void leave() {
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
    }

    private void open() throws Exception {
        Activity home = openFromHome(1, "3号机", true);// tab 1 lists type 5
        controller = Robolectric.buildActivity(TtqRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
        binding = activity.getBinding();
        Screen.waitFor(() -> binding.coinView.getText().length() > 0);
    }

    private String coin() {
        return binding.coinView.getText().toString();
    }

    /**
     * Returns right after the confirm click, so the caller must wait for the server's answer, such
     * as the coin drop or a toast.
     */
    private void putScore(String score) throws Exception {
        tap(binding.scoreButton);
        ScoreInputDialog input = (ScoreInputDialog) dialogShown(ScoreInputDialog.class);
        ((EditText) input.findViewById(R.id.et_score)).setText(score);
        input.findViewById(R.id.tv_confirm).performClick();
    }

    private void toastIs(int res) throws Exception {
        Screen.waitFor(() -> activity.getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRoundIsPlayedFromTheHomeAndLeft() throws Exception {
        open();
        assertEquals("1000", coin());
        assertEquals("3号机_3P", binding.gameNameView.getText().toString());
        assertEquals(View.VISIBLE, binding.exitGameLayout.getVisibility());// a viewer's count down

        tap(binding.joinButton);// join
        Screen.waitFor(() -> activity.isSeated() && binding.avatarGroup.getChildCount() == 1);
        // Joining costs 10 coins, 1000 to 990, and puts u1 in the first avatar and starts the
        // group.
        assertEquals("990", coin());
        assertEquals("u1", binding.avatarGroup.getSeatUser(0).userId);
        assertTrue(binding.avatarGroup.isStarted());
        assertEquals(View.INVISIBLE, binding.exitGameLayout.getVisibility());
        putScore("20");// twenty more balls
        // Twenty more balls cost 20 coins, 990 to 970.
        Screen.waitFor(() -> "970".equals(coin()));
        tap(binding.launchButton);
        tap(binding.launchButton);
        tap(binding.launchButton);
        tap(binding.scoreButton);// the round is in play: its score stays
        // A score tap while the round is in play is refused with the a2 toast.
        toastIs(R.string.a2);

        activity.onBackPressed();// leave the seat
        dialogShown(DisembarkDialog.class).findViewById(R.id.tv_confirm).performClick();
        ResultDialog win = (ResultDialog) dialogShown(ResultDialog.class);
        Screen.waitFor(() -> !activity.isSeated());
        // The three launches give a score of 30, stored on the server and shown in scoreView, and
        // the avatar group's state goes back to 0.
        assertEquals(30, server.user("u1").score);
        assertEquals("30", binding.scoreView.getText().toString());
        assertEquals(0, binding.avatarGroup.getState());

        win.findViewById(R.id.tv_confirm).performClick();// the next round
        Screen.waitFor(activity::isSeated);
        tap(binding.disembarkButton);// off the seat with nothing scored
        dialogShown(LoseDialog.class);
        Screen.waitFor(() -> !activity.isSeated());
        activity.onBackPressed();// a viewer leaves at once
        assertTrue(activity.isFinishing());
        controller.destroy();
        Screen.waitFor(() -> server.socket.machine("mac3").viewers() == 0);
    }

    @Test
    public void theMenuNamesThisGameAndMachine() throws Exception {
        // Binding mac9 first leaves another room in GameManager, so the name and the links below
        // must come from mac3, not from the earlier room.
        GameManager.getInstance().bindDevice("mac9", "mac9", "9号机", 5);// the room seen before
        open();
        // gameIdTimeView begins with the mac followed by two spaces.
        assertTrue(binding.gameIdTimeView.getText().toString().startsWith("mac3  "));
        tap(binding.joinButton);
        Screen.waitFor(activity::isSeated);
        tap(binding.expandButton);
        Screen.waitFor(() -> binding.recyclerView2.getChildCount() == 3);
        // The menu has three buttons; item 2 is the rule, whose url ends with this game type and
        // device.
        assertTrue(activity.getMGameBtnAdapter().getItem(2).url.endsWith("gameType=5&deviceId=mac3"));// the rule
        tap(binding.recyclerView2.getChildAt(1));// a fault report
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("stuck");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screen.waitFor(() -> server.game.feedbacks.size() == 1);
        JsonObject fault = server.game.feedbacks.get(0);
        // type is printed with JsonElement.toString, so it has to be sent as a number, since a
        // string would come out quoted; the mac serves as both device and code, and the seat is 0.
        assertEquals("5 mac3 mac3 0", fault.get("type") + " " + fault.get("deviceId").getAsString() + " " + fault.get("code").getAsString() + " " + fault.get("seat").getAsString());
    }

    @Test
    public void theSeatAndScoreAnswersAndTheViewersLeave() throws Exception {
        open();
        // u1 in seat 2 of mac4 makes the server answer 1003; it is cleared before the join that
        // works.
        server.socket.machine("mac4").seats[2] = "u1";// 1003: seated at another machine
        tap(binding.joinButton);
        toastIs(R.string.O3);
        server.socket.machine("mac4").seats[2] = null;

        tap(binding.joinButton);
        Screen.waitFor(activity::isSeated);
        // 5000 balls are more than the coins, so the answer is 1002 and the coins stay at 990.
        putScore("5000");// 1002: too few coins
        toastIs(R.string.N3);
        assertEquals("990", coin());

        server.socket.machine("mac3").seats[0] = "u2";// another player's seat: the room sees it
        // seatChanged tells the room's viewers that u2 now holds seat 0; the room shows
        // otherPlayingView and u1 loses the seat.
        server.socket.seatChanged(server.socket.machine("mac3"));
        Screen.waitFor(() -> binding.otherPlayingView.getVisibility() == View.VISIBLE);
        assertFalse(activity.isSeated());
        // onResultMessage is called directly with an empty message to take the 1001 path, which
        // opens GameDialog.
        activity.onResultMessage("");// 1001: the seat is taken, the game page opens
        dialogShown(GameDialog.class);
        ShadowDialog.getLatestDialog().dismiss();

        // 31 seconds of looper time run out a viewer's count down, and the room finishes by
        // itself.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);// a viewer's count down ends
        assertTrue(activity.isFinishing());
    }
}
