package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in app server routes for the gift packs (part of {@link StandInServer}): the six panels of
 * the gift dialog, the sign claims, the pay channels, the recharge options and orders. Each user has a
 * regular sign list of seven days, claimed in order, one a day; a claimed day stays claimed and pays
 * its coins. The advanced list is claimed the same way once its pack is bought. An order is kept
 * with its user and the price of the catalogue; it is paid only when the pay service says so
 * ({@link #paid}), and then gives what it bought.
 */
public class GiftRoutes {

    static final int DAYS = 7;
    /** What can be bought: the price of each chargeId. */
    static final Map<String, String> CATALOGUE = Map.of("sign_advanced", "6", "welfare_day", "6", "new_user_0", "1",
            "new_user_1", "6", "new_user_2", "30", "1", "6", "2", "30", "3", "68", "4", "128");
    /** The routes installed last. */
    public static GiftRoutes current;

    /** One user's sign lists (0 regular, 1 advanced): days claimed and the date of the last claim; the packs bought. */
    static class Sign {
        final long since = System.currentTimeMillis();
        final int[] claimed = new int[2];
        final LocalDate[] last = new LocalDate[2];
        final Set<String> bought = ConcurrentHashMap.newKeySet();
    }

    /** An order: who buys what, and whether it is paid. */
    static class Order {
        final String userId;
        final String chargeId;
        boolean paid;

        Order(String userId, String chargeId) {
            this.userId = userId;
            this.chargeId = chargeId;
        }
    }

    private final StandInServer server;
    private final Map<String, Sign> signs = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();
    private final Map<String, Order> placed = new ConcurrentHashMap<>();
    /** The prepayId of each user's last order. */
    public final Map<String, String> lastOrder = new ConcurrentHashMap<>();

    private GiftRoutes(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        GiftRoutes gifts = new GiftRoutes(server);
        current = gifts;
        server.route("gift/all", (userId, params) -> gifts.all(userId));
        server.route("gift/sign", gifts::sign);
        server.route("pay/channels", (userId, params) -> List.of(Map.of("payType", 1, "payName", "微信支付")));
        server.route("pay/order", gifts::order);
        server.route("pay/deposits", (userId, params) -> gifts.cards(gifts.sign(userId)));
    }

    /**
     * Makes an order and answers what the app hands to WeChat for it.
     */
    private Object order(String userId, JsonObject params) throws StandInServer.Refusal {
        Sign sign = sign(userId);
        if (!params.has("chargeId") || params.get("chargeId").isJsonNull() || !params.has("amount")) {
            throw new StandInServer.Refusal(400, "缺少必要参数");
        }
        String chargeId = params.get("chargeId").getAsString();
        if (!params.get("amount").getAsString().equals(CATALOGUE.get(chargeId))) {
            throw new StandInServer.Refusal(400, "商品不存在");
        }
        if (chargeId.equals("3") || sign.bought.contains(chargeId)) throw new StandInServer.Refusal(3, "已售罄");
        String prepayId = "wx" + orders.incrementAndGet();
        placed.put(prepayId, new Order(userId, chargeId));
        lastOrder.put(userId, prepayId);
        String nonce = Long.toHexString(System.nanoTime());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepayId and sign here are made locally: the prepayId is "wx" plus a counter, and
        // the sign is only a hex hash of prepayId, nonce and time. WeChat Pay itself issues the
        // prepayId and expects a sign made with the merchant's key, so the WeChat SDK would not
        // take these values as a real payment.
        return Map.of("appId", "wx_mwbox", "partnerId", "mwbox", "prepayId", prepayId, "nonceStr", nonce,
                "timeStamp", time, "packageValue", "Sign=WXPay",
                "sign", Integer.toHexString((prepayId + nonce + time).hashCode()));
    }

    /**
     * The pay service's notice that the order is paid: the user gets what it bought, once.
     */
    public void paid(String prepayId) {
        Order order = placed.get(prepayId);
        if (order == null || order.paid) return;
        order.paid = true;
        StandInServer.User user = server.user(order.userId);
        signs.computeIfAbsent(order.userId, id -> new Sign()).bought.add(order.chargeId);
        int yuan = Integer.parseInt(CATALOGUE.get(order.chargeId));
        if (order.chargeId.equals("welfare_day")) {
            user.coin += 660;// the coins of its day 1
        } else if (order.chargeId.startsWith("new_user_")) {
            user.score += yuan * 120;
        } else if (!order.chargeId.equals("sign_advanced")) {
            user.coin += yuan * 10;
            user.score += yuan * 100;
        }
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
                "signDay", 1, "chargeFlag", sign.bought.contains("welfare_day"));
        return Map.of("newUserBirthday", info, "welfare", welfare, "cards", cards(sign));
    }

    /** The first-charge cards, which are also the recharge options; a bought card is sold out. */
    private List<Object> cards(Sign sign) {
        String sold = System.getProperty("mwbox.server") + "sold.png";
        List<Object> cards = new ArrayList<>();
        for (String id : new String[]{"1", "2", "3", "4"}) {
            boolean bought = id.equals("3") || sign.bought.contains(id);
            cards.add(card(id, CATALOGUE.get(id), !bought, bought ? sold : ""));
        }
        return cards;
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
                    "discounts", (8 - i) + "折", "limitFlag", !sign.bought.contains("new_user_" + i)));
        }
        return Map.of("imageUrl", "", "endTime", sign.since + 3 * 24 * 3600 * 1000L, "gifts", gifts);
    }

    private static List<Object> days(Sign sign, int type) {
        List<Object> days = new ArrayList<>();
        boolean today = LocalDate.now().equals(sign.last[type]);
        boolean open = type == 0 || sign.bought.contains("sign_advanced");
        for (int i = 0; i < DAYS; i++) {
            // 2 claimed, 1 today's, 4 not yet; an advanced list not bought: 0.
            int flag = !open ? 0 : i < sign.claimed[type] ? 2 : i == sign.claimed[type] && !today ? 1 : 4;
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
        if (type != 0 && (type != 1 || !sign.bought.contains("sign_advanced"))) throw new StandInServer.Refusal(403, "进阶签到未解锁");
        synchronized (sign) {
            int day = sign.claimed[type];
            if (!key.equals(type + "_" + day) || LocalDate.now().equals(sign.last[type])) {
                throw new StandInServer.Refusal(400, "当前不可签到");
            }
            sign.claimed[type]++;
            sign.last[type] = LocalDate.now();
            server.user(userId).coin += reward(type, day);
            return Map.of("coin", server.user(userId).coin);
        }
    }
}
