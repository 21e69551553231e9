/*
 * Runs the main game tab screen. It renders presenter results and turns taps into presenter calls,
 * dialogs or page jumps. onViewReady registers for EventBus and for listeners; visibility changes
 * and pull-to-refresh both go through loadGameStatus, which either asks the presenter to check
 * game state or calls finishRefresh directly. finishRefresh, on the UI thread, refreshes the list
 * and enters the room; the first device list to arrive sets dataLoaded and triggers loadGameData,
 * which starts the rank, banner, live and lottery loads. Starting a game goes through
 * startGameWithCheck, which relaxes its checks for test mode and test accounts.
 */
package com.selrivel.mwbox.ui.game.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.base.BannerBaseBean;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.GameScoreCoinBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.LiveRankBean;
import com.selrivel.mwbox.bean.task.LotteryNumBean;
import com.selrivel.mwbox.ui.deposit.DepositActivity;
import com.selrivel.mwbox.ui.game.main.adapter.GameRankAdapter;
import com.selrivel.mwbox.ui.live.detail.LiveNewActivity;
import com.selrivel.mwbox.widget.adapter.BaseQuickAdapter;
import com.selrivel.mwbox.widget.banner.BannerFlingAdapter;
import com.selrivel.mwbox.widget.bannerview.BannerViewPager;

import refresh.RefreshLayout;

import gamedialog.LoginNoticeDialog;
import gamedialog.RankLevelDialog;

import utils.AccountUtils;
import imageloader.ImageLoader;
import utils.JumpUtils;
import utils.SpUtils;

import java.util.List;

import listener.RefreshCallback;

import devicedialog.DeviceDialog;

import event.HeadNameEvent;
import event.LoginEvent;

import livedialog.LiveRankDialog;

import userdialog.TeenagerDialog;
import userdialog.WelfareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏
 */
public class GameMainFragment extends GameBaseMainFragment<GameMainPresenter> implements GameMainContract.View, RefreshCallback, BannerFlingAdapter.OnShowPicBannerListener, BannerFlingAdapter.OnClickBannerListener, BannerViewPager.OnItemClickListener {

    /**
     * Set lazily by getInstance and public, so every getInstance caller shares one fragment while
     * this field holds it.
     */
    public static GameMainFragment instance;

