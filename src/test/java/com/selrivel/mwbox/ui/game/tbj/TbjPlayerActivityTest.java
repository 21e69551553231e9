/*
 * Tests TbjPlayerActivity end to end against StandInServer. setUp starts the server and sets the
 * user to u1 before any room opens. open() waits until the server counts a viewer on the device's
 * mac and the coin text is filled. Each test then taps through the room and checks both the screen
 * and the server's records: machine scores, user coins and score, and snapshots. sit() has to come
 * before any bet, and leave() destroys whatever room a test left open.
 */
package com.selrivel.mwbox.ui.game.tbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import gamedialog.LoseDialog;
import gamedialog.ResultDialog;
import standin.GameSocketServer;
import standin.HomeRoutes;
import standin.StandInServer;
import tip.TipDialog;

/**
 * The Tbj room against the stand-in game server: a round from the home list, the answers to a
 * seat and a bet, and the snapshot of the machine's video.
 */
@RunWith(RobolectricTestRunner.class)
public class TbjPlayerActivityTest {

    /**
     * A new server is started for every test; tests both change its users and machines and read
     * back what the room sent.
     */
    private StandInServer server;
    /**
     * Kept so that leave() can destroy a room the test left open; it stays null in a test that
     * never opened one.
     */
    private ActivityController<TbjPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Set before any room starts, since the server's seat, coin and snapshot records are
        // checked under this id.
        App.getInstance().userId = "u1";
    }

    @After
    public void leave() {
        // Skipped when the test already destroyed the room itself, so destroy is never run twice
        // on one controller.
        if (controller != null && !controller.get().isDestroyed()) controller.destroy();
    }

    private TbjPlayerActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(TbjPlayerActivity.class, intent).setup();
        TbjPlayerActivity activity = controller.get();
        // The mac comes from the device extra, so this works for an intent from the home list and
        // from open() alike.
        String mac = ((DeviceLitBean) intent.getSerializableExtra("device")).gameMac;
        // Both conditions matter: the viewer count shows the room joined the machine on the
        // socket, and the coin text shows the user's data arrived. A tap made before both could
        // reach a room that isn't ready.
        Screen.waitFor(() -> server.socket.machine(mac).viewers() > 0 && activity.coinText.getText().length() > 0);
        return activity;
    }

    /** The stand-in's Tbj machine, its room open. */
    private TbjPlayerActivity open() throws Exception {
        // Takes the first home device with gameType 10, and throws if there is none; the snapshot
        // test expects this device's mac to be mac17.
        DeviceLitBean device = HomeRoutes.current.devices.stream().filter(d -> d.gameType == 10).findFirst().get();
        return open(new Intent(RuntimeEnvironment.getApplication(), TbjPlayerActivity.class).putExtra("device", device));
    }

    /** A tap a second after the last, so that it isn't a fast click. */
    private static void tap(View view) {
        // Moving the clock on by a second keeps two taps in a row out of the fast-click window,
        // where the second could be ignored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    private static void toastIs(String text) throws Exception {
        // Compares only with the newest toast, so it passes as soon as the latest toast has this
        // text.
        Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Takes the seat and waits out the start count, after which bets are taken. */
    private static void sit(TbjPlayerActivity activity) throws Exception {
        tap(activity.openText);
        Screen.waitFor(activity::isSeated);
        // Four seconds of looper time carry the room past its start count; a bet tapped earlier
        // would arrive before bets are taken.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    @Test
    public void aRoundIsPlayedFromTheHomeList() throws Exception {
        Activity home = Start.launch();
        FragmentGameMainBinding list = GameMainFragment.getInstance().getBinding();
        Screen.waitFor(() -> list.gameList.getAdapter().getItemCount() == 5);// the four-seat tab: Dz, Mgc and Tbj
        // Row 4 is not laid out at first, so the list is scrolled and the test waits for its
        // holder before reading it.
        list.gameList.scrollToPosition(4);
        Screen.waitFor(() -> list.gameList.findViewHolderForAdapterPosition(4) != null);
        View row = list.gameList.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("17号机", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        tap(row.findViewById(R.id.ll1_state));
        Screen.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Under Robolectric the row's tap only records the intent; the room is built here from
        // that intent.
        TbjPlayerActivity activity = open(shadowOf(home).getNextStartedActivity());
        GameSocketServer.Machine machine = server.socket.machine("mac17");

        sit(activity);
        // After sitting, the user is expected to hold 990 coins.
        assertEquals("990", activity.coinText.getText().toString());
        assertEquals(View.VISIBLE, activity.coinRoot.getVisibility());
        assertEquals("上机成功", ShadowToast.getTextOfLatestToast());
        tap(activity.coinAtView);// the auto bet: at most the coins over the machine's base score, 100
        assertEquals(activity.getString(R.string.tbj_auto, 9), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // Cancelling the auto-bet dialog keeps auto betting off, so the coins below move only with
        // the manual bets.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        tap(activity.coin1Root);
        // One tap on coin1 costs one coin and puts 2 on seat 0 of the machine and in the fly text.
        Screen.waitFor(() -> machine.scores[0] == 2 && "+2".contentEquals(activity.flyNumView.getText()));
        tap(activity.coin2Root);// ten coins, and the ten-coin button rests three seconds
        Screen.waitFor(() -> "+20".contentEquals(activity.flyNumView.getText()));
        assertFalse(activity.coin2Root.isEnabled());
        // 990 - 1 - 10 = 979 coins left, and 2 + 20 = 22 is the current score shown below.
        assertEquals("979", activity.coinText.getText().toString());
        assertEquals(activity.getString(R.string.gj_tip2, "22"), activity.currentText.getText().toString());

        tap(activity.findViewById(R.id.tv_tb_task));// 11 coins bet: the first task is reached
        // The task list is loaded with two entries; claim type 1 here turns to 0 once the reward
        // is taken.
        Screen.waitFor(() -> activity.taskAdapter.getData().size() == 2);
        assertEquals(1, activity.taskAdapter.getClaimType());
        tap(activity.taskAdapter.claimView);
        // The claim pays 5 coins, 979 to 984, which is also the server's count at the end of the
        // test.
        Screen.waitFor(() -> "984".contentEquals(activity.coinText.getText()));
        assertEquals(0, activity.taskAdapter.getClaimType());
        assertEquals(View.GONE, activity.taskAdapter.claimView.getVisibility());

        tap(activity.disembarkText);// leave the seat: the round settles
        // Only the confirm in the leave dialog ends the round; the tap alone just asks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        assertEquals(activity.getString(R.string.dz_result, "22"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertFalse(activity.isSeated());
        assertEquals("22", activity.scoreText.getText().toString());
        // The round's 22 points are stored on the server under u1, as well as shown in scoreText.
        assertEquals(22, server.user("u1").score);
        assertEquals(View.VISIBLE, activity.openText.getVisibility());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Back pressed by a mere viewer finishes the room; destroying it must then bring the
        // machine's viewer count to 0.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        Screen.waitFor(() -> machine.viewers() == 0);
        assertEquals(984, server.user("u1").coin);// closing the result took no seat
    }

    @Test
    public void theLotteryAndTheSeatCardOpen() throws Exception {
        TbjPlayerActivity activity = open();
        tap(activity.findViewById(R.id.lottery_iv));
        // The lottery dialog must be both the latest and showing, since an earlier dialog of
        // another type could still be the latest.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        sit(activity);
        tap(activity.findViewById(R.id.card_root));// no card: one is offered
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardDialog);
        // Confirming the offer leads straight on to BuyCardDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCardDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theShRootOpensTheUsersSouls() throws Exception {
        TbjPlayerActivity activity = open();
        tap(activity.findViewById(R.id.sh_root));
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aStartTapSitsAfterTheResultClosedWithoutItsButton() throws Exception {
        TbjPlayerActivity activity = open();
        sit(activity);
        tap(activity.disembarkText);// leave the seat: the round settles
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoseDialog && ShadowDialog.getLatestDialog().isShowing());
        controller.pause().resume();// the pause closes the result
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // sit() taps once and waits for the seat, so this fails if the result closed by the pause
        // still blocks the start tap.
        sit(activity);// one tap sits
    }

    @Test
    public void theSeatAndTheBetAnswersTheServerGives() throws Exception {
        TbjPlayerActivity activity = open();
        GameSocketServer.Machine machine = server.socket.machine("mac17");

        server.user("u1").coin = 5;// 1002: too few coins
        tap(activity.openText);
        toastIs(activity.getString(R.string.game_tip9));

        server.user("u1").coin = 50;// 1003: seated at another machine
        // Seat 0 of mac-3 holding u1 makes the server answer 1003; it is cleared at once so the
        // next case is about this machine alone.
        server.socket.machine("mac-3").seats[0] = "u1";
        tap(activity.openText);
        toastIs(activity.getString(R.string.game_tip10));
        server.socket.machine("mac-3").seats[0] = null;

        // Seat 0 held by u2 gives 1001 and is cleared before sitting.
        machine.seats[0] = "u2";// 1001: the seat is taken
        tap(activity.openText);
        toastIs(activity.getString(R.string.tbj_room_full));
        machine.seats[0] = null;

        sit(activity);
        // With 50 coins and 10 taken by the seat, 40 remain, so the ten-coin bet goes through and
        // leaves 30.
        tap(activity.coin2Root);// 40 coins left: a bet of ten is taken
        Screen.waitFor(() -> "30".contentEquals(activity.coinText.getText()));
        server.user("u1").coin = 5;// a bet of ten more than the coins: 1002
        // Three seconds let the ten-coin button come back after its rest, so the next tap is a
        // real bet.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(activity.coin2Root);
        toastIs(activity.getString(R.string.game_tip9));
        // The refused bet adds nothing: seat 0 keeps the 20 from the one ten-coin bet, and the
        // user stays seated.
        assertEquals(20, machine.scores[0]);
        assertTrue(activity.isSeated());
    }

    @Test
    public void aFaultTipStaysUntilTheMachineIsMendedButNotForStaff() throws Exception {
        TbjPlayerActivity activity = open();
        GameSocketServer.Machine machine = server.socket.machine("mac17");
        // fault(machine, 1) raises a fault on the machine; the tip must stay until fault(machine,
        // 0) clears it.
        server.tbj.fault(machine, 1);
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        server.tbj.fault(machine, 0);
        Screen.waitFor(() -> !tip.isShowing());

        // With staffMode set, the same fault must bring no tip and leave tipMode at 0; finally
        // resets the flag because App outlives the test.
        App.getInstance().staffMode = true;
        try {
            server.tbj.fault(machine, 1);
            // There is no condition to wait on for a tip that never shows, so looper time, a real
            // pause and a last idle give the socket's message time to land first.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertFalse(tip.isShowing());
            assertEquals(0, activity.tipMode);
        } finally {
            App.getInstance().staffMode = false;
        }
    }

    @Test
    public void theVideoIsSnappedWhenTheRoomIsJoined() throws Exception {
        open();
        // Joining the room alone must send a snapshot; the first one carries the machine, the user
        // and the image.
        Screen.waitFor(() -> !server.game.snapshots.isEmpty());
        assertEquals("mac17", server.game.snapshots.get(0).get("mac").getAsString());
        assertEquals("u1", server.game.snapshots.get(0).get("userId").getAsString());
        // The image comes Base64-encoded; 0xFF 0xD8 are the two bytes a JPEG starts with.
        byte[] image = Base64.decode(server.game.snapshots.get(0).get("image").getAsString(), Base64.DEFAULT);
        assertEquals((byte) 0xFF, image[0]);// a JPEG
        assertEquals((byte) 0xD8, image[1]);
        // ImageIO decodes it: a width of 16 and a pixel in row 4 whose blue channel is above 0xE0
        // show that a real frame was captured.
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));// the stream's frame, not a blank one
        assertEquals(16, picture.getWidth());
        assertTrue(IntStream.range(0, 16).anyMatch(x -> (picture.getRGB(x, 4) & 0xFF) > 0xE0));// its bright column
    }
}
