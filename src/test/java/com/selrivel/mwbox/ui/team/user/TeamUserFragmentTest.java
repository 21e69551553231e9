/*
 * Drives the launched app's team tab under Robolectric against the routes in TeamRoutes.current,
 * checking what the tab shows and which screens it starts. openTeamTab sets the user, launches the
 * home activity, registers this test on the default EventBus, lets a test fill the routes and taps
 * the team tab. The fragment's MessageTeamBean replies collect in events, and awaitTeamInfo counts
 * them to know when the tab's requests are answered. Taps go through tap, which first moves the
 * clock a second. Started screens are read from the home activity's shadow, and the one built by
 * open is destroyed after each test.
 */
package com.selrivel.mwbox.ui.team.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.MessageTeamBean;
import com.selrivel.mwbox.bean.game.TeamInviteInfoBean;
import com.selrivel.mwbox.dialog.game.rz.AuthDialog;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.ui.lun.LoginActivity;
import com.selrivel.mwbox.ui.team.award.TeamAwardActivity;
import com.selrivel.mwbox.ui.team.main.TeamActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cn.jiguang.share.android.api.JShareInterface;
import dialogs.InviteDialog;
import standin.TeamRoutes;

@RunWith(RobolectricTestRunner.class)
public class TeamUserFragmentTest {

    /**
     * The launched home activity; tabs are found in it and started intents are read from its
     * shadow.
     */
    private Activity home;
    /**
     * Set in openTeamTab after the tab click and a looper pass; tests read its adapter, page,
     * binding and views directly.
     */
    private TeamUserFragment fragment;
    /** The screen the tab opened. */
    private ActivityController<? extends Activity> screen;
    /** The team replies the tab got. */
    private final List<MessageTeamBean> events = new CopyOnWriteArrayList<>();

    /**
     * Default thread mode: each MessageTeamBean is added on the posting thread, whatever its what
     * code.
     */
    @Subscribe
    public void onTeamEvent(MessageTeamBean event) {
        events.add(event);
    }

    @After
    public void stopListening() {
        // Unregisters so that only the next test's instance listens on the shared default bus; a
        // screen built by open is destroyed unless it already was.
        EventBus.getDefault().unregister(this);
        if (screen != null && !screen.get().isDestroyed()) screen.destroy();
    }

    /**
     * Counts every recorded reply with that what code since the subscriber was registered, so
     * waits must pass in the counts seen so far.
     */
    private long count(int what) {
        return events.stream().filter(event -> event.what == what).count();
    }

    /**
     * Launches the app as the user, gives the server its teams and opens the team tab; returns
     * once the tab's first requests are answered.
     */
    private void openTeamTab(String userId, Consumer<TeamRoutes> teams) throws Exception {
        // Set before the launch; null makes a guest, for whom openTeamTab does not wait for team
        // info.
        App.getInstance().userId = userId;
        home = Start.launch();
        // Registered only once, because a test may call openTeamTab twice and EventBus throws when
        // the same subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // The routes are filled before the click, so the tab's first requests already see these
        // teams and invites.
        teams.accept(TeamRoutes.current);
        home.findViewById(R.id.tv_tab_team).performClick();
        ShadowLooper.idleMainLooper();
        fragment = TeamUserFragment.getInstance();
        // The socket is not open yet: the tab asks for the hall and the invites 1.5 s later.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // With (0, 0) this waits for at least one 1008 reply and then for exactly 1 or 2 replies
        // with what 1001.
        if (userId != null) awaitTeamInfo(0, 0);
    }

