package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's login routes: it checks a phone, issues a code per phone (the SMS a
 * user would read; tests read it with {@link #smsOf}), accepts only that code, and logs in by
 * WeChat openid. A user is made at the first login of a phone or openid.
 */
public class LoginRoutes {

    private static LoginRoutes current;

    private final StandInServer server;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The user id of each phone (key "p" + phone) and of each openid (key "w" + openid). */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Random random = new Random();

    private LoginRoutes(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        LoginRoutes routes = current = new LoginRoutes(server);
        server.route("user/checkPhone", (userId, params) -> {
            phone(params);
            return null;
        });
        server.route("user/sendSms", (userId, params) -> {
            routes.codes.put(phone(params), String.format("%06d", routes.random.nextInt(1000000)));
            return null;
        });
        server.route("user/login", (userId, params) -> routes.login(params));
        server.route("user/wxLogin", (userId, params) -> routes.wxLogin(params));
    }

    /** The code last sent to the phone, or null. */
    public static String smsOf(String phone) {
        return current.codes.get(phone);
    }

    private static String text(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String phone(JsonObject params) throws StandInServer.Refusal {
        String phone = text(params, "phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new StandInServer.Refusal(1, "手机号格式不正确");
        return phone;
    }

    private Object login(JsonObject params) throws StandInServer.Refusal {
        String phone = phone(params);
        String code = codes.get(phone);
        if (code == null) throw new StandInServer.Refusal(1, "请先获取验证码");
        if (!code.equals(text(params, "code"))) throw new StandInServer.Refusal(1, "验证码错误");
        codes.remove(phone);
        StandInServer.User user = user("p" + phone);
        user.phone = phone;
        return answer(user);
    }

    private Object wxLogin(JsonObject params) throws StandInServer.Refusal {
        String openId = text(params, "openId");
        if (text(params, "token").isEmpty() || openId.isEmpty()) throw new StandInServer.Refusal(1, "微信授权无效");
        return answer(user("w" + openId));
    }

    private StandInServer.User user(String key) {
        String id = userIds.computeIfAbsent(key, k -> String.valueOf(10001 + userIds.size()));
        return server.user(id);
    }

    private static Map<String, Object> answer(StandInServer.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.id);
        data.put("nickName", user.nickname);
        data.put("userPic", user.userpic);
        data.put("real", false); // no real-name check here
        data.put("loginNotice", user.loginNotice);
        return data;
    }
}
