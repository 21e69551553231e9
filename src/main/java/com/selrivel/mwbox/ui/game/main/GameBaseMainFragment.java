/*
 * Builds and holds the home game tab's views, and leaves every data load to abstract hooks that
 * the subclass answers through its presenter. onViewCreated creates the presenter, then the
 * banners, super-card and user lists, rank lists and one GameListAdapter for each category in
 * game_tab_types, and then calls onViewReady, loadWelcomeBanner and onLoadRecommend. Resume, hide
 * and show start or stop a timer on the main thread that calls enterGame(false) and then re-arms
 * itself. A seat tap goes through onSeatClick to onDeviceGameStart. enterGameRoom looks up the
 * device's gameType in GAME_SCREENS and starts that screen.
 */
package com.selrivel.mwbox.ui.game.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selrivel.mwbox.ui.game.dz.DzPlayerActivity;
import com.selrivel.mwbox.ui.game.ttq.TtqPlayerActivity;
import com.selrivel.mwbox.ui.game.ttq.TtqRoomActivity;
import com.selrivel.mwbox.ui.game.mgc.MgcPlayerActivity;
import com.selrivel.mwbox.ui.game.tbj.TbjPlayerActivity;
import com.selrivel.mwbox.ui.game.sf.bljx.BljxActivity;
import com.selrivel.mwbox.ui.game.sf.sfdbz.SfdbzActivity;
import com.selrivel.mwbox.ui.game.sf.twxxl.TwxxlActivity;
import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.databinding.FragmentGameMainBinding;
import com.selrivel.mwbox.ui.game.main.adapter.GameRankAdapter;
import com.selrivel.mwbox.ui.game.main.adapter.GameUserAdapter;
import com.selrivel.mwbox.ui.main.MainActivity;
import com.selrivel.mwbox.widget.LotteryNumView;
import com.selrivel.mwbox.widget.RefreshView;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.banner.BannerFlingAdapter;
import com.selrivel.mwbox.widget.bannerview.BannerViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import imageloader.ImageLoader;
import gamedialog.LotteryDialog;
import gamedialog.HomeDialog;
import mvp.BasePresenter;
import mvp.BaseView;
import userdialog.WelfareDialog;
import utils.JumpUtils;

/**
 * The base of the home's game tab: the header, banners, ranks, lottery entries, live rooms and the
 * device lists of the game categories (one tab and one list adapter a category). The subclass
 * answers the hooks with its presenter.
 */
