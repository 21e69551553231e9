package standin;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.base.BannerBaseBean;
import com.selrivel.mwbox.bean.base.BannerBean;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBean;
import com.selrivel.mwbox.bean.game.GameGxBean;
import com.selrivel.mwbox.bean.game.GameLimitationBean;
import com.selrivel.mwbox.bean.game.LiveInfoBean;
import com.selrivel.mwbox.bean.game.LiveRankBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app server's home routes (part of StandInServer): the devices of each game
 * category, the banners, rank banners, super cards, win lines, players, live rooms and elite
 * ranks, the user's lottery draws, score and coins, play limitation and teenager mode, and the
 * check before a game starts; a super card's page ("web/card/id", its html5Url) shows its title.
 * All from the in-memory data made here.
 */
public class HomeRoutes {

    /** The routes installed last, with their data. */
    public static HomeRoutes current;
    public final List<DeviceLitBean> devices = new CopyOnWriteArrayList<>();
    /** The user's play limitation; null for none. */
    public volatile GameLimitationBean limitation;
    public volatile boolean teenager;
    /** The user passed the real-name check; the VIP card id the user holds. */
    public volatile boolean real = true;
    public volatile int cardId = 1;
    public volatile int lotteryNum = 1;

    static void install(StandInServer server) {
        HomeRoutes home = new HomeRoutes();
        current = home;
        int n = 0;
        for (int type : new int[]{1, 5, 8, 6, 7, 2, 3, 9}) {
            int seats = type == 1 || type == 9 ? 4 : type == 2 || type == 3 ? 1 : 3;
            for (int i = 1; i <= 2; i++) home.devices.add(device(type, ++n, seats));
        }
        home.devices.add(device(10, ++n, 1));// a Tbj machine: one seat
        server.route("home/devices", (userId, params) -> home.devices(params.get("gameType").getAsString()));
        server.route("home/device", (userId, params) -> home.device(params.get("gameMac").getAsString()));
        server.route("home/banners", (userId, params) -> map("banners", Arrays.asList(
                        banners(false, "新手福利", "社区"), banners(false, "充值有礼", "周末狂欢", "排行奖励"),
                        banners(false, "幸运抽奖"), banners(false)),
                "time1", 3000, "time2", 4000));
        server.route("home/rankBanners", (userId, params) -> map("today", ranks("今日榜"), "all", ranks("总榜"),
                "reward", ranks("奖励榜"), "score", ranks("积分榜")));
        List<BannerBean> cards = banners(true, "超级月卡");
        server.route("home/superCards", (userId, params) -> cards);
        server.page("card", "超级卡", (userId, path) -> cards.stream().filter(c -> path.equals("card/" + c.id)).map(c -> List.of(c.title)).toList());
        server.route("home/gx", (userId, params) -> gx("恭喜 玩家1 获得 200 积分", "恭喜 玩家2 获得 500 积分"));
        server.route("home/deviceUsers", (userId, params) -> home.players());
        List<LiveInfoBean> lives = lives("直播间 1", "直播间 2");
        server.route("home/lives", (userId, params) -> lives);
        server.route("live/room", (userId, params) -> liveRoom(lives, params.get("liveId").getAsString()));
        server.route("home/liveRank", (userId, params) -> map("rankId", params.get("gameMac").getAsString(),
                "list", liveRank("玩家1", "玩家2")));
        server.route("home/lottery", (userId, params) -> map("userNum", home.lotteryNum));
        server.route("home/limitation", (userId, params) -> home.limitation);
        server.route("home/startCheck", home::startCheck);
        server.route("user/scoreCoin", (userId, params) -> {
            StandInServer.User user = server.user(loggedIn(userId));
            return map("gameScore", String.valueOf(user.score), "gameCoin", String.valueOf(user.coin),
                    "isAdmin", user.admin, "badgeName", user.badgeName, "badgeIcon", user.badgeIcon);
        });
        server.route("user/teenager", (userId, params) -> map("open", home.teenager));
    }

