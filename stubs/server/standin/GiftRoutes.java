package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in app server routes for the gift packs (part of {@link StandInServer}): the six panels of
 * the gift dialog, the sign claims, the pay channels and orders. Each user has a regular sign list of seven
 * days, claimed in order, one a day; a claimed day stays claimed and pays its coins. The advanced
 * list waits for its pack to be bought, which the billing stand-in never sells.
 */
public class GiftRoutes {

    static final int DAYS = 7;


    /** One user's regular sign list: days claimed and the date of the last claim. */
    static class Sign {
        final long since = System.currentTimeMillis();
        int claimed;
        LocalDate last;
    }

    private final StandInServer server;
    private final Map<String, Sign> signs = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    private GiftRoutes(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        GiftRoutes gifts = new GiftRoutes(server);
        server.route("gift/all", (userId, params) -> gifts.all(userId));
        server.route("gift/sign", gifts::sign);
        server.route("pay/channels", (userId, params) -> List.of(Map.of("payType", 1, "payName", "微信支付")));
        server.route("pay/order", gifts::order);
    }

    /**
     * Makes an order and answers what the app hands to WeChat for it.
     */
    private Object order(String userId, JsonObject params) throws StandInServer.Refusal {
        sign(userId);
        if (!params.has("chargeId") || params.get("chargeId").isJsonNull() || !params.has("amount")) {
            throw new StandInServer.Refusal(400, "缺少必要参数");
        }
        String prepayId = "wx" + orders.incrementAndGet();
        String nonce = Long.toHexString(System.nanoTime());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return Map.of("appId", "wx_mwbox", "partnerId", "mwbox", "prepayId", prepayId, "nonceStr", nonce,
                "timeStamp", time, "packageValue", "Sign=WXPay",
                "sign", Integer.toHexString((prepayId + nonce + time).hashCode()));
    }

    private Sign sign(String userId) throws StandInServer.Refusal {
        if (userId == null) throw new StandInServer.Refusal(401, "请先登录");
        return signs.computeIfAbsent(userId, id -> new Sign());
    }

    private Object all(String userId) throws StandInServer.Refusal {
        Sign sign = sign(userId);
        String address = System.getProperty("mwbox.server");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("newUserSignInfo", Map.of(
                "chargeConfig", Map.of("amount", "6", "amountScore", "600", "chargeId", "sign_advanced",
                        "chargeDesc", "进阶签到", "tabTypeDesc", "签到"),
                "userReceiveMaps", days(sign, 0),
                "userReceiveMaps2", days(sign, 1)));
        info.put("mTimeNew", newUser(sign));
        info.put("birthday", Map.of("url", address + "birthday", "imageUrl", "", "birthday", "生日快乐"));
        info.put("liveOperate", address + "live.png");
        info.put("liveUrl", address + "live");
        List<Object> coins = new ArrayList<>();
        for (int day = 1; day <= 3; day++) {
            coins.add(Map.of("coinRate", (100 + day * 10) + "%", "coin", String.valueOf(600 + day * 60),
                    "score", day == 1 ? "" : String.valueOf(day * 5)));
        }
        Map<String, Object> welfare = Map.of("amount", "6", "chargeId", "welfare_day", "coinList", coins,
                "signDay", 1, "chargeFlag", false);
        List<Object> cards = List.of(card("1", "6", true, ""), card("2", "30", true, ""),
                card("3", "68", false, address + "sold.png"), card("4", "128", true, ""));
        return Map.of("newUserBirthday", info, "welfare", welfare, "cards", cards);
    }

    /**
     * The new-user gift: three packs on sale for three days from the user's first look.
     */
    private Object newUser(Sign sign) {
        List<Object> gifts = new ArrayList<>();
        String[] amounts = {"1", "6", "30"};
        for (int i = 0; i < amounts.length; i++) {
            int yuan = Integer.parseInt(amounts[i]);
            gifts.add(Map.of("amount", amounts[i], "amountScore", String.valueOf(yuan * 120), "chargeId", "new_user_" + i,
                    "chargeDesc", "超值新人礼", "tabTypeDesc", "新人礼", "teamCard", "1", "dareNum", "3",
                    "discounts", (8 - i) + "折", "limitFlag", true));
        }
        return Map.of("imageUrl", "", "endTime", sign.since + 3 * 24 * 3600 * 1000L, "gifts", gifts);
    }

    private static List<Object> days(Sign sign, int type) {
        List<Object> days = new ArrayList<>();
        boolean today = LocalDate.now().equals(sign.last);
        for (int i = 0; i < DAYS; i++) {
            // Regular: 2 claimed, 1 today's, 4 not yet. Advanced: 0 not bought.
            int flag = type == 1 ? 0 : i < sign.claimed ? 2 : i == sign.claimed && !today ? 1 : 4;
            days.add(Map.of("name", "第" + (i + 1) + "天", "reward", reward(type, i) + "金币",
                    "key", type + "_" + i, "receiveFlag", flag));
        }
        return days;
    }

    private static int reward(int type, int day) {
        return (type == 0 ? 10 : 100) * (day + 1);
    }

    private static Map<String, Object> card(String id, String amount, boolean limitFlag, String imageHideUrl) {
        int yuan = Integer.parseInt(amount);
        return Map.of("id", id, "amount", amount, "amountShow", "¥" + amount, "crystal", String.valueOf(yuan * 10),
                "amountScore", String.valueOf(yuan * 100), "amountType", 1, "imageUrl", "",
                "imageHideUrl", imageHideUrl, "limitFlag", limitFlag);
    }

    private Object sign(String userId, JsonObject params) throws StandInServer.Refusal {
        Sign sign = sign(userId);
        int type = params.has("type") ? params.get("type").getAsInt() : 0;
        String key = params.has("key") ? params.get("key").getAsString() : "";
        if (type != 0) throw new StandInServer.Refusal(403, "进阶签到未解锁");
        synchronized (sign) {
            int day = sign.claimed;
            if (!key.equals("0_" + day) || LocalDate.now().equals(sign.last)) {
                throw new StandInServer.Refusal(400, "当前不可签到");
            }
            sign.claimed++;
            sign.last = LocalDate.now();
            server.user(userId).coin += reward(0, day);
            return Map.of("coin", server.user(userId).coin);
        }
    }
}
