/*
 * Drives MgcPlayerActivity under Robolectric against a local StandInServer, checking the seat, the
 * shots, the fuel, the settlement, the queue, the report and the team time. Each test starts the
 * server as user u1. It opens the room either through the home list or from an intent built around
 * one DeviceLitBean. It then taps views and polls with Screen.waitFor until the screen or the
 * server's records match. Tap idles the main looper before each click so posted and delayed work
 * runs first. Raw sockets act as a second phone, whose JSON lines reach the game server so the
 * room hears other players. leave destroys the activity after each test that is still alive.
 */
package com.selrivel.mwbox.ui.game.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.dialog.report.ReportDialog;
import com.selrivel.mwbox.databinding.FragmentGameMainBinding;
import com.selrivel.mwbox.dialog.card.CardDialog;
import com.selrivel.mwbox.dialog.lottery.LotteryDialog;
import com.selrivel.mwbox.dialog.sh.mgc.BuyCardDialog;
import com.selrivel.mwbox.dialog.sh.mgc.ShDialog;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import gamedialog.ResultDialog;
import pick.PickDialog;
import standin.ReportRoutes;
import standin.StandInServer;
import team.TeamTimeDialog;

/**
 * The Mgc room against the stand-in servers: a round from the home list, the seat answers, the
 * answers about other machines, the team time, and the snapshots and fuel bets on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MgcPlayerActivityTest {

    /**
     * The test reads and changes the server's game, socket, mgc and user records directly, both to
     * set up the answers the room gets and to check what the room sent.
     */
    private StandInServer server;
    /**
     * Stays null in a test that opens no activity, which is what leave checks before destroying.
     */
    private ActivityController<MgcPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Started before every test, so the room has servers to reach. User u1 is the identity the
        // seats, queues and coin checks below refer to.
        server = StandInServer.start();
        App.getInstance().userId = "u1";
    }

    @After
    public void leave() {
        // Skips tests that opened nothing and activities already destroyed, so the controller is
        // only driven to destroy a live room.
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
    }

    private MgcPlayerActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume. The wait then holds until
        // the coin text is filled, which shows the user's data arrived before any tap is made.
        controller = Robolectric.buildActivity(MgcPlayerActivity.class, intent).setup();
        MgcPlayerActivity activity = controller.get();
        Screen.waitFor(() -> activity.coinView.getText().length() > 0);
        return activity;
    }

    private MgcPlayerActivity open(String mac) throws Exception {
        // Only the mac varies between tests; the name and type 9 match the Mgc row the home list
        // would send.
        DeviceLitBean device = new DeviceLitBean();
        device.gameMac = mac;
        device.gameName = "万圣夜";
        device.gameType = 9;
        return open(new Intent(RuntimeEnvironment.getApplication(), MgcPlayerActivity.class).putExtra("device", device));
    }

    private static void tap(View view) {
        // Lets runnables due within the next second run on the main looper before the click, so
        // the view is in the state earlier steps left it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant, and x and y are relative to the view,
        // with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void toastIs(String text) throws Exception {
        Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog dialogShown(Class<?> type) throws Exception {
        // Both conditions must hold on the latest dialog, so a dialog of another type shown later
        // keeps this waiting even if the wanted one is open beneath it.
        Screen.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The same user, or another, on another phone: sends the lines to the game server. */
    private static Socket phone(String... lines) throws Exception {
        // The port is the part after the colon of the mwbox.socket property; for example
        // "host:9000" gives 9000. The host part is ignored and loopback is used.
        Socket socket = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("mwbox.socket").split(":")[1]));
        send(socket, lines);
        return socket;
    }

    private static void send(Socket socket, String... lines) throws Exception {
        // The lines are joined with newlines and end with one more, so each JSON message reaches
        // the server as its own newline-ended line. The flush sends them at once.
        socket.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
    }

    /** From the start: the four-seat tab's Mgc machine, its first seat. */
    private MgcPlayerActivity openFromHome() throws Exception {
        Activity home = Start.launch();
        FragmentGameMainBinding list = GameMainFragment.getInstance().getBinding();
        // The home list must first show five rows; the Mgc machine is expected at adapter position
        // 2.
        Screen.waitFor(() -> list.gameList.getAdapter().getItemCount() == 5);// the four-seat tab: Dz, Mgc and Tbj
        // The scroll makes sure position 2 has a bound view holder before its views are read.
        list.gameList.scrollToPosition(2);
        Screen.waitFor(() -> list.gameList.findViewHolderForAdapterPosition(2) != null);
        View row = list.gameList.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("15号机", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row's state area starts the room. Robolectric only records the started intent, so it
        // is taken from the home shadow and opened here by hand.
        tap(row.findViewById(R.id.ll1_state));
        Screen.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return open(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theHeadTheLotteryAndTheSeatCardOpen() throws Exception {
        MgcPlayerActivity activity = openFromHome();
        tap(activity.findViewById(R.id.sh_root));// the myth souls won
        dialogShown(ShDialog.class).dismiss();
        tap(activity.findViewById(R.id.lottery_iv));
        dialogShown(LotteryDialog.class).dismiss();
        tap(activity.openView);
        // The card button is tapped only once the seat is taken.
        Screen.waitFor(activity::isSeated);
        tap(activity.findViewById(R.id.card_root));// no card: one is offered
        // Confirming the offer in CardDialog must lead on to BuyCardDialog.
        dialogShown(CardDialog.class).findViewById(R.id.tv_confirm).performClick();
        dialogShown(BuyCardDialog.class);
    }

    @Test
    public void theSoulsPageIsTheUsersOwn() throws Exception {
        // Opening mac15 directly skips the home list; the soul count then shows "+1" only after
        // the five shots.
        MgcPlayerActivity activity = open("mac15");
        tap(activity.openView);
        Screen.waitFor(activity::isSeated);
        for (int i = 0; i < 5; i++) activity.fireImage.performClick();// the fifth shot's soul
        Screen.waitFor(() -> "+1".equals(activity.shNumView.getText().toString()));
        tap(activity.findViewById(R.id.sh_root));
        // The souls dialog's content view holds the WebView as its first child.
        WebView page = (WebView) ((ViewGroup) dialogShown(ShDialog.class).findViewById(android.R.id.content)).getChildAt(0);
        // The shadow WebView only records what it was asked to load, so the page is fetched here
        // with the same URL and headers. Its body must list this user's one soul.
        HttpURLConnection get = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(get::setRequestProperty);// as the page is asked for
        assertTrue(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<td>神话之魂 1</td><td>1 个</td>"));
    }

    @Test
    public void aRoundIsPlayedFromTheHomeList() throws Exception {
        MgcPlayerActivity activity = openFromHome();
        assertEquals("1000", activity.coinView.getText().toString());
        Screen.waitFor(() -> server.game.snapshots.size() == 1);// the machine as the user came in
        assertEquals("mac15", server.game.snapshots.get(0).get("mac").getAsString());
        // Flag 1 marks the snapshot taken on entering; the one taken at the end carries 0.
        assertEquals(1, server.game.snapshots.get(0).get("flag").getAsInt());

        tap(activity.openView);
        Screen.waitFor(activity::isSeated);
        // Taking the seat costs 10 coins: 1000 becomes 990.
        assertEquals("990", activity.coinView.getText().toString());
        assertEquals(View.VISIBLE, activity.timeView.getVisibility());
        assertEquals(View.VISIBLE, activity.leftRoot.getVisibility());

        // Four shots from the fire button plus one from the launcher make the five that earn a
        // soul.
        for (int i = 0; i < 4; i++) activity.fireImage.performClick();
        touch(activity.launchImage, MotionEvent.ACTION_DOWN, 0, 0);// a tap on the launcher: one more shot
        touch(activity.launchImage, MotionEvent.ACTION_UP, 0, 0);
        Screen.waitFor(() -> "+1".equals(activity.shNumView.getText().toString()));// the fifth shot's soul
        int width = activity.joystickView.getWidth();
        // The touch point is the top middle of the joystick: x is half its width and y is 0.
        touch(activity.joystickView, MotionEvent.ACTION_DOWN, width / 2f, 0);// up, then let go
        touch(activity.joystickView, MotionEvent.ACTION_UP, width / 2f, 0);
        tap(activity.addHyLayout);// fuel: the round's price for ten shots more
        // Fuel costs 10 more, so 990 becomes 980. The machine's balls go 10 - 5 + 10 = 15.
        Screen.waitFor(() -> "980".equals(activity.coinView.getText().toString()));
        assertEquals(15, server.socket.machine("mac15").ballsLeft[0]);// five of the ten played, ten more

        tap(activity.disembarkView);
        // After the disembark tap, the latest dialog is the confirmation, and its confirm gives up
        // the seat.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);// the end snapshot, then the state is sent
        Dialog result = dialogShown(ResultDialog.class);
        assertEquals(activity.getString(R.string.dz_result, "52"),
                ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
        // The settled 52 is both shown in dz_result and stored as u1's score on the server.
        assertEquals(52, server.user("u1").score);
        Screen.waitFor(() -> !activity.isSeated() && activity.openView.getVisibility() == View.VISIBLE);
        Screen.waitFor(() -> server.game.snapshots.size() == 2);
        assertEquals(0, server.game.snapshots.get(1).get("flag").getAsInt());

        // Confirming the result seats the user again for another 10 coins: 980 becomes 970.
        result.findViewById(R.id.tv_confirm).performClick();// the next round
        Screen.waitFor(activity::isSeated);
        assertEquals("970", activity.coinView.getText().toString());
    }

    @Test
    public void theSeatAnswersTheServerGives() throws Exception {
        MgcPlayerActivity activity = open("mgc-1");
        // Five coins are too few to sit, and the room shows game_tip9.
        server.user("u1").coin = 5;
        tap(activity.openView);
        toastIs(activity.getString(R.string.game_tip9));

        server.user("u1").coin = 50;
        // Marking u1 as seated on another machine makes the server refuse with game_tip10. The
        // mark is cleared afterwards so the later sit can succeed.
        server.socket.machine("mgc-9").seats[1] = "u1";
        tap(activity.openView);
        toastIs(activity.getString(R.string.game_tip10));
        server.socket.machine("mgc-9").seats[1] = null;

        // Player u2 enters mgc-1 and takes seat 0 from a second socket, which the room must show
        // through offView.
        try (Socket bob = phone("{\"cmd\":\"enter\",\"userId\":\"u2\",\"mac\":\"mgc-1\"}",
                "{\"cmd\":\"sit\",\"userId\":\"u2\",\"mac\":\"mgc-1\",\"seat\":0}")) {
            Screen.waitFor(() -> activity.offView.getVisibility() == View.VISIBLE);// another player's seat
            assertFalse(activity.isSeated());
            activity.startGame();// as the result dialog's next round does: the seat is taken (1001)
            toastIs(activity.getString(R.string.live_occupied));
            dialogShown(PickDialog.class).findViewById(R.id.tv_confirm).performClick();// queue for it
            // The queue is keyed as mac#seat, here "mgc-1#0", and must hold at least this user.
            Screen.waitFor(() -> server.mgc.queues.containsKey("mgc-1#0") && !server.mgc.queues.get("mgc-1#0").isEmpty());
            // State 1 from u2 frees the seat, which then goes to the queue.
            send(bob, "{\"cmd\":\"state\",\"userId\":\"u2\",\"mac\":\"mgc-1\",\"state\":1}");
            Screen.waitFor(activity::isSeated);// the freed seat goes to the first in the queue
        }
        // 50 - 10 = 40: only the seat finally taken was charged, and the refused tries cost
        // nothing.
        assertEquals("40", activity.coinView.getText().toString());
    }

    @Test
    public void aReportNamesTheShownPlayerAndTheMachine() throws Exception {
        MgcPlayerActivity activity = open("mgc-1");
        try (Socket bob = phone("{\"cmd\":\"enter\",\"userId\":\"u2\",\"mac\":\"mgc-1\"}",
                "{\"cmd\":\"sit\",\"userId\":\"u2\",\"mac\":\"mgc-1\",\"seat\":0}")) {
            Screen.waitFor(() -> activity.offView.getVisibility() == View.VISIBLE);// u2 plays, this user watches
            // While u2 plays, the head image belongs to u2, so the report opened from it is about
            // u2.
            tap(activity.headImage);
            Dialog report = dialogShown(ReportDialog.class);
            ((RadioGroup) report.findViewById(R.id.rg_report)).getChildAt(0).performClick();
            report.findViewById(R.id.tv_report_submit).performClick();
            Screen.waitFor(() -> !ReportRoutes.current.reports.isEmpty());
        }
        assertEquals("u2", ReportRoutes.current.reports.get(0).reportUserId);
        assertEquals("mgc-1", ReportRoutes.current.reports.get(0).mac);
    }

    @Test
    public void answersAboutOtherMachinesLeaveThisRoomAlone() throws Exception {
        MgcPlayerActivity activity = open("mgc-1");
        // The same user u1 sits at mgc-2 from a second phone. This room only shows game_tip2 and
        // stays unseated.
        try (Socket other = phone("{\"cmd\":\"enter\",\"userId\":\"u1\",\"mac\":\"mgc-2\"}",
                "{\"cmd\":\"sit\",\"userId\":\"u1\",\"mac\":\"mgc-2\",\"seat\":0}")) {
            toastIs(activity.getString(R.string.game_tip2));
        }
        assertEquals(View.VISIBLE, activity.openView.getVisibility());
        assertEquals(activity.getString(R.string.gt_tip15), activity.nameView.getText().toString());

        // Clears the old game_tip2 toast, so the check below proves the result message made a new
        // one.
        ShadowToast.reset();
        JsonObject result = new JsonObject();// another machine's settlement
        result.addProperty("mac", "mgc-2");
        result.addProperty("score", "30");
        // Called straight on the presenter, on the test thread, as if the socket had delivered a
        // result for mgc-2.
        activity.presenter.onMessage("result", result);
        assertEquals(activity.getString(R.string.game_tip2), ShadowToast.getTextOfLatestToast());
        // A settlement for another machine gives only the toast and no ResultDialog here.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResultDialog);
    }

    @Test
    public void theTeamTimeIsKeptOrEndsTheRound() throws Exception {
        // A short team time for mgc-t, over within the two seconds idled below.
        server.mgc.teamTimes.put("mgc-t", 1000L);
        MgcPlayerActivity activity = open("mgc-t");
        tap(activity.openView);
        Screen.waitFor(() -> activity.teamView.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);// the team's time is over: play on as a team?
        dialogShown(TeamTimeDialog.class).findViewById(R.id.tv_confirm).performClick();
        // Each answer to the team dialog is recorded in order; a confirm records 1.
        Screen.waitFor(() -> server.mgc.teamStates.equals(List.of(1)));
        assertTrue(activity.isSeated());

        activity.getTeamDialog().showDialog();// asked again, and left to run out
        // Running the looper past TeamTimeDialog.SECONDS lets the dialog time out unanswered,
        // which records 0.
        ShadowLooper.idleMainLooper(TeamTimeDialog.SECONDS + 1, TimeUnit.SECONDS);
        Screen.waitFor(() -> server.mgc.teamStates.equals(List.of(1, 0)));
        // Three more seconds give the settlement time to run before the seat is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Screen.waitFor(() -> !activity.isSeated());// the round was settled
        assertNull(server.socket.machine("mgc-t").seats[0]);
    }
}
