/*
 * Makes the game tab's calls to the app server and turns each JSON answer into typed beans for a
 * view method. Every call except getEliteRankList goes through request(), which checks both view
 * and the active flag before it calls the success or error path. The device lists are requested
 * with the tabs' type strings and come back as one array per tab, in tab order. lotteryNum keeps
 * the last count seen so that a rise can be reported. Combined entry points such as
 * loadInitialData, refreshOnReturn and checkLoginState chain the single requests; their answers
 * may arrive in any order.
 */
package com.selrivel.mwbox.ui.game.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import callback.SimpleCallback;
import mvp.BasePresenter;
import tools.DataRequest;
import utils.JumpUtils;

/**
 * The game tab's requests to the app server. Answers reach the view only while the tab's views are
 * up (setRefreshing(true) until the views go).
 */
public class GameMainPresenter extends BasePresenter<GameMainContract.View> implements GameMainContract.Presenter {

    /**
     * False until setRefreshing(true), so answers that arrive before then are dropped.
     */
    private boolean active;
    /**
     * -1 means no count has been seen yet, so the first answer never counts as a win.
     */
    private int lotteryNum = -1;
    private List<GameGxBean> gxList;

    private void request(DataRequest request, Consumer<String> onData) {
        request.execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // Both paths check the view and active again when the answer arrives, because the
                // tab may have been hidden or destroyed while the request was pending.
                if (view != null && active) onData.accept(data);
            }