    private static String loggedIn(String userId) throws StandInServer.Refusal {
        if (userId == null) throw new StandInServer.Refusal(401, "请先登录");
        return userId;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static DeviceLitBean device(int type, int n, int seats) {
        DeviceLitBean device = new DeviceLitBean();
        device.gameMac = "mac" + n;
        device.gameType = type;
        device.gameName = n + "号机";
        device.gameDesc = "类型" + type;
        device.score = String.valueOf(10 * type);
        device.roomUserNum = seats;
        device.gameImage = "";
        device.inRoom = String.valueOf(n % 3);
        device.userImages = new ArrayList<>(List.of("empty"));
        device.mSfuIp = ConferenceServer.address();
        device.mSfuName = ConferenceServer.NAME;
        device.mSfuPwd = ConferenceServer.PWD;
        device.mSfuTokenUrl = "http://" + device.mSfuIp + "/token";
        device.roomUserNum = seats;
        device.seats = new ArrayList<>();
        for (int s = 1; s <= seats; s++) {
            DeviceLitBean.Seat seat = new DeviceLitBean.Seat();
            seat.gameUsable = true;
            seat.gameHot = s == 2;
            device.seats.add(seat);
        }
        return device;
    }

    /**
     * The devices of each category; a category is a comma-separated list of types, the categories
     * are separated by ';'.
     */
    private List<List<DeviceLitBean>> devices(String categories) {
        List<List<DeviceLitBean>> lists = new ArrayList<>();
        for (String category : categories.split(";")) {
            List<String> types = Arrays.asList(category.split(","));
            List<DeviceLitBean> list = new ArrayList<>();
            for (DeviceLitBean device : devices) {
                if (types.contains(String.valueOf(device.gameType))) list.add(device);
            }
            lists.add(list);
        }
        return lists;
    }

    private DeviceLitBean device(String gameMac) throws StandInServer.Refusal {
        for (DeviceLitBean device : devices) {
            if (device.gameMac.equals(gameMac)) return device;
        }
        throw new StandInServer.Refusal(404, "设备不存在");
    }

    private Object startCheck(String userId, JsonObject params) throws StandInServer.Refusal {
        loggedIn(userId);
        device(params.get("gameMac").getAsString());
        return limitation != null ? map("limit", limitation) : map("isReal", real, "cardId", cardId);
    }

    /** Ten players, the least the home shows. */
    private List<DeviceUserBean> players() {
        List<DeviceUserBean> players = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            DeviceUserBean player = new DeviceUserBean();
            DeviceLitBean device = devices.get(i % devices.size());
            player.userNick = "玩家" + (i + 1);
            player.gameMac = device.gameMac;
            player.gameType = device.gameType;
            players.add(player);
        }
        return players;
    }

    private static List<BannerBean> banners(boolean superCard, String... titles) {
        List<BannerBean> banners = new ArrayList<>();
        for (String title : titles) {
            BannerBean banner = new BannerBean();
            banner.id = banners.size() + 1;
            banner.title = title;
            banner.image = "";
            banner.superCard = superCard;
            banner.url = "社区".equals(title) ? "ddbox://mall/mall/community" : "ddbox://mall/mall/welfareGift?login=true";
            if (superCard) banner.html5Url = System.getProperty("mwbox.server") + "web/card/" + banner.id;
            banners.add(banner);
        }
        return banners;
    }

    private static List<BannerBaseBean> ranks(String title) {
        BannerBaseBean rank = new BannerBaseBean();
        rank.title = title;
        rank.image = "";
        return List.of(rank);
    }

    private static List<GameGxBean> gx(String... lines) {
        List<GameGxBean> list = new ArrayList<>();
        for (String line : lines) {
            GameGxBean gx = new GameGxBean();
            gx.content = line;
            list.add(gx);
        }
        return list;
    }

    private static List<LiveInfoBean> lives(String... titles) {
        List<LiveInfoBean> lives = new ArrayList<>();
        for (String title : titles) {
            LiveInfoBean live = new LiveInfoBean();
            live.liveId = "live" + (lives.size() + 1);
            live.title = title;
            lives.add(live);
        }
        return lives;
    }

    /** A live room's stream at the conference server. */
    private static Map<String, Object> liveRoom(List<LiveInfoBean> lives, String liveId) throws StandInServer.Refusal {
        for (LiveInfoBean live : lives) {
            if (live.liveId.equals(liveId)) {
                String sfu = ConferenceServer.address();
                return map("liveId", liveId, "title", live.title, "streamId", "stream_" + liveId, "mSfuIp", sfu,
                        "mSfuName", ConferenceServer.NAME, "mSfuPwd", ConferenceServer.PWD, "mSfuTokenUrl", "http://" + sfu + "/token");
            }
        }
        throw new StandInServer.Refusal(404, "直播间不存在");
    }

    private static List<LiveRankBean> liveRank(String... names) {
        List<LiveRankBean> rank = new ArrayList<>();
        for (String name : names) {
            LiveRankBean row = new LiveRankBean();
            row.nickName = name;
            row.score = String.valueOf(1000 - 100 * rank.size());
            rank.add(row);
        }
        return rank;
    }
}
