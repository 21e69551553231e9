/*
 * Each test launches the app as u1 on StandInServer, seeds posts through CommunityRoutes and opens
 * the community feed, either through the home's banner link or through an intent another screen
 * started. Robolectric only records started activities, so the test builds each screen itself from
 * the recorded intent. Assertions compare the feed adapter and the visible texts with the posts,
 * praises and coins on the server side. Every controller opened is kept so that close can destroy
 * it after the test, alongside Start.end's teardown of the home.
 */
package com.selrivel.mwbox.ui.community.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.ui.community.edit.EditPostActivity;
import com.selrivel.mwbox.ui.community.posts.UserPostsActivity;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;
import com.selrivel.mwbox.ui.lun.LoginActivity;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import confirm.ConfirmDialog;
import standin.CommunityRoutes;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The community feed, opened by its banner on the home, against the stand-in server: paging,
 * praise and the weekly rank, delete, posting and editing, the user's own posts, the admins'
 * actions and the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    private StandInServer stand;
    /**
     * CommunityRoutes.current is read after the launch; the tests add posts through it and read
     * back praises, states and reasons.
     */
    private CommunityRoutes server;
    private Activity home;
    private ActivityController<? extends CommunityActivity> controller;
    private CommunityActivity activity;
    /**
     * Holds every feed screen the test built, including reopened ones, because controller only
     * keeps the latest.
     */
    private final List<ActivityController<? extends CommunityActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stand = StandInServer.start();
        App.getInstance().userId = "u1";
        home = Start.launch();
        server = CommunityRoutes.current;
    }

    /** The screens the test opened stop listening to the community's events. */
    @After
    public void close() {
        for (ActivityController<? extends CommunityActivity> screen : opened) if (!screen.get().isDestroyed()) screen.destroy();
    }

    /** Taps the home's community banner and opens the screen its link names. */
    private void open(int posts) throws Exception {
        GameMainFragment fragment = GameMainFragment.getInstance();
        // Waiting for both banners keeps the click from landing before they have loaded; the
        // community banner is at index 1.
        Screen.waitFor(() -> fragment.getBinding().bannerView.getData().size() == 2);
        fragment.onBannerItemClick(null, 1);
        // The banner click only records the intent it started; the test checks that the intent
        // resolves through the manifest and then builds the screen from that same intent.
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), home.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        open(CommunityActivity.class, link, posts);
    }

    private void open(Class<? extends CommunityActivity> type, Intent intent, int posts) throws Exception {
        controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        activity = controller.get();
        // posts is the size of the first page the test expects, and the wait ends once the adapter
        // holds exactly that many.
        Screen.waitFor(() -> activity.communityAdapter.getDataSize() == posts);
    }

    /** Taps a view of the post at that position, past the fast-click guard. */
    private void tap(int position, int id) {
        // A second of looper time separates this tap from the previous one, and the idle after the
        // click runs whatever the tap posted. The row at that position must be laid out, or its
        // holder is null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(R.id.rv);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        return dialog;
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void feedLoadsSevenAPageAndPagesOnScroll() throws Exception {
        // Eight posts against a page of seven, so the first page shows the newest seven, post 8
        // down to post 2.
        for (int i = 1; i <= 8; i++) server.add("u2", "post " + i, true);
        open(7);
        assertTrue(Screen.texts(activity).contains("post 8"));
        // No praise yet, so the weekly count reads 0 and the rank strip is hidden.
        assertTrue(Screen.texts(activity).contains("本周点赞 0"));
        assertEquals(View.GONE, activity.rankRootView.getVisibility());

        RecyclerView list = activity.findViewById(R.id.rv);
        // Scrolling far past the end loads the next page, which holds the one remaining post, post
        // 1, at index 7.
        list.scrollBy(0, 100000);
        Screen.waitFor(() -> activity.communityAdapter.getDataSize() == 8);
        assertEquals("post 1", activity.communityAdapter.getItem(7).content);

        // Pull to refresh replaces the list with page 1.
        activity.onRefresh(activity.refreshLayout);
        // The count returns to 7 rather than staying at 8, which shows the refresh replaced the
        // list instead of adding to it.
        Screen.waitFor(() -> activity.communityAdapter.getDataSize() == 7);
    }

    @Test
    public void myPostsListOnlyTheUsersOwnPaged() throws Exception {
        // Nine posts, eight of them by u1: the own-posts screen must page through u1's eight and
        // never show u2's.
        for (int i = 1; i <= 8; i++) server.add("u1", "mine " + i, true);
        server.add("u2", "theirs", true);
        open(7);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.iv_ml).performClick();
        // UserPostsActivity is opened from the intent the feed started, and it is a
        // CommunityActivity, so the same adapter checks apply.
        open(UserPostsActivity.class, shadowOf(activity).getNextStartedActivity(), 7);
        assertTrue(Screen.texts(activity).contains("我的帖子"));
        assertFalse(Screen.texts(activity).contains("theirs"));
        ((RecyclerView) activity.findViewById(R.id.rv)).scrollBy(0, 100000);
        Screen.waitFor(() -> activity.communityAdapter.getDataSize() == 8);
        assertEquals("mine 1", activity.communityAdapter.getItem(7).content);
    }

    /** A post costs its coins; the feed reloads after each send. */
    @Test
    public void postsAreSentAndEditedByTheirAuthor() throws Exception {
        server.add("u2", "theirs", true);
        open(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.iv_edit).performClick();
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(Screen.texts(edit).contains("发帖需要 10 金币"));
        edit.findViewById(R.id.tv_send).performClick();
        // An empty post is refused on the device with a toast before any request is sent.
        assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText content = edit.findViewById(R.id.et_content);
        content.setText("first");
        edit.findViewById(R.id.tv_send).performClick();
        // Two conditions: the feed has reloaded with the new post, and the edit screen has
        // finished.
        Screen.waitFor(() -> activity.communityAdapter.getDataSize() == 2 && edit.isFinishing());
        assertEquals("first", activity.communityAdapter.getItem(0).content);
        // The user's coins drop by POST_COIN from 1000 for the new post.
        assertEquals(1000 - CommunityRoutes.POST_COIN, stand.user("u1").coin);

        tap(0, R.id.tv_revise);
        EditPostActivity revise = Robolectric.buildActivity(EditPostActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        content = revise.findViewById(R.id.et_content);
        assertEquals("first", content.getText().toString());
        content.setText("second");
        revise.findViewById(R.id.tv_send).performClick();
        Screen.waitFor(() -> Screen.texts(activity).contains("second"));
        // Editing leaves the coins where the first post put them, so only a new post is charged.
        assertEquals(1000 - CommunityRoutes.POST_COIN, stand.user("u1").coin);
    }

    @Test
    public void praiseReachesTheServerShowsAndRanksTheAuthor() throws Exception {
        // pending is added unapproved, and hello is added after it, so hello sits at position 0.
        CommunityRoutes.Post pending = server.add("u3", "waiting", false);
        CommunityRoutes.Post post = server.add("u2", "hello", true);
        open(2);
        tap(0, R.id.ll_praise_num);
        // The row's text and the server's praise count both change, and a dialog reports the
        // result.
        Screen.waitFor(() -> Screen.texts(activity).contains("已赞 1"));
        assertEquals(1, post.praises.size());
        assertEquals("点赞成功", message());

        // A praised post and one still under review send nothing.
        tap(0, R.id.ll_praise_num);
        tap(1, R.id.ll_praise_num);
        // The sleep and idle give any request that was sent time to reach the server before the
        // counts are read.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, post.praises.size());
        assertEquals(0, pending.praises.size());

        // Back on the screen, the weekly rank shows the author and the week's total.
        controller.pause().resume();
        Screen.waitFor(() -> Screen.texts(activity).contains("本周点赞 1"));
        assertEquals(View.VISIBLE, activity.rankRootView.getVisibility());
        assertEquals("u2", activity.weekPraiseAdapter.getItem(0).userId);
    }

    @Test
    public void onlyTheAuthorDeletesAPost() throws Exception {
        CommunityRoutes.Post theirs = server.add("u2", "theirs", true);
        // mine is added last, so it sits at position 0 and theirs at position 1.
        CommunityRoutes.Post mine = server.add("u1", "mine", true);
        open(2);

        // Another user's post is refused locally with a toast, and no confirm dialog opens.
        tap(1, R.id.tv_del);
        assertEquals("只能删除自己的帖子", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        tap(0, R.id.tv_del);
        assertEquals("删除这条帖子？", message());
        confirm();
        // After the confirm, the post is gone from both the list and the server, and u2's post is
        // untouched.
        Screen.waitFor(() -> activity.communityAdapter.getDataSize() == 1);
        assertNull(server.get(mine.communityId));
        assertEquals(theirs, server.get(theirs.communityId));
        assertFalse(Screen.texts(activity).contains("mine"));
    }

    @Test
    public void anAdminMarkedByTheServerSetsTopHidesAndRefuses() throws Exception {
        CommunityRoutes.Post post = server.add("u2", "hello", true);
        open(1);
        // Not an admin: the tap is ignored.
        tap(0, R.id.tv_top);
        // The sleep and idle let a request arrive if one was sent; hotStatus stays 0.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, post.hotStatus);

        // The home's refresh brings the server's admin mark and badge.
        StandInServer.User user = stand.user("u1");
        user.admin = true;
        user.badgeName = "管理员";
        GameMainFragment fragment = GameMainFragment.getInstance();
        fragment.onRefresh(fragment.getBinding().refreshLayout);
        Screen.waitFor(() -> Screen.texts(home).contains("管理员"));
        // The feed is opened again so it reads the new admin state; the first screen stays in
        // opened and close destroys it.
        open(1);
        assertTrue(Screen.texts(activity).contains("置顶"));
        tap(0, R.id.tv_top);
        // Both the server and the adapter must show the new state, so the row updates without a
        // reload.
        Screen.waitFor(() -> post.hotStatus == 1 && activity.communityAdapter.getItem(0).hotStatus == 1);
        assertEquals("已将用户 u2 的帖子置顶", message());

        // A second tap on top returns hotStatus to 0.
        tap(0, R.id.tv_top);
        Screen.waitFor(() -> post.hotStatus == 0 && activity.communityAdapter.getItem(0).hotStatus == 0);

        // Hiding needs a confirm; the row then shows the hidden label and the server's state
        // becomes 1.
        tap(0, R.id.tv_operate_view);
        confirm();
        Screen.waitFor(() -> Screen.texts(activity).contains("已隐藏"));
        assertEquals(1, post.state);

        // Refusing asks for a reason; the refused post leaves the list and the server keeps the
        // reason.
        tap(0, R.id.tv_refuse);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reason)).setText("广告");
        confirm();
        Screen.waitFor(() -> activity.communityAdapter.getDataSize() == 0);
        assertEquals("广告", post.reason);
    }

    @Test
    public void loggedOutTapsOpenTheLoginScreenAndReachNothing() throws Exception {
        // The user id is cleared after the launch, so the feed opens without a login while the
        // home was started as u1.
        App.getInstance().userId = null;
        CommunityRoutes.Post post = server.add("u2", "hello", true);
        open(1);
        tap(0, R.id.ll_praise_num);
        // The praise tap starts LoginActivity instead of sending a request.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.iv_edit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Even after time for any request, the post still has no praise.
        assertEquals(0, post.praises.size());
    }
}