    /**
     * 单例
     */
    public static GameMainFragment getInstance() {
        // Double-checked creation: the outer test avoids the lock once the fragment exists, and
        // the inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (GameMainFragment.class) {
                if (instance == null) {
                    instance = new GameMainFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Unregistering first keeps a repeated onViewReady from registering twice, which EventBus
        // rejects with an exception.
        EventBus.getDefault().unregister(this);
        //注册消息
        EventBus.getDefault().register(this);
        //添加事件
        bannerAdapter.setOnShowPicBannerListener(this);
        bannerAdapter.setOnClickBannerListener(this);
        getBinding().bannerView.setOnItemClickListener(this);
        //下拉刷新
        getBinding().refreshLayout.setOnRefreshListener(this);
        //刷新数据
        if (App.getInstance().isLoggedIn()) {
            checkLogin(true);
        }
        refreshUserInfo();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh passes isLive false, so finishRefresh runs at once with no presenter
        // state check, and the spinner closes without waiting for data.
        loadGameStatus(true, false, false);
        getBinding().refreshLayout.finishRefresh();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // The marquee and timer pause only when tab 0 is current; the banner loop, user list,
        // fling banner and gx view stop in every case.
        if (App.getInstance().isCurrentTab(0)) {
            getBinding().marqueeView.setMarqueeEnable(false);
            cancelTimer(true);//取消计时器
        }
        userAdapter.pause();
        getBinding().bannerView.stopLoop();
        getBinding().flingBanner.stop();
        getBinding().gxView.stop();
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.load(imageView, url, R.drawable.E5, R.drawable.E5);
    }

    @Override
    public void onBannerItemClick(View view, int realPosition) {
        BannerViewPager viewPager = getBinding().bannerView;
        // Ignores a position past the current data, for example after the banner list shrank;
        // super-card banners open through the presenter's web-page path and others through
        // JumpUtils.
        if (viewPager.getData().size() > realPosition) {
            BannerBean bannerBean = (BannerBean) viewPager.getData().get(realPosition);
            if (bannerBean.isSuperCard()) {
                openWebPage(bannerBean.html5Url);
            } else {
                JumpUtils.jumpBanner(bannerBean, activity);
            }
        }
    }

    @Override
    public void onBannerClick(String channelName, String channelCode, int gameType, int itemId, int position) {
        // Same routing as onBannerItemClick but for the fling banner adapter, bounded by its real
        // count.
        if (bannerAdapter.getRealCount() > position) {
            BannerBean bannerBean = bannerAdapter.getBanner(position);
            if (bannerBean.isSuperCard()) {
                openWebPage(bannerBean.html5Url);
            } else {
                JumpUtils.jumpBanner(bannerBean, activity);
            }
        }
    }

    @Override
    public void onDeviceClick(DeviceLitBean deviceLitBean) {
        // A device opens its dialog. With no device, a user whose stored "user_key_real" flag is
        // false and who is on tab 2 sees the welfare dialog first and is sent to the gift page
        // when it closes; everyone else is sent there directly.
        if (null != deviceLitBean) {
            new DeviceDialog(activity).show(deviceLitBean, false);
        } else if (!SpUtils.getBoolean("user_key_real") && App.getInstance().isCurrentTab(2)) {
            WelfareDialog welfareDialog = new WelfareDialog(activity, true, true);
            //礼包
            welfareDialog.setOnDismissListener(dialog -> JumpUtils.jumpUrl(activity, "ddbox://mall/mall/welfareGift?login=true&showLoad=false"));
            welfareDialog.showDialog();
        } else {
            JumpUtils.jumpUrl(activity, "ddbox://mall/mall/welfareGift?login=true&showLoad=false");
        }
    }

    @Override
    public void showScoreCoin(GameScoreCoinBean bean) {
        // The badge row hides when no badge name is held app-wide; score and coin text are set in
        // both branches, so bean is read unconditionally.
        if (TextUtils.isEmpty(App.getInstance().badgeName)) {
            getBinding().badgeLayout.setVisibility(View.GONE);
        } else {
            getBinding().badgeLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(getBinding().badgeImage, App.getInstance().badgeIcon, R.drawable.Mg, R.drawable.Mg);
            getBinding().badgeText.setText(App.getInstance().badgeName);
        }
        getBinding().scoreText.setText(bean.gameScore);
        getBinding().coinText.setText(bean.gameCoin);
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean isInit) {
        super.onVisibilityChanged(visible, isInit);
        // Later visibility changes turn the marquee back on for tab 0 and load with isLive equal
        // to visible; the first call passes initial true, so finishRefresh skips enterGame.
        if (!isInit) {
            if (App.getInstance().isCurrentTab(0)) {
                getBinding().marqueeView.setMarqueeEnable(true);
            }
            loadGameStatus(true, visible, false);
        } else {
            //初始化
            loadGameStatus(true, visible, true);
        }
    }

    public void checkLogin(boolean isRefresh) {
        // With a login notice and isRefresh true, normal accounts only see the notice dialog and
        // the presenter check is skipped; test mode or test accounts skip the notice and check
        // with true.
        if (isRefresh && !TextUtils.isEmpty(App.getInstance().loginNotice)) {
            if (App.getInstance().testMode || App.getInstance().isTestAccount()) {
                presenter.checkLoginState(true);
            } else {
                new LoginNoticeDialog(activity).show(App.getInstance().loginNotice);
            }
        } else {
            presenter.checkLoginState(isRefresh);
        }
    }

    /**
     * Target of showBanners once the update has moved onto the UI thread.
     */
    public final void applyBanners(List<BannerBean> top, List<BannerBean> fling, List<BannerBean> firstLottery, List<BannerBean> secondLottery, int start, int diff) {
        setBannerData(top, fling, firstLottery, secondLottery, start, diff);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        presenter.setRefreshing(isLoading);

    }

    @Override
    public void onLoadRecommend() {
        presenter.loadRecommendData();
    }

    @Override
    public void loadMyRanking() {
        presenter.refreshUserInfo();
    }

    @Override
    public void onLoadUserRecord() {
        presenter.loadGameRecords();
    }

    @Override
    public void onTabSelected(int position) {
        presenter.switchTab(position);
    }

    @Override
    public void loadWelcomeBanner() {
        presenter.loadWelcomeData();
    }

    @Override
    public void loadGameStatus(boolean isRefresh, boolean isLive, boolean initial) {
        // On tab 0, every call after the first also calls refreshOnReturn. For example, the first
        // visibility change only sets hasInitialized, and a later pull-to-refresh triggers the
        // refresh.
        if (App.getInstance().isCurrentTab(0)) {
            if (hasInitialized) {
                presenter.refreshOnReturn();
            }
            hasInitialized = true;
        }
        // isLive goes through the presenter's game-state check; otherwise the refresh finishes at
        // once.
        if (isLive) {
            presenter.checkGameState(initial);
        } else {
            finishRefresh(isRefresh, false, initial);
        }
    }

    @Override
    public void finishRefresh(boolean isRefresh, boolean isLive, boolean initial) {
        // Posted to the UI thread so this View callback can be made from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {//刷新数据
                    // While pendingSync is set, both the list refresh and the home refresh are
                    // suppressed; refreshHome runs only for live refreshes with an activity.
                    if (!pendingSync) {
                        refreshGameList();
                        if (isLive && activity != null) {
                            activity.refreshHome();
                        }
                    }
                }
                // Non-initial calls always re-enter the room without a refresh. After the first
                // device list has arrived, they also reload page data; before that,
                // onDeviceListLoaded starts that load.
                if (!initial) {
                    if (dataLoaded) {
                        enterGame(false);
                        loadGameData();
                    } else {
                        enterGame(false);
                    }
                }
            }
        });
    }

    @Override
    public void onUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceUserBean bean = (DeviceUserBean) adapter.getItem(position);
        // ensureLoggedIn comes last, so it runs only when the user is not a guest, the item exists
        // and tab 0 is current; gameType is passed as its decimal string.
        if (!AccountUtils.isGuest() && null != bean && App.getInstance().isCurrentTab(0) && ensureLoggedIn()) {
            presenter.openDeviceDetail(bean.gameMac, bean.cardId, String.valueOf(bean.gameType));
        }
    }

    @Override
    public void onLiveItemClick(LiveInfoBean bean, int position) {
        openLiveItem(bean, position);
    }

    @Override
    public void onLimitationResult(GameLimitationBean bean) {
        // Null means no limitation applies.
        if (null == bean) {
            onNoLimitation();
        } else {
            showLimitation(bean);
        }
    }

    @Override
    public void onDeviceRankCheck(DeviceLitBean deviceBean, int gTypeIndex, int gIndex, int cardId, boolean isReal) {
        // A hidden fragment ignores the result. A room with a rank name whose required id exceeds
        // cardId shows the rank-level dialog, except in test mode or for test accounts. levelRatio
        // has "+" removed, so "+1.5" shows as "1.5", and an empty value shows "1".
        if (isHidden()) return;
        if (!isReal) {
            new WelfareDialog(activity, true, true).showDialog();
        } else if (!TextUtils.isEmpty(deviceBean.gameRankName) && cardId < deviceBean.gameRankId && !App.getInstance().testMode && !App.getInstance().isTestAccount()) {
            new RankLevelDialog(activity).show(deviceBean.mLevelRoom, deviceBean.gameRankName, !TextUtils.isEmpty(deviceBean.levelRatio) ? deviceBean.levelRatio.replace("+", "") : "1");
        } else {
            enterGameRoom(deviceBean, gTypeIndex, gIndex);
        }
    }

    @Override
    public void onDeviceSelected(DeviceLitBean deviceLit, int position) {
        if (isHidden()) return;
        // gameType 3 is blocked unless special games are enabled app-wide; a selection starts with
        // gIndex 1, realPosition -1 and cardType 0.
        if (!App.getInstance().specialGameEnabled && deviceLit.gameType == 3) {
            showToast(getString(R.string.V1));
        } else {
            startGameWithCheck(deviceLit, 1, -1, 0, position);
        }
    }

    @Override
    public void onDeviceGameStart(DeviceLitBean lit, int gIndex) {
        // Types 1, 9 and 10 start with cardType 1 and others with 0; realPosition equals gIndex,
        // and position is always -1.
        if (lit.gameType == 1 || lit.gameType == 9 || lit.gameType == 10) {
            startGameWithCheck(lit, gIndex, gIndex, 1, -1);
        } else {
            startGameWithCheck(lit, gIndex, gIndex, 0, -1);
        }
    }

    @Override
    public void showCarousel(List<BannerBean> data) {
        superCardAdapter.notifyDataChangedEm(true, data);
    }

    @Override
    public void showLimitDialog(boolean isTeenagers) {
        // Skipped while hidden or while another dialog shows, so limit dialogs do not stack.
        if (isHidden() || isDialogShowing()) return;
        new WelfareDialog(activity, true, true).showLimit(isTeenagers);
    }

    @Override
    public void showDeviceList(boolean isMainTab, int gIndex, List<DeviceLitBean> data) {
        // Ignored when no activity is attached.
        if (activity != null) {
            activity.runOnUiThread(() -> onDeviceListLoaded(isMainTab, gIndex, data));
        }
    }

    @Override
    public void showDeviceUsers(List<DeviceUserBean> deviceUsers) {
        // Null or fewer than 10 users hides the list instead of updating it; for example, 9 users
        // leaves the old adapter data in place but hidden.
        if (deviceUsers != null && deviceUsers.size() >= 10) {
            if (null != userAdapter.getRecyclerView()) {
                userAdapter.getRecyclerView().setVisibility(View.VISIBLE);
            }
            userAdapter.notifyDataChanged(true, deviceUsers);
        } else {
            if (userAdapter.getRecyclerView() != null) {
                userAdapter.getRecyclerView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRankBanners(List<BannerBaseBean> today, List<BannerBaseBean> all, List<BannerBaseBean> reward, List<BannerBaseBean> score) {
        if (rankHolder != null) {
            // Each board's adapter is looked up by its key, and a board with no adapter is
            // skipped.
            GameRankAdapter todayAdapter = rankHolder.getAdapter(1000);
            GameRankAdapter allAdapter = rankHolder.getAdapter(5);
            GameRankAdapter rewardAdapter = rankHolder.getAdapter(999);
            GameRankAdapter scoreAdapter = rankHolder.getAdapter(1002);
            if (null != todayAdapter) {
                todayAdapter.setRankData(today);
            }
            if (null != allAdapter) {
                allAdapter.setRankData(all);
            }
            if (null != rewardAdapter) {
                rewardAdapter.setRankData(reward);
            }
            if (null != scoreAdapter) {
                scoreAdapter.setRankData(score);
            }
        }
    }

    @Override
    public void showBanners(List<BannerBean> top, List<BannerBean> fling, List<BannerBean> firstLottery, List<BannerBean> secondLottery, int start, int diff) {
        // Banner views are changed on the UI thread, so the update is posted there.
        activity.runOnUiThread(() -> applyBanners(top, fling, firstLottery, secondLottery, start, diff));
    }

    @Override
    public void showGxList(List<GameGxBean> data) {
        getBinding().gxView.setGxList(data);
    }

    @Override
    public void showLotteryNum(boolean isRefresh, LotteryNumBean bean) {
        // Both lottery views get the count, shown or not yet (the banners that show them may come
        // later). isRefresh also opens the lottery dialog.
        firstLotteryView.setLotteryNum(bean.userNum);
        secondLotteryView.setLotteryNum(bean.userNum);
        if (isRefresh) {
            getLotteryDialog().show(bean);
        }
    }

    @Override
    public void onTeenagerSelected(boolean isChoice, boolean isOpen) {
        // Stores 2 for teenager mode on and 1 for off; onGameLimitation reads this back, and 0
        // there means no choice yet.
        if (isOpen) {
            SpUtils.putInt("user_key_teenagers", 2);
            //青少年模式
            new TeenagerDialog(activity).show(true);
        } else {
            SpUtils.putInt("user_key_teenagers", 1);
            //显示青少年选择
            presenter.showTeenagerNotice();
        }
    }

    @Override
    public void onTeenagerChoice(boolean isOpen) {
        SpUtils.putInt("user_key_teenagers", isOpen ? 2 : 1);
        //青少年模式
        new TeenagerDialog(activity).show(isOpen);
    }

    @Override
    public void onGameLimitation(boolean isChoice, GameLimitationBean limitationBean) {
        if (limitationBean != null) {
            showLimitation(limitationBean);
        } else {
            // Defaults to 0 when no choice has been saved, which asks the presenter to show the
            // setting.
            int teenagersType = SpUtils.getInt("user_key_teenagers", 0);
            if (teenagersType == 0) {
                presenter.showTeenagerSetting(isChoice);
            } else if (teenagersType == 2) {
                //青少年模式
                new TeenagerDialog(activity).show(true);
            } else {
                //显示青少年选择
                presenter.showTeenagerNotice();
            }
        }
    }

    @Override
    public void showErrorMessage(String message, int errorCode) {
        if (errorCode == 1) {
            showLiveRankError(false, message);
        } else {
            showLiveRankError(false, message);
        }
    }

    @Override
    public void showLiveRank(String rankId, List<LiveRankBean> list) {
        new LiveRankDialog(activity).show(rankId, list);
    }

    /**
     * 加载游戏数据
     */
    public final void loadGameData() {
        // Starts independent presenter loads; on tab 0 it also reselects tab 0 and hands the gx
        // view's current list back to the presenter.
        presenter.loadRankList();
        presenter.loadGameBanner();
        presenter.loadInitialData();
        //直播
        presenter.loadLiveRoom();
        if (App.getInstance().isCurrentTab(0)) {
            onTabSelected(0);
            presenter.setGxList(getBinding().gxView.getGxList());
        }
        presenter.loadLotteryNum();
    }

    /**
     * 刷新对应页签的设备列表
     */
    public void onDeviceListLoaded(boolean isMainTab, int realTabPosition, List<DeviceLitBean> data) {
        // The first device list to arrive triggers the one full page load; later lists only update
        // their own adapter.
        if (!dataLoaded) {
            dataLoaded = true;
            loadGameData();
        }
        GameListAdapter gameAdapter = getGameAdapter(realTabPosition);
        if (null == gameAdapter) {
            return;
        }
        // Data for a tab that is not active is dropped rather than kept for later.
        boolean isActiveTab = isTabActive(realTabPosition);
        if (!isActiveTab) {
            return;
        }
        gameAdapter.notifyDataChanged(true, data);
        // Only main-tab loads that carry data scroll back to the top.
        if (isMainTab && data != null && !data.isEmpty()) {
            scrollToTop(gameAdapter.getRecyclerView());
        }
    }

    /**
     * 滑动到顶部
     */
    public final void scrollToTop(RecyclerView recyclerView) {
        // Returns quietly when the adapter has no RecyclerView yet.
        if (recyclerView == null) return;
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void createPresenter() {
        // Created and attached here, so the presenter exists before any other method calls it.
        presenter = new GameMainPresenter();
        presenter.attachView(this);
    }

    @Override
    public void openLiveRoom(LiveInfoBean liveInfoBean) {
        Intent intent = new Intent(activity, LiveNewActivity.class);
        intent.putExtra("liveBean", liveInfoBean);
        startActivity(intent);
    }

    @Override
    public void openDeposit() {
        Intent intent = new Intent(activity, DepositActivity.class);
        startActivity(intent);
    }

    @Override
    public void openWebPage(String url) {
        presenter.openWebPage(url);
    }

    @Override
    public void enterGame(boolean isRefresh) {
        String gameIds = getGameTypeIds();
        // With no game type ids there is nothing to enter.
        if (TextUtils.isEmpty(gameIds)) return;
        // A refresh after the first load also reloads page data; any other call just enters the
        // room with the given flag.
        if (isRefresh && dataLoaded) {
            presenter.enterRoom(gameIds, true);
            loadGameData();
        } else {
            presenter.enterRoom(gameIds, isRefresh);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Type 1 reruns the login check with isRefresh false, which skips the notice, and
        // refreshes the profile; any other type only runs ensureLoggedIn.
        if (event.type == 1) {
            checkLogin(false);
            refreshUserInfo();
        } else {
            ensureLoggedIn();
        }
    }

    /**
     * 更新昵称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadNameEvent(HeadNameEvent event) {
        // Types 1 and 2 redraw the avatar and nickname; other types are ignored.
        if (event.type == 1 || event.type == 2) {
            refreshUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewReady, so a destroyed view gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 游戏检测
     */

    public final void startGameWithCheck(DeviceLitBean lit, int gIndex, int realPosition, int cardType, int position) {
        // Test mode and test accounts get no toasts: a device that is timed, unusable or flagged
        // still starts, but with cardType 0, while any other device starts with the requested
        // cardType.
        if (App.getInstance().testMode || App.getInstance().isTestAccount()) {
            if (!TextUtils.isEmpty(lit.gameTime) || !lit.isGameUsable(gIndex) || lit.isGameEntFlag(gIndex)) {
                if (ensureLoggedIn()) {
                    presenter.startGame(realPosition, 0, position, lit);
                }
                return;
            }
            if (ensureLoggedIn()) {
                presenter.startGame(realPosition, cardType, position, lit);
            }
        } else {
            // Regular users stop with a toast at the first failing check, in this order: time text
            // present, not usable, entry flag set, non-zero card id at gIndex. Only then does the
            // login check run and the game start.
            if (!TextUtils.isEmpty(lit.gameTime)) {
                showToast(String.format(getString(R.string.V3), lit.gameTime));
                return;
            }
            if (!lit.isGameUsable(gIndex)) {
                showToast(getString(R.string.h4));
                return;
            }
            if (lit.isGameEntFlag(gIndex)) {
                showToast(getString(R.string.i4));
                return;
            }
            if (lit.getCardId(gIndex) != 0) {
                showToast(getString(R.string.a4));
                return;
            }
            if (ensureLoggedIn()) {
                presenter.startGame(realPosition, cardType, position, lit);
            }
        }
    }

    /**
     * 刷新用户信息
     */
    public final void refreshUserInfo() {
        // Reads the picture and nickname saved in preferences, so it shows the last stored
        // profile.
        ImageLoader.load(getBinding().avatarImage, SpUtils.getString("user_key_userpic"), R.drawable.ag, R.drawable.ag);
        getBinding().nicknameText.setText(SpUtils.getString("user_key_nickname"));
    }
}