    /**
     * Waits for the answer to the invite info and for the team info replies: the one asked for
     * directly, and one more where the invite info asks for it.
     */
    private void awaitTeamInfo(long infos, long notes) throws Exception {
        // Waits for one more 1008 reply than the notes counted; the latest one is the answer to
        // this request.
        Screen.waitFor(() -> count(1008) > notes);
        // Keeps the later element of each pair, so this yields the last 1008 reply.
        TeamInviteInfoBean info = (TeamInviteInfoBean) events.stream().filter(e -> e.what == 1008)
                .reduce((first, last) -> last).get().obj;
        // A second team info request follows only when the invite info has no inviteUser but has
        // userInviteInfo. For example, after a refresh with 3 team info replies already seen,
        // infos = 3 and asked = 1, so the wait is for exactly 5.
        int asked = info.inviteUser == null && info.userInviteInfo != null ? 1 : 0;
        Screen.waitFor(() -> count(1001) == infos + 1 + asked);
        // lets the list lay out its rows
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void tap(View view) {
        // Moves the system clock a second before each click, so successive taps are a second apart
        // in the time the app reads.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Runs what the click posted to the main looper, so its started intent or request is in
        // place when tap returns.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view and opens the screen that it starts. */
    private <T extends Activity> T open(Class<T> type, View view) {
        tap(view);
        // The intent is taken from home's shadow, so the view must belong to home or its fragment;
        // setup takes the new screen through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup();
        // Kept so stopListening can destroy it.
        screen = controller;
        return controller.get();
    }

    /** Goes to the game tab and back to the team tab, which asks for the hall again. */
    private void backToTeamTab() {
        tap(home.findViewById(R.id.tv_tab_game));
        tap(home.findViewById(R.id.tv_tab_team));
    }

    private View row(int position, int id) {
        // The header is the list's first row.
        fragment.binding.recyclerView.scrollToPosition(position + 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return fragment.binding.recyclerView.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(id);
    }

    private static void invites(TeamRoutes teams, int count) {
        // Every invite is to T1 (captain, type 3); user ui gets a nickname and invites me, so
        // count 2 adds u1 then u2.
        teams.team("T1", "captain", 3);
        for (int i = 1; i <= count; i++) {
            teams.server.user("u" + i).nickname = "玩家" + i;
            teams.invite("u" + i, "me", "T1");
        }
    }

    /** From the start, the team tab shows the user's hall and invites from the stand-in server. */
    @Test
    public void teamTabShowsTheHallAndTheInvites() throws Exception {
        openTeamTab("me", teams -> {
            teams.server.user("me").score = 2500;
            teams.server.user("rich").score = 9000;
            teams.cards.put("me", 3);
            invites(teams, 1);
        });
        // Waits for one text of the hall reply, then checks the rest at once.
        Screen.waitFor(() -> Screen.texts(home).contains("黄金"));
        // coins, score, level, score rank, coin rank, realm, team cards, the invite
        assertTrue(Screen.texts(home).containsAll(List.of("1000", "2500", "3", "2", "1", "黄金", "组队卡 3 张",
                "玩家1 邀请你加入队伍 T1")));
        // Hidden here, while inviteSwitchFollowsTheServer, where the server holds a switch for me,
        // expects it visible.
        assertEquals(View.GONE, fragment.footerView.getVisibility());
    }

    /**
     * A full page (10) lets the next page load and be appended; a short one ends the paging. A
     * refresh starts again from the first page.
     */
    @Test
    public void invitesLoadByPage() throws Exception {
        // Twelve invites, u1 to u12; the asserts below show them listed newest first, u12 at the
        // top and u1 last.
        openTeamTab("me", teams -> invites(teams, 12));
        assertEquals(10, fragment.adapter.getDataSize());
        // page is the next page to ask for: 2 after the first.
        assertEquals(2, fragment.page);
        // Scrolling far past the end loads page 2, which holds the last 2 invites.
        fragment.binding.recyclerView.scrollBy(0, 5000);
        Screen.waitFor(() -> fragment.adapter.getDataSize() == 12);
        assertEquals("u1", fragment.adapter.getItem(11).inviteUserId);
        // Still 2 after the short page of 2: the paging stops instead of moving on to 3.
        assertEquals(2, fragment.page);

        fragment.onRefresh(fragment.binding.refreshLayout);
        // The counts so far are passed so that the wait is for fresh replies, not those from
        // opening the tab.
        awaitTeamInfo(count(1001), count(1008));
        // The refresh replaced the 12 rows with the first 10 instead of appending.
        assertEquals(10, fragment.adapter.getDataSize());
        assertEquals("u12", fragment.adapter.getItem(0).inviteUserId);
        assertEquals(2, fragment.page);
    }

    /**
     * Refusing answers the invite over the socket; accepting joins the team it is for and opens
     * the team screen, a closed team's with the code typed. A user without the real-name check is
     * told to pass it and joins nothing.
     */
    @Test
    public void invitesAreAcceptedOrRefused() throws Exception {
        openTeamTab("me", teams -> {
            TeamRoutes.Team closed = teams.team("T3", "captain3", 4);
            closed.open = false;
            closed.code = "1234";
            teams.invite("u4", "me", "T3");
            invites(teams, 2);
            teams.team("T2", "captain2", 5);
            teams.invite("u3", "me", "T2");
        });
        // Newest first: u3 (T2), u2 and u1 (T1), u4 (closed T3); the taps below pick rows by these
        // indexes.
        assertEquals(4, fragment.adapter.getDataSize());

        tap(row(1, R.id.tv_refuse));
        Screen.waitFor(() -> Screen.texts(home).contains("已拒绝"));
        // The refused invite keeps its place in the list.
        assertEquals("u2", fragment.adapter.getItem(1).inviteUserId);

        tap(row(0, R.id.tv_accept));
        Screen.waitFor(() -> Screen.texts(home).contains("已接受"));
        assertTrue(TeamRoutes.current.teams.get("T2").members.contains("me"));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), started.getComponent().getClassName());
        // gameType is the team's third argument when created, 5 for T2.
        assertEquals(5, started.getIntExtra("gameType", -1));

        tap(row(3, R.id.tv_accept));
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) code.findViewById(R.id.tv_content).getParent()).getChildAt(2)).setText("1234");
        tap(code.findViewById(R.id.tv_confirm));
        Screen.waitFor(() -> TeamRoutes.current.teams.get("T3").members.contains("me"));
        assertEquals(TeamActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Marking me unverified only now makes this accept fail the check while the earlier ones
        // passed.
        TeamRoutes.current.unverified.add("me");
        tap(row(2, R.id.tv_accept));
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
        // The earlier starts were already taken off the queue, so null means this accept started
        // nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, fragment.adapter.getItem(2).inviteStatus);
        assertFalse(TeamRoutes.current.teams.get("T1").members.contains("me"));
    }

    /**
     * The invite switch shows the server's state (reply 1001) and changes when the server answers
     * a tap (reply 1002); 0 takes invites and shows the box selected.
     */
    @Test
    public void inviteSwitchFollowsTheServer() throws Exception {
        // The server starts with switch 1 for me, so the box starts unselected.
        openTeamTab("me", teams -> teams.switches.put("me", 1));
        assertFalse(fragment.checkBox.isSelected());
        assertEquals(View.VISIBLE, fragment.footerView.getVisibility());

        // Each tap flips the server's value, 1 to 0 and then back to 1.
        tap(fragment.checkBox);
        Screen.waitFor(() -> count(1002) == 1);
        assertTrue(fragment.checkBox.isSelected());
        assertEquals(0, (int) TeamRoutes.current.switches.get("me"));
        tap(fragment.checkBox);
        Screen.waitFor(() -> count(1002) == 2);
        assertFalse(fragment.checkBox.isSelected());
        assertEquals(1, (int) TeamRoutes.current.switches.get("me"));
    }

    /** A guest is sent to the login screen; a user goes to the deposit and team screens. */
    @Test
    public void loginGatesTheTeamScreens() throws Exception {
        // A guest: no team info is awaited.
        openTeamTab(null, teams -> {
        });
        for (View view : new View[]{fragment.binding.tvTeamAward, fragment.binding.tvCoin, fragment.binding.teamJoinLl}) {
            tap(view);
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // A second launch in the same test replaces home and fragment, while events keep the
        // earlier replies.
        openTeamTab("me", teams -> {
        });
        tap(fragment.binding.tvCoin);
        assertEquals(DepositActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(fragment.binding.teamCreateLl);
        // Create is started by a link with type 1 in its query, not by a component, so the test
        // resolves it through the package manager.
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals("1", link.getData().getQueryParameter("type"));
        assertEquals(TeamActivity.class.getName(), home.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /** 加入队伍 lists the server's teams and a tap moves the user to one; back on the tab, the hall shows the team. */
    @Test
    public void teamScreenJoinsATeam() throws Exception {
        openTeamTab("me", teams -> {
            teams.team("T1", "captain", 3);
            // me is captain of T2 and joins T1; the check after it expects me no longer in T2.
            teams.team("T2", "me", 3);
        });
        TeamActivity team = open(TeamActivity.class, fragment.binding.teamJoinLl);
        Screen.waitFor(() -> Screen.texts(team).contains("captain 的队伍 T1（1 人）"));
        tap(((ViewGroup) team.findViewById(R.id.rv_team)).getChildAt(0));
        // The team screen finishes once the join is done.
        Screen.waitFor(team::isFinishing);
        assertTrue(TeamRoutes.current.teams.get("T1").members.contains("me"));
        assertFalse(TeamRoutes.current.teams.get("T2").members.contains("me"));
        backToTeamTab();
        Screen.waitFor(() -> Screen.texts(home).contains("我的队伍 T1"));
    }

    /** 创建队伍 creates the user's team with the code typed, and refuses a second; back on the tab, the hall shows it. */
    @Test
    public void teamScreenCreatesATeam() throws Exception {
        openTeamTab("me", teams -> {
        });
        TeamActivity team = open(TeamActivity.class, fragment.binding.teamCreateLl);
        ((EditText) team.findViewById(R.id.et_code)).setText("8888");
        tap(team.findViewById(R.id.tv_create));
        Screen.waitFor(team::isFinishing);
        // The created team gets the id T1 and, created with a code, is not open.
        assertFalse(TeamRoutes.current.teams.get("T1").open);
        TeamActivity again = open(TeamActivity.class, fragment.binding.teamCreateLl);
        // No code is typed this time; me is already in T1, so the server refuses and the screen
        // stays.
        tap(again.findViewById(R.id.tv_create));
        Screen.waitFor(() -> "已在队伍 T1 中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, TeamRoutes.current.teams.size());
        backToTeamTab();
        Screen.waitFor(() -> Screen.texts(home).contains("我的队伍 T1"));
    }

    /** The team award screen lists the awards of the team's play; one reached is claimed once, for its coins. */
    @Test
    public void teamAwardIsClaimedOnce() throws Exception {
        // Team score 150 against the award's 100 makes that award claimable.
        openTeamTab("me", teams -> teams.team("T1", "me", 3).score = 150);
        TeamAwardActivity award = open(TeamAwardActivity.class, fragment.binding.tvTeamAward);
        Screen.waitFor(() -> Screen.texts(award).containsAll(List.of("队伍积分 150/100：20 金币", "领取", "未达成")));
        tap(award.findViewById(R.id.tv_claim));
        Screen.waitFor(() -> Screen.texts(award).contains("已领取"));
        assertFalse(Screen.texts(award).contains("领取"));
        // The 1000 coins me starts with plus the award's 20.
        assertEquals(1020, TeamRoutes.current.server.user("me").coin);
    }

    /** A guest who opened the team tab sees the name in its header once logged in. */
    @Test
    public void headerShowsTheUserAfterLogin() throws Exception {
        openTeamTab(null, teams -> {
        });
        LoginActivity login = open(LoginActivity.class, fragment.binding.tvTeamAward);
        // The next authorize completes with this token, so the sign-in started by the WeChat
        // button succeeds.
        JShareInterface.answerGranted("token", "openid");
        tap(login.findViewById(R.id.tv_wx));
        // The header changes in the tab that was opened as a guest, without reopening it.
        Screen.waitFor(() -> "10001".equals(fragment.binding.tvName.getText().toString()));
    }
}