            @Override
            public void onError(String msg) {
                if (view != null && active) view.showMessage(msg);
            }
        });
    }

    private static <T> List<T> list(Object json, Class<T[]> type) {
        // Works on a JsonElement or a raw String, since both are turned into JSON text first.
        T[] array = DataRequest.GSON.fromJson(json.toString(), type);
        // A JSON null gives an empty list; the result is always a new ArrayList the caller may
        // change.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    private static JsonObject object(String data) {
        // The answer must be a JSON object; any other shape throws here.
        return JsonParser.parseString(data).getAsJsonObject();
    }

    /**
     * The game type ids of the tab's categories, in tab order.
     */
    static String[] gameTypes() {
        // Read from the same resource as the fragment's gameTypes, so a tab position means the
        // same category on both sides.
        return App.getInstance().getResources().getStringArray(R.array.game_tab_types);
    }

    @Override
    public void enterRoom(String gameTypeIds, boolean isRefresh) {
        request(new DataRequest("home/devices").put("gameType", gameTypeIds), data -> {
            // Array i goes to tab i. Example: "1,9,10;2" should return two arrays; if fewer come
            // back, the tabs after them are not updated.
            DeviceLitBean[][] lists = DataRequest.GSON.fromJson(data, DeviceLitBean[][].class);
            for (int i = 0; i < lists.length; i++) {
                view.showDeviceList(isRefresh, i, new ArrayList<>(Arrays.asList(lists[i])));
            }
        });
    }

    @Override
    public void switchTab(int position) {
        // Asks only for the one tab's types, then shows the first returned array as a refresh of
        // that tab.
        request(new DataRequest("home/devices").put("gameType", gameTypes()[position]),
                data -> view.showDeviceList(true, position, new ArrayList<>(Arrays.asList(DataRequest.GSON.fromJson(data, DeviceLitBean[][].class)[0]))));
    }

    @Override
    public void openGameRoom(DeviceLitBean deviceBean, int type, int position, int index, boolean isReal, String cardId, String commodityOrderId) {
        // cardId must be a decimal integer string; any other text makes parseInt throw.
        view.onDeviceRankCheck(deviceBean, type, index, Integer.parseInt(cardId), isReal);
    }

    @Override
    public void startGame(int realPosition, int cardType, int position, DeviceLitBean deviceBean) {
        request(new DataRequest("home/startCheck").put("gameMac", deviceBean.gameMac).put("gameType", deviceBean.gameType), data -> {
            JsonObject answer = object(data);
            // A "limit" key shows the teenager limit dialog and stops there; otherwise the room
            // opens with isReal and cardId from the answer, realPosition as the index and an empty
            // order id.
            if (answer.has("limit")) {
                view.showLimitDialog(DataRequest.GSON.fromJson(answer.get("limit"), GameLimitationBean.class).teenagers);
            } else {
                openGameRoom(deviceBean, cardType, position, realPosition, answer.get("isReal").getAsBoolean(),
                        answer.get("cardId").getAsString(), "");
            }
        });
    }

    @Override
    public void enterGameWithCheck(int realPosition, int cardType, int position, DeviceLitBean deviceBean, boolean isStart) {
        // Only isStart runs the server check; otherwise the device goes straight to the view's
        // click handler.
        if (isStart) {
            startGame(realPosition, cardType, position, deviceBean);
        } else {
            view.onDeviceClick(deviceBean);
        }
    }

    @Override
    public void openDeviceDetail(String gameMac, int cardId, String gameType) {
        request(new DataRequest("home/device").put("gameMac", gameMac).put("gameType", gameType),
                data -> view.onDeviceClick(DataRequest.GSON.fromJson(data, DeviceLitBean.class)));
    }

    @Override
    public void loadRankList() {
        request(new DataRequest("home/rankBanners"), data -> {
            JsonObject answer = object(data);
            // The four rank lists are read from the keys today, all, reward and score, and passed
            // to the view in that order.
            view.showRankBanners(list(answer.get("today"), BannerBaseBean[].class), list(answer.get("all"), BannerBaseBean[].class),
                    list(answer.get("reward"), BannerBaseBean[].class), list(answer.get("score"), BannerBaseBean[].class));
        });
    }

    @Override
    public void loadGameBanner() {
        request(new DataRequest("home/banners"), data -> {
            JsonObject answer = object(data);
            // The answer needs at least four banner arrays; they go to the view in order, with
            // time1 and time2 as the two timing values.
            BannerBean[][] banners = DataRequest.GSON.fromJson(answer.get("banners"), BannerBean[][].class);
            view.showBanners(Arrays.asList(banners[0]), Arrays.asList(banners[1]), Arrays.asList(banners[2]), Arrays.asList(banners[3]),
                    answer.get("time1").getAsInt(), answer.get("time2").getAsInt());
        });
    }

    @Override
    public void loadWelcomeData() {
        request(new DataRequest("home/superCards"), data -> view.showCarousel(list(data, BannerBean[].class)));
    }

    @Override
    public void setBannerList(List<BannerBean> bannerLists) {
        // Goes straight to the view with no request, so the active check does not apply.
        view.showCarousel(bannerLists);
    }

    @Override
    public void loadRecommendData() {
        request(new DataRequest("home/gx"), data -> {
            // Cached so that setGxList can tell later whether a reload is needed.
            gxList = list(data, GameGxBean[].class);
            view.showGxList(gxList);
        });
    }

    @Override
    public void setGxList(List<GameGxBean> data) {
        gxList = data;
        // A non-empty list is only stored, not shown; a null or empty one starts a fresh load.
        if (gxList == null || gxList.isEmpty()) loadRecommendData();
    }

    @Override
    public void loadGameRecords() {
        request(new DataRequest("home/deviceUsers"), data -> view.showDeviceUsers(list(data, DeviceUserBean[].class)));
    }

    @Override
    public void loadLiveRoom() {
        request(new DataRequest("home/lives"), data -> {
            List<LiveInfoBean> lives = list(data, LiveInfoBean[].class);
            // Each live room goes to the view with its index, from 0 upward, in the server's
            // order.
            for (int i = 0; i < lives.size(); i++) view.onLiveItemClick(lives.get(i), i);
        });
    }

    @Override
    public void getEliteRankList(int gameType, String gameMac) {
        // Called directly rather than through request(), because its error goes to
        // showErrorMessage with type 1; it applies the same view and active checks.
        new DataRequest("home/liveRank").put("gameType", gameType).put("gameMac", gameMac).execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (view == null || !active) return;
                JsonObject answer = object(data);
                view.showLiveRank(answer.get("rankId").getAsString(), list(answer.get("list"), LiveRankBean[].class));
            }

            @Override
            public void onError(String msg) {
                if (view != null && active) view.showErrorMessage(msg, 1);
            }
        });
    }

    @Override
    public void loadLotteryNum() {
        request(new DataRequest("home/lottery"), data -> {
            LotteryNumBean bean = DataRequest.GSON.fromJson(data, LotteryNumBean.class);
            // A draw won since the last count opens the lottery dialog.
            boolean won = lotteryNum >= 0 && bean.userNum > lotteryNum;
            lotteryNum = bean.userNum;
            view.showLotteryNum(won, bean);
        });
    }

    @Override
    public void refreshUserInfo() {
        // When not logged in, no request is sent and nothing reaches the view.
        if (!App.getInstance().isLoggedIn()) return;
        request(new DataRequest("user/scoreCoin"), data -> {
            GameScoreCoinBean bean = DataRequest.GSON.fromJson(data, GameScoreCoinBean.class);
            // The admin flag and badge are written to the App singleton before the view is
            // updated, so other screens read the new values.
            App.getInstance().isAdmin = bean.isAdmin;
            App.getInstance().badgeName = bean.badgeName;
            App.getInstance().badgeIcon = bean.badgeIcon;
            view.showScoreCoin(bean);
        });
    }

    @Override
    public void checkLoginState(boolean isLoad) {
        refreshUserInfo();
        // Sent alongside the user info request, so the two answers can arrive in either order.
        request(new DataRequest("home/limitation"),
                data -> view.onGameLimitation(isLoad, DataRequest.GSON.fromJson(data, GameLimitationBean.class)));
    }

    @Override
    public void loadUserState() {
        request(new DataRequest("home/limitation"),
                data -> view.onLimitationResult(DataRequest.GSON.fromJson(data, GameLimitationBean.class)));
    }

    @Override
    public void loadInitialData() {
        refreshUserInfo();
        loadUserState();
    }

    @Override
    public void refreshOnReturn() {
        refreshUserInfo();
        loadLotteryNum();
    }

    @Override
    public void checkGameState(boolean initial) {
        refreshUserInfo();
        // finishRefresh is called at once, without waiting for the user info answer.
        view.finishRefresh(true, true, initial);
    }

    @Override
    public void showTeenagerSetting(boolean isChoice) {
        // Both teenager calls use the same endpoint; they differ only in the view callback, and
        // this one also passes isChoice.
        request(new DataRequest("user/teenager"),
                data -> view.onTeenagerSelected(isChoice, object(data).get("open").getAsBoolean()));
    }

    @Override
    public void showTeenagerNotice() {
        request(new DataRequest("user/teenager"), data -> view.onTeenagerChoice(object(data).get("open").getAsBoolean()));
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Setting false makes every answer that arrives later be dropped, including those of
        // requests already sent.
        active = isRefreshing;
    }

    @Override
    public void openWebPage(String url) {
        // Uses the application context rather than an activity.
        JumpUtils.jumpUrl(App.getInstance(), url);
    }

    @Override
    public void showMessage(String text, int type, int gameType) {
        view.showErrorMessage(text, type);
    }
}
