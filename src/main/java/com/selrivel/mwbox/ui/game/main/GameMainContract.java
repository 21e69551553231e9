/*
 * Declares the two sides of the game page. View is what the page implements to receive results:
 * score, device lists, banners, ranks, lottery counts, live rooms and teenager-mode decisions.
 * Presenter is what the page calls to start loads and actions. GameMainFragment implements View
 * and calls Presenter methods, so requests go out through Presenter and results come back as View
 * calls.
 */
package com.selrivel.mwbox.ui.game.main;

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

import java.util.List;

import mvp.BaseView;

/**
 * 游戏页面
 */
public class GameMainContract {

    /**
     * GameMainFragment posts finishRefresh, showDeviceList and showBanners to the UI thread
     * itself, so those three may be called from any thread.
     */
    public interface View extends BaseView {
        //余额得币
        void showScoreCoin(GameScoreCoinBean bean);

        /**
         * The fragment shows the list only when it holds at least 10 entries; otherwise it hides
         * the list's RecyclerView.
         */
        void showDeviceUsers(List<DeviceUserBean> deviceUsers);

        /**
         * 刷新列表信息
         *
         * @param isRefresh
         * @param isLive
         * @param initial
         */
        void finishRefresh(boolean isRefresh, boolean isLive, boolean initial);

        void onDeviceClick(DeviceLitBean deviceLitBean);

        void onDeviceSelected(DeviceLitBean deviceLit, int position);

        /**
         * The fragment drops data for a tab whose adapter is missing or that is not active;
         * isMainTab with non-empty data also scrolls that list to the top.
         */
        void showDeviceList(boolean isMainTab, int realPosition, List<DeviceLitBean> data);

        /**
         * The fragment hands these four lists to the rank adapters it looks up with keys 1000, 5,
         * 999 and 1002, in that order.
         */
        void showRankBanners(List<BannerBaseBean> today, List<BannerBaseBean> all, List<BannerBaseBean> reward, List<BannerBaseBean> score);

        void showGxList(List<GameGxBean> data);

        void showErrorMessage(String msg, int type);

        //青少年模式
        void onTeenagerChoice(boolean isOpen);

        //弹窗显示
        void showLimitDialog(boolean isTeenagers);

        //青少年选择
        void onTeenagerSelected(boolean isChoice, boolean isOpen);

        /**
         * A non-null limitationBean is shown directly; null falls back to the stored teenager-mode
         * choice.
         */
        void onGameLimitation(boolean isChoice, GameLimitationBean limitationBean);

        void showLotteryNum(boolean isRefresh, LotteryNumBean bean);

        /**
         * start and diff go unchanged to setBannerData.
         */
        void showBanners(List<BannerBean> top, List<BannerBean> fling, List<BannerBean> firstLottery, List<BannerBean> secondLottery, int start, int diff);

        void onLiveItemClick(LiveInfoBean bean, int position);

        void showCarousel(List<BannerBean> data);

        /**
         * The fragment treats null as no limitation.
         */
        void onLimitationResult(GameLimitationBean bean);

        //进入房间
        void openLiveRoom(LiveInfoBean liveInfoBean);

        /**
         * When isReal is false, the fragment shows a welfare dialog instead of entering the room.
         */
        void onDeviceRankCheck(DeviceLitBean deviceBean, int gTypeIndex, int gIndex, int cardId, boolean isReal);

        void showLiveRank(String rankId, List<LiveRankBean> list);

    }

    /**
     * Operations the game page calls. Results come back through View.
     */
    public interface Presenter {
        /**
         * The fragment never calls this with empty gameTypeIds.
         */
        void enterRoom(String gameTypeIds, boolean isRefresh);

        void openGameRoom(DeviceLitBean deviceBean, int type, int position, int index, boolean isReal, String cardId, String commodityOrderId);

        void loadRankList();

        void showMessage(String text, int type, int gameType);

        void showTeenagerNotice();

        void loadWelcomeData();

        void switchTab(int position);

        void loadGameBanner();

        //打开游戏
        void startGame(int realPosition, int cardType, int position, DeviceLitBean deviceBean);

        void loadRecommendData();

        void setBannerList(List<BannerBean> bannerLists);

        void setRefreshing(boolean isRefreshing);

        void loadLiveRoom();

        /**
         * initial is passed through from the fragment's loadGameStatus.
         */
        void checkGameState(boolean initial);

        void loadInitialData();

        void getEliteRankList(int gameType, String gameMac);

        /**
         * The fragment passes true when a test account skips the login notice.
         */
        void checkLoginState(boolean isLoad);

        void loadUserState();

        void loadGameRecords();

        void refreshUserInfo();

        void openWebPage(String url);

        void enterGameWithCheck(int realPosition, int cardType, int position, DeviceLitBean deviceBean, boolean isStart);

        void openDeviceDetail(String gameMac, int cardId, String gameType);

        void refreshOnReturn();

        void showTeenagerSetting(boolean isChoice);

        void loadLotteryNum();

        void setGxList(List<GameGxBean> data);
    }
}
