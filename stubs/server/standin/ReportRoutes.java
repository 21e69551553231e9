package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app server's reports desk (part of StandInServer): it takes a logged-in user's
 * report of another user or of a game room's player (with the machine's mac), and keeps the reports.
 */
public class ReportRoutes {

    public static class Report {
        public final String userId;
        public final String reportUserId;
        public final String reason;
        public final String content;
        public final String mac;

        Report(String userId, String reportUserId, String reason, String content, String mac) {
            this.userId = userId;
            this.reportUserId = reportUserId;
            this.reason = reason;
            this.content = content;
            this.mac = mac;
        }
    }

    /** The routes installed last, with the reports they took. */
    public static ReportRoutes current;
    public final List<Report> reports = new CopyOnWriteArrayList<>();

    static void install(StandInServer server) {
        current = new ReportRoutes();
        server.route("user/report", current::report);
    }

    private Object report(String userId, JsonObject params) throws StandInServer.Refusal {
        if (userId == null) throw new StandInServer.Refusal(401, "请先登录");
        String reason = text(params, "reason");
        if (reason.isEmpty()) throw new StandInServer.Refusal(1, "请选择举报原因");
        String reportUserId = text(params, "reportUserId");
        if (reportUserId.equals(userId)) throw new StandInServer.Refusal(2, "不能举报自己");
        reports.add(new Report(userId, reportUserId, reason, text(params, "content"), text(params, "mac")));
        return null;
    }

    private static String text(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
