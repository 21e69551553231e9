/*
 * Opens the Dz room against StandInServer and checks what the room shows and sends as the server
 * answers. A room is entered either straight from a device extra or by tapping a seat on the home
 * list. Each test starts a fresh server with user u1, and leave() tears down whatever controller
 * open or openFromHome stored. The helpers advance Robolectric's main looper clock: tap waits a
 * second before each click, and touch sends the raw down and up events. Waits repeat until the
 * server's view of the machine and the screen agree.
 */
package com.selrivel.mwbox.ui.game.dz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.databinding.FragmentGameMainBinding;
import com.selrivel.mwbox.dialog.card.CardDialog;
import com.selrivel.mwbox.dialog.deposit.MachineDialog;
import com.selrivel.mwbox.dialog.lottery.LotteryDialog;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.utils.SoundPlayer;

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
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import msg.MsgDialog;
import standin.GameSocketServer;
import standin.StandInServer;

/**
 * The Dz room against the stand-in game server: a round, the seat answers, a seat taken at
 * another machine, and the viewer's exit count down.
 */
@RunWith(RobolectricTestRunner.class)
public class DzPlayerActivityTest {

    /**
     * Started fresh before each test; its socket, game and user records are read for assertions
     * and also edited to steer the room's answers.
     */
    private StandInServer server;
    private ActivityController<DzPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        App.getInstance().userId = "u1";
    }

    @After
    public void leave() {
        // Some tests destroy the activity themselves to check the viewer count or the exit, so a
        // second destroy is skipped.
        if (!controller.get().isDestroyed()) controller.destroy();
    }

    /**
     * Returns only once the server counts this viewer on the given machine and the coin balance
     * has been drawn, so later taps act on a joined room.
     */
    private DzPlayerActivity open(String mac) throws Exception {
        DeviceLitBean device = new DeviceLitBean();
        device.gameMac = mac;
        device.gameName = "弹珠机";
        device.gameType = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DzPlayerActivity.class).putExtra("device", device);
        controller = Robolectric.buildActivity(DzPlayerActivity.class, intent).setup();
        DzPlayerActivity activity = controller.get();
        Screen.waitFor(() -> server.socket.machine(mac).viewers() > 0 && activity.binding.tvCoin.getText().length() > 0);
        return activity;
    }

    /**
     * Formats the string resource with args, e.g. dz_result with "100", and waits for the latest
     * toast to match it.
     */
    private void toastIs(int res, Object... args) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(res, args);
        Screen.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap a second after the last, so that it isn't a fast click. */
    private static void tap(View view) {
        // Idling the main looper a full second also runs any tasks posted in that second before
        // the click lands.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /**
     * Builds one event at (0, 0) with equal down and event times and no meta state; the tests vary
     * only its action.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** From the start: the home list's first four-seat device, the seat (its view's id). */
    private DzPlayerActivity openFromHome(int seat) throws Exception {
        Activity home = Start.launch();
        FragmentGameMainBinding list = GameMainFragment.getInstance().getBinding();
        Screen.waitFor(() -> list.gameList.getChildCount() > 0);
        // The seat id picks which seat view of the first row is tapped, e.g. ll3_state for the
        // third seat.
        tap(list.gameList.getChildAt(0).findViewById(seat));
        // The room may be started only after an asynchronous step, so the intent is peeked until
        // present and only then taken, which removes it from the queue.
        Screen.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(DzPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        DzPlayerActivity activity = controller.get();
        Screen.waitFor(() -> server.socket.machine("mac1").viewers() > 0 && activity.binding.tvCoin.getText().length() > 0);
        return activity;
    }

    @Test
    public void aRoundIsPlayedAndLeft() throws Exception {
        DzPlayerActivity activity = openFromHome(R.id.ll1_state);
        assertEquals("1000", activity.binding.tvCoin.getText().toString());

        tap(activity.binding.ivStart);
        Screen.waitFor(activity::isSeated);
        // Sitting costs 10: the balance falls from 1000 to 990 once the seat is confirmed.
        assertEquals("990", activity.binding.tvCoin.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.tvTime.getVisibility());
        // Once seated, the viewer's exit countdown is hidden, which is why the seated player in
        // the last test is not sent away.
        assertEquals(View.GONE, activity.binding.exitRoot.getVisibility());
        tap(activity.binding.ivRepair);// a fault report of the seat's machine
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("ball stuck");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screen.waitFor(() -> server.game.feedbacks.size() == 1);
        assertEquals("mac1", server.game.feedbacks.get(0).get("mac").getAsString());

        activity.onBackPressed();// no leaving before the round is settled
        assertEquals("请结算后在退出房间", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // hold GO: a ball every 100 ms, until the round's ten are played and the server offers to settle
        touch(activity.binding.ivGo, MotionEvent.ACTION_DOWN);
        // 1100 ms of held time covers ten balls at one per 100 ms, with room to spare before the
        // release.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        touch(activity.binding.ivGo, MotionEvent.ACTION_UP);
        // The settle offer arrives as a MsgDialog, and confirming it settles the round.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MsgDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        Screen.waitFor(() -> !activity.isSeated());
        toastIs(R.string.dz_result, "100");
        assertEquals("100", activity.binding.tvScore.getText().toString());
        // The round's 100 points show on screen and are stored on the server's user record.
        assertEquals(100, server.user("u1").score);
        assertEquals(View.VISIBLE, activity.binding.ivStart.getVisibility());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the room must report the exit, so the server's viewer count for mac1 drops to
        // zero.
        Screen.waitFor(() -> server.socket.machine("mac1").viewers() == 0);
    }

    @Test
    public void theTappedSeatIsTaken() throws Exception {
        DzPlayerActivity activity = openFromHome(R.id.ll3_state);// 进入3P
        tap(activity.binding.ivStart);
        Screen.waitFor(() -> "u1".equals(server.socket.machine("mac1").seats[2]) && activity.isSeated());
    }

    @Test
    public void theMachinesVideoIsShown() throws Exception {
        DzPlayerActivity activity = openFromHome(R.id.ll1_state);
        Bitmap[] shown = new Bitmap[1];
        // Records the bitmap passed to the four-argument drawBitmap, which is how the surface
        // view's frame is captured.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                shown[0] = bitmap;
            }
        };
        // Draws again on each pass of the wait until a frame has arrived from the stream.
        Screen.waitFor(() -> {
            activity.binding.surfaceView.draw(canvas);
            return shown[0] != null;
        });
        assertEquals(16, shown[0].getWidth());// the stream's frame
    }

    @Test
    public void theLotteryAndTheSeatCardOpen() throws Exception {
        DzPlayerActivity activity = openFromHome(R.id.ll1_state);
        tap(activity.binding.lotteryIv);
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("你有1次抽奖机会", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        tap(activity.binding.ivStart);
        Screen.waitFor(activity::isSeated);
        tap(activity.binding.cardRoot);// no card: one is offered
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MachineDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSoundSwitchMutesTheRoom() throws Exception {
        DzPlayerActivity activity = openFromHome(R.id.ll1_state);
        // The pool is private to SoundPlayer, so reflection reaches it to read which sounds
        // Robolectric's shadow recorded.
        Field pool = SoundPlayer.class.getDeclaredField("pool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(activity.soundPlayer));
        // Sound off comes first: a play, once recorded, stays recorded, so checking off after on
        // would see the earlier click.
        for (boolean on : new boolean[]{false, true}) {
            tap(activity.binding.ivSetting);
            ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_sound)).setChecked(on);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            tap(activity.binding.ivStart);
            assertEquals(on, sounds.wasResourcePlayed(R.raw.game_click));
        }
    }

    @Test
    public void theSeatAnswersTheServerGives() throws Exception {
        // Fetched before the room opens, so its seats can be changed under the open room.
        GameSocketServer.Machine machine = server.socket.machine("mac-2");
        DzPlayerActivity activity = open("mac-2");

        server.user("u1").coin = 5;// 1002: too few coins
        tap(activity.binding.ivStart);
        toastIs(R.string.game_tip9);

        server.user("u1").coin = 50;// 1003: seated at another machine
        server.socket.machine("mac-3").seats[1] = "u1";
        tap(activity.binding.ivStart);
        toastIs(R.string.game_tip10);
        // Cleared so that the next steps are not refused because of the other machine's seat.
        server.socket.machine("mac-3").seats[1] = null;

        server.user("u2").nickname = "Bob";// 1004: another player takes the seat, the room sees it
        machine.seats[0] = "u2";
        // Pushes the changed seats to the machine's viewers, which is what lets the room show the
        // other player.
        server.socket.seatChanged(machine);
        Screen.waitFor(() -> "Bob".equals(activity.binding.tvName.getText().toString()));
        assertFalse(activity.binding.ivStart.isEnabled());
        assertFalse(activity.isSeated());

        // performClick runs the listener even on a disabled button, so the request still reaches
        // the server and is refused.
        tap(activity.binding.ivStart);// 1001: the seat is taken
        toastIs(R.string.dz_room_full);
        // No refused sit charged anything: the balance stays at the 50 set above.
        assertEquals("50", server.user("u1").coin + "");
    }

    @Test
    public void aSeatTakenAtAnotherMachineLeavesThisRoomAlone() throws Exception {
        DzPlayerActivity activity = open("mac-1");
        // The port is the part after the colon in the mwbox.socket property.
        try (Socket other = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("mwbox.socket").split(":")[1]))) {// the same user, on another phone
            OutputStream out = other.getOutputStream();
            // Two newline-ended JSON commands, both as user u1: enter machine mac-9, then sit in
            // its seat 0.
            out.write(("{\"cmd\":\"enter\",\"userId\":\"u1\",\"mac\":\"mac-9\"}\n"
                    + "{\"cmd\":\"sit\",\"userId\":\"u1\",\"mac\":\"mac-9\",\"seat\":0}\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The room learns of the seat taken elsewhere through the game_tip2 toast, and the
            // socket closes after it.
            toastIs(R.string.game_tip2);
        }
        // The room is left unseated, showing the gt_tip15 name text, with the coins untouched at
        // 1000.
        assertFalse(activity.isSeated());
        assertEquals(activity.getString(R.string.gt_tip15), activity.binding.tvName.getText().toString());
        assertEquals("1000", activity.binding.tvCoin.getText().toString());
    }

    @Test
    public void aViewerLeavesWhenTheExitCountdownEnds() throws Exception {
        DzPlayerActivity activity = open("mac-1");
        assertEquals(View.VISIBLE, activity.binding.exitRoot.getVisibility());
        // 20 seconds in, the viewer is still in the room.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        // After 11 more seconds, 31 in all, the countdown has ended and finished the room.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        controller.destroy();

        activity = open("mac-4");// a seated player stays
        tap(activity.binding.ivStart);
        Screen.waitFor(activity::isSeated);
        // The same 31 seconds pass, but a seated player has no countdown running, so the room
        // stays open.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
    }
}