public abstract class GameBaseMainFragment<P extends BasePresenter<?> & GameMainContract.Presenter> extends Fragment
        implements BaseView {

    /**
     * The game screen of each device type (DeviceLitBean.gameType), opened with the device as
     * extra "device". Each game screen joins with its line in the block below.
     */
    static final Map<Integer, Class<? extends Activity>> GAME_SCREENS = new HashMap<>();

    static {
        // GAME_SCREENS.put(gameType, SomeGameActivity.class);
        GAME_SCREENS.put(1, DzPlayerActivity.class);
        // Example: a device with gameType 5 opens TtqRoomActivity; a type with no entry here makes
        // enterGameRoom show the game_not_open toast.
        GAME_SCREENS.put(2, TtqPlayerActivity.class);
        GAME_SCREENS.put(5, TtqRoomActivity.class);
        GAME_SCREENS.put(9, MgcPlayerActivity.class);
        GAME_SCREENS.put(10, TbjPlayerActivity.class);
        GAME_SCREENS.put(6, SfdbzActivity.class);
        GAME_SCREENS.put(7, TwxxlActivity.class);
        GAME_SCREENS.put(8, BljxActivity.class);
    }

    /**
     * In milliseconds: 30000 is the half minute between list reloads.
     */
    private static final int REFRESH_DELAY = 30000;

    public P presenter;
    public MainActivity activity;
    protected BannerFlingAdapter bannerAdapter;
    protected BannerFlingAdapter superCardAdapter;
    protected GameUserAdapter userAdapter;
    protected RankHolder rankHolder;
    protected LotteryNumView firstLotteryView;
    protected LotteryNumView secondLotteryView;
    protected boolean hasInitialized;
    /**
     * Follows the last onHiddenChanged value: true while the fragment is hidden.
     */
    protected boolean pendingSync;
    protected boolean dataLoaded;

    private FragmentGameMainBinding binding;
    private GameListAdapter[] gameAdapters;
    private String[] gameTypes;
    private LotteryDialog lotteryDialog;
    private WelfareDialog limitDialog;
    private boolean resumed;
    /**
     * Bound to the main looper, so refreshTimer and the list reload it starts run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Calls enterGame(false) and then re-posts itself through cancelTimer(false), so it repeats
     * every REFRESH_DELAY until cancelTimer(true) removes it.
     */
    private final Runnable refreshTimer = () -> {
        enterGame(false);
        cancelTimer(false);
    };

    public abstract void createPresenter();

    public abstract void setLoadingState(boolean isLoading);

    public abstract void onLoadRecommend();

    public abstract void loadMyRanking();

    public abstract void onLoadUserRecord();

    public abstract void onTabSelected(int position);

    public abstract void loadWelcomeBanner();

    public abstract void loadGameStatus(boolean isRefresh, boolean isLive, boolean initial);

    public abstract void onUserItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onDeviceGameStart(DeviceLitBean lit, int gIndex);

    public abstract void onDeviceSelected(DeviceLitBean deviceLit, int position);

    public abstract void onDeviceClick(DeviceLitBean deviceLitBean);

    public abstract void openLiveRoom(LiveInfoBean liveInfoBean);

    public abstract void openDeposit();

    public abstract void openWebPage(String url);

    public abstract void enterGame(boolean isRefresh);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentGameMainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before any other setup, so presenter is set before the hooks and listeners below
        // can use it.
        createPresenter();
        setLoadingState(true);
        bannerAdapter = new BannerFlingAdapter();
        binding.flingBanner.setAdapter(bannerAdapter);
        binding.bannerView.setAdapter(new BannerViewPager.BannerAdapter<BannerBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_game_rank;
            }

            @Override
            public void bindData(View page, BannerBean data, int position) {
                // Each top banner page comes from item_game_rank; E5 is shown both while the image
                // loads and if the load fails.
                ImageLoader.load((ImageView) page.findViewById(R.id.iv_image), data.image, R.drawable.E5, R.drawable.E5);
                ((RefreshView) page.findViewById(R.id.tv_name)).setText(data.title);
            }
        });
        superCardAdapter = new BannerFlingAdapter();
        // Super cards use the same placeholder and error image as the top banners.
        superCardAdapter.setOnShowPicBannerListener((imageView, url) ->
                ImageLoader.load(imageView, url, R.drawable.E5, R.drawable.E5));
        // A super card opens its page.
        superCardAdapter.setOnClickBannerListener((name, code, gameType, itemId, position) ->
                openWebPage(superCardAdapter.getBanner(position).html5Url));
        // The super cards and the user list both scroll horizontally.
        binding.superCardList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        binding.superCardList.setAdapter(superCardAdapter);
        userAdapter = new GameUserAdapter();
        userAdapter.setOnItemClickListener(this::onUserItemClick);
        binding.userList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        binding.userList.setAdapter(userAdapter);
        // Adds four horizontal rank lists to rankLayout in the key order given, each looked up
        // later by its key through getAdapter.
        rankHolder = new RankHolder(binding.rankLayout, 1000, 5, 999, 1002);
        firstLotteryView = binding.firstLotteryNum;
        secondLotteryView = binding.secondLotteryNum;
        binding.coinText.setOnClickListener(v -> openDeposit());
        binding.avatarImage.setOnClickListener(v -> loadMyRanking());
        // The welfare view hands null instead of a device, so the subclass's onDeviceClick must
        // accept null.
        binding.welfareView.setOnClickListener(v -> onDeviceClick(null));
        // The tabs and their adapters are built before onViewReady and the load hooks, so answers
        // that arrive later can find their lists.
        initGameTabs();
        onViewReady();
        loadWelcomeBanner();
        onLoadRecommend();
    }

    /**
     * One tab and one list adapter a game category; the list shows the selected tab's adapter.
     */
    private void initGameTabs() {
        // names is indexed by the types' positions, so game_tab_names needs at least as many
        // entries as game_tab_types.
        String[] names = getResources().getStringArray(R.array.game_tab_names);
        gameTypes = getResources().getStringArray(R.array.game_tab_types);
        gameAdapters = new GameListAdapter[gameTypes.length];
        for (int i = 0; i < gameTypes.length; i++) {
            // Types 9 and 10 share the four-seat rows of type 1's tab.
            boolean fourSeats = gameTypes[i].matches("1(,9)?(,10)?");
            // Tabs of type "5", "8" or exactly "6,7" get three-item rows; any other non-four-seat
            // tab gets single rows.
            int layout = fourSeats ? R.layout.item_game_four
                    : gameTypes[i].matches("5|8|6,7") ? R.layout.item_game_three : R.layout.item_game_single;
            // A four-seat tab's adapter always gets "1" as its type, whatever extra types its tab
            // string lists; other tabs pass their whole string.
            GameListAdapter adapter = new GameListAdapter(activity, layout, fourSeats ? "1" : gameTypes[i]);
            adapter.setOnItemClickListener((a, v, position) -> onDeviceSelected((DeviceLitBean) a.getItem(position), position));
            // A child tap passes only the tapped view's id; onSeatClick decides from that id what
            // to do.
            adapter.setOnItemChildClickListener((a, v, position) -> onSeatClick((DeviceLitBean) a.getItem(position), v.getId()));
            gameAdapters[i] = adapter;
            // The first tab is selected while it is added, before the listener below is
            // registered, so the listener does not fire for it and showGameList(0) is called by
            // hand at the end.
            binding.gameTabs.addTab(binding.gameTabs.newTab().setText(names[i]), i == 0);
        }
        binding.gameTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGameList(tab.getPosition());
                GameBaseMainFragment.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showGameList(0);
    }

    private void showGameList(int position) {
        // One column for the four-seat tabs and for "5", "8", "6,7" and "2"; any type string not
        // in this pattern gets a two-column grid.
        boolean oneColumn = gameTypes[position].matches("1(,9)?(,10)?|5|8|6,7|2");
        // A new layout manager is set on every switch, because the column count can change from
        // one tab to the next.
        binding.gameList.setLayoutManager(new GridLayoutManager(activity, oneColumn ? 1 : 2));
        binding.gameList.setAdapter(gameAdapters[position]);
    }

    private void onSeatClick(DeviceLitBean item, int viewId) {
        // The elite rank area asks the presenter for that device's rank, using its gameType and
        // gameMac.
        if (viewId == R.id.ll_elite_rank) {
            presenter.getEliteRankList(item.gameType, item.gameMac);
        } else {
            // Seat views map to seats from 1: a tap on ll3_state calls onDeviceGameStart(item, 3);
            // a child id not listed here does nothing.
            int[] seats = {R.id.ll1_state, R.id.ll2_state, R.id.ll3_state, R.id.ll4_state};
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == viewId) onDeviceGameStart(item, i + 1);
            }
        }
    }

    public void onViewReady() {
    }

    public void onPauseView() {
    }

    /**
     * The tab shows (visible) or hides; isInit on its first showing. While it shows, the device
     * lists are reloaded every half minute.
     */
    public void onVisibilityChanged(boolean visible, boolean isInit) {
        // Visible re-arms the reload timer for 30 s from now; hidden removes it. The user record
        // is reloaded only on showing.
        cancelTimer(!visible);
        if (visible) onLoadUserRecord();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is false only before the first resume, so isInit is true just once. A hidden
        // fragment skips the call.
        if (!isHidden()) onVisibilityChanged(true, !resumed);
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        pendingSync = hidden;
        onVisibilityChanged(!hidden, false);
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer first keeps refreshTimer from calling enterGame after the views and
        // the presenter are gone.
        cancelTimer(true);
        setLoadingState(false);
        presenter.detachView();
        super.onDestroyView();
    }

    public FragmentGameMainBinding getBinding() {
        return binding;
    }

    /**
     * Stops the list's refresh timer; with stop false, starts it again from now.
     */
    public void cancelTimer(boolean stop) {
        // Removing first keeps at most one refresh pending, however often this is called.
        handler.removeCallbacks(refreshTimer);
        if (!stop) handler.postDelayed(refreshTimer, REFRESH_DELAY);
    }

    public boolean ensureLoggedIn() {
        return activity.checkLogin();
    }

    public boolean isDialogShowing() {
        return HomeDialog.isShowingIn(activity);
    }

    public LotteryDialog getLotteryDialog() {
        // Created on first use and then reused for the fragment's lifetime.
        if (lotteryDialog == null) lotteryDialog = new LotteryDialog(activity);
        return lotteryDialog;
    }

    /**
     * The top banners, the fling banners and the two lottery entries' banners; the fling banner
     * turns first after start, then every diff milliseconds.
     */
    public void setBannerData(List<BannerBean> top, List<BannerBean> fling, List<BannerBean> firstLottery, List<BannerBean> secondLottery, int start, int diff) {
        binding.bannerView.setData(top);
        binding.bannerView.startLoop();
        // The fling banner's adapter gets its data before the banner starts turning.
        bannerAdapter.notifyDataChangedEm(true, fling);
        binding.flingBanner.start(start, diff);
        showLotteryEntry(binding.firstLotteryLayout, binding.firstLotteryImage, firstLottery);
        showLotteryEntry(binding.secondLotteryLayout, binding.secondLotteryImage, secondLottery);
    }

    private void showLotteryEntry(View layout, ImageView image, List<BannerBean> banners) {
        // A null or empty list hides the entry; otherwise only the first banner is shown and used
        // as the click target.
        layout.setVisibility(banners == null || banners.isEmpty() ? View.GONE : View.VISIBLE);
        if (layout.getVisibility() == View.VISIBLE) {
            ImageLoader.load(image, banners.get(0).image, R.drawable.E5, R.drawable.E5);
            layout.setOnClickListener(v -> JumpUtils.jumpBanner(banners.get(0), activity));
        }
    }

    public void refreshGameList() {
        // Calls the subclass's onTabSelected hook for the current tab directly, without going
        // through the TabLayout listener or showGameList.
        onTabSelected(binding.gameTabs.getSelectedTabPosition());
    }

    /**
     * Shows a live room's entry at its place in the live rooms.
     */
    public void openLiveItem(LiveInfoBean bean, int position) {
        // Position 0 clears the old entries; after that each entry is appended in call order, so
        // callers must pass the rooms in order starting from 0.
        if (position == 0) binding.liveLayout.removeAllViews();
        RefreshView entry = new RefreshView(activity);
        // Padding is in pixels, as setPadding takes them.
        entry.setPadding(16, 16, 16, 16);
        entry.setText(bean.title);
        entry.setOnClickListener(v -> openLiveRoom(bean));
        binding.liveLayout.addView(entry);
    }

    public void onNoLimitation() {
        if (limitDialog != null) limitDialog.dismiss();
    }

    public void showLimitation(GameLimitationBean bean) {
        // Closes any earlier limit dialog first, so only one is ever shown, and each call builds a
        // new one.
        onNoLimitation();
        limitDialog = new WelfareDialog(activity, false, false);
        limitDialog.showLimit(bean.teenagers);
    }

    /**
     * Opens the game screen of the device's type, at the tapped seat (gIndex, from 1; -1 for a row).
     */
    public void enterGameRoom(DeviceLitBean device, int gTypeIndex, int gIndex) {
        Class<? extends Activity> screen = GAME_SCREENS.get(device.gameType);
        if (screen == null) {
            showToast(getString(R.string.game_not_open));
        } else {
            // gIndex goes on as the "seat" extra; DzPlayerActivity, for example, turns it into a
            // seat index from 0.
            startActivity(new Intent(activity, screen).putExtra("device", device).putExtra("seat", gIndex));
        }
    }

    public void showLiveRankError(boolean inDialog, String message) {
        if (inDialog) {
            new HomeDialog(activity).show(R.string.login_notice_title, message);
        } else {
            showToast(message);
        }
    }

    public GameListAdapter getGameAdapter(int position) {
        // An index outside the tabs gives null instead of throwing.
        return position >= 0 && position < gameAdapters.length ? gameAdapters[position] : null;
    }

    public boolean isTabActive(int position) {
        return binding.gameTabs.getSelectedTabPosition() == position;
    }

    /**
     * The game types of all tabs, a tab's apart from the next by ';'.
     */
    public String getGameTypeIds() {
        // Example: types {"1,9,10", "2"} give "1,9,10;2", the form that
        // GameMainPresenter.enterRoom sends and answers with one device array per tab.
        return String.join(";", gameTypes);
    }

    public void showToast(String msg) {
        // Only this method checks activity for null; the progress and loading methods below assume
        // it is attached.
        if (activity != null) activity.showToast(msg);
    }

    @Override
    public void showProgress(int msgRes) {
        activity.showProgress(msgRes);
    }

    @Override
    public void dismissProgress() {
        activity.dismissProgress();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }

    /**
     * The rank lists, each under its key.
     */
    public static class RankHolder {
        /**
         * Keyed by the int keys passed to the constructor; getAdapter returns null for a key that
         * was not given.
         */
        private final SparseArray<GameRankAdapter> adapters = new SparseArray<>();

        RankHolder(ViewGroup layout, int... keys) {
            for (int key : keys) {
                RecyclerView list = new RecyclerView(layout.getContext());
                list.setLayoutManager(new LinearLayoutManager(layout.getContext(), RecyclerView.HORIZONTAL, false));
                GameRankAdapter adapter = new GameRankAdapter();
                list.setAdapter(adapter);
                layout.addView(list);
                adapters.put(key, adapter);
            }
        }

        public GameRankAdapter getAdapter(int key) {
            return adapters.get(key);
        }
    }
}
