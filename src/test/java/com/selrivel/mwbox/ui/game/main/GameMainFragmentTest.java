/*
 * Launches the home screen against HomeRoutes and checks the game tab. It covers what loads from
 * the server, where taps lead, how login events change the header, and which checks stop or allow
 * a game start. Tests either wait for the list to show the first device or call the fragment's
 * handlers directly with a built device. GAME_SCREENS maps a device type to the screen it starts;
 * one test registers TYPE there, and forgetScreen removes it after every test.
 */
package com.selrivel.mwbox.ui.game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.databinding.FragmentGameMainBinding;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.ui.live.detail.LiveNewActivity;
import com.selrivel.mwbox.ui.lun.LoginActivity;
import com.selrivel.mwbox.ui.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import event.LoginEvent;
import standin.HomeRoutes;
import utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class GameMainFragmentTest {

    /** A device type no game screen takes. */
    private static final int TYPE = 99;

    /**
     * GAME_SCREENS is static, so the entry would otherwise outlive the test that added it.
     */
    @After
    public void forgetScreen() {
        GameBaseMainFragment.GAME_SCREENS.remove(TYPE);
    }

    /**
     * A null userId launches the screen logged out; either way, the method returns only once the
     * first device name is listed.
     */
    private static Activity launchAs(String userId) throws Exception {
        App.getInstance().userId = userId;
        Activity home = Start.launch();
        Screen.waitFor(() -> Screen.texts(home).contains("1号机"));
        return home;
    }

    /**
     * Reads the message of whichever dialog opened last: the teenager, welfare or rank dialog.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * One seat on mac1 of type 1; the tests change its usability, time and type to reach each
     * check.
     */
    private static DeviceLitBean device(boolean usable) {
        DeviceLitBean.Seat seat = new DeviceLitBean.Seat();
        seat.gameUsable = usable;
        DeviceLitBean device = new DeviceLitBean();
        device.gameMac = "mac1";
        device.gameType = 1;
        device.seats = new ArrayList<>(List.of(seat));
        return device;
    }

    /** From the start, the game tab shows the server's devices, banners, lives and the user's coins. */
    @Test
    public void startShowsTheServersGameTab() throws Exception {
        // Stored before launch so the header has a nickname to show.
        SpUtils.putString("user_key_nickname", "小明");
        Activity home = launchAs("u1");
        // The answers come in any order: each is waited for.
        Screen.waitFor(() -> Screen.texts(home).containsAll(List.of("小明", "1000", "新手福利", "直播间 1", "今日榜",
                "恭喜 玩家1 获得 200 积分", "玩家1", "四人场", "2号机", "进入1P", "围观2P")));
        // The third device belongs to the other category tab, which the refresh test opens.
        assertFalse(Screen.texts(home).contains("3号机"));
        // A user who has not chosen the teenager mode is told its state.
        assertEquals(home.getString(R.string.teenager_closed), dialogMessage());
    }

    @Test
    public void opensTheLiveRoomDepositAndWebPage() throws Exception {
        Activity home = launchAs("u1");
        FragmentGameMainBinding binding = GameMainFragment.getInstance().getBinding();
        Screen.waitFor(() -> binding.superCardList.getChildCount() > 0 && binding.liveLayout.getChildCount() > 1);
        // Child 1 opens the live room whose bean carries the second live's title.
        binding.liveLayout.getChildAt(1).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveNewActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("直播间 2", ((LiveInfoBean) live.getSerializableExtra("liveBean")).title);
        binding.coinText.performClick();
        assertEquals(DepositActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        binding.superCardList.getChildAt(0).performClick();
        // The card item's start is recorded on the application rather than on the home activity,
        // so the application's shadow is read.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the server base from mwbox.server followed by web/card/1.
        assertEquals(System.getProperty("mwbox.server") + "web/card/1", web.getStringExtra("url"));
    }

    @Test
    public void categoryTabsAndPullToRefreshReloadFromTheServer() throws Exception {
        Activity home = launchAs(null);
        GameMainFragment fragment = GameMainFragment.getInstance();
        fragment.getBinding().gameTabs.getTabAt(1).select();
        Screen.waitFor(() -> Screen.texts(home).contains("3号机"));
        assertFalse(Screen.texts(home).contains("1号机"));

        // Renaming the server's third device makes the refreshed list differ, which shows
        // onRefresh reloaded from the server; the refresh indicator is off afterwards.
        DeviceLitBean renamed = HomeRoutes.current.devices.get(2);
        renamed.gameName = "新机";
        fragment.onRefresh(fragment.getBinding().refreshLayout);
        Screen.waitFor(() -> Screen.texts(home).contains("新机"));
        assertFalse(fragment.getBinding().refreshLayout.isRefreshing());
    }

    @Test
    public void loginEventsRefreshTheHeaderOrAskForLogin() throws Exception {
        Activity home = launchAs(null);
        // Logged out, the header shows no coin balance.
        assertFalse(Screen.texts(home).contains("1000"));
        App.getInstance().userId = "u2";
        SpUtils.putString("user_key_nickname", "小红");
        EventBus.getDefault().post(new LoginEvent(1));
        Screen.waitFor(() -> Screen.texts(home).containsAll(List.of("小红", "1000")));

        App.getInstance().userId = null;
        EventBus.getDefault().post(new LoginEvent(0));
        // Runs the posted handling of the logout event before checking for the login screen.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksComeBeforeAGameStarts() throws Exception {
        Activity home = launchAs(null);
        GameMainFragment fragment = GameMainFragment.getInstance();
        DeviceLitBean device = device(true);
        fragment.onDeviceGameStart(device, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        App.getInstance().userId = "u1";
        device.seats.get(0).gameUsable = false;
        fragment.onDeviceGameStart(device, 1);
        // An unusable seat is refused with the h4 toast; once gameTime is set, the toast starts
        // with that time instead.
        assertEquals(home.getString(R.string.h4), ShadowToast.getTextOfLatestToast());
        device.gameTime = "20:00";
        fragment.onDeviceGameStart(device, 1);
        assertEquals("20:00开放", ShadowToast.getTextOfLatestToast());
        device.gameType = 3;
        fragment.onDeviceSelected(device, 0);
        // Type 3 through onDeviceSelected is refused with V1, and none of these checks starts an
        // activity.
        assertEquals(home.getString(R.string.V1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theServersCheckLeadsToTheDeviceTypesScreen() throws Exception {
        Activity home = launchAs("u1");
        GameMainFragment fragment = GameMainFragment.getInstance();
        // Any activity class works here; only the intent's target and its device extra are
        // checked.
        GameBaseMainFragment.GAME_SCREENS.put(TYPE, Activity.class);
        DeviceLitBean device = device(true);
        device.gameType = TYPE;

        HomeRoutes.current.real = false;
        fragment.onDeviceGameStart(device, 1);
        // With real set to false, the server's check answers with the welfare dialog rather than
        // the game.
        Screen.waitFor(() -> dialogMessage().equals(home.getString(R.string.welfare_msg)));

        HomeRoutes.current.real = true;
        device.gameRankName = "V3";
        device.gameRankId = 3;
        device.mLevelRoom = "高级场";
        fragment.onDeviceGameStart(device, 1);
        // With real set to true and rank V3, the dialog joins the room name, the rank name and a
        // rate of 1.
        Screen.waitFor(() -> dialogMessage().equals("高级场 需要V3及以上，倍率1"));

        // A test account goes past an unusable seat and the rank the device asks for.
        App.getInstance().testAccount = true;
        device.seats.get(0).gameUsable = false;
        fragment.onDeviceGameStart(device, 1);
        // The start follows the server check, so the intent is waited for before it is taken.
        Screen.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity.class.getName(), game.getComponent().getClassName());
        assertEquals("mac1", ((DeviceLitBean) game.getSerializableExtra("device")).gameMac);
    }
}
