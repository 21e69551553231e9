package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's community part: it keeps the posts and their praise in memory and
 * answers the feed by page (7 a page, top posts first, then the newest), the weekly praise rank,
 * praise, the praise list (10 a page), delete, pass, refuse, operate, top and cancel top; a
 * user's posts (for their coins), their edits and own list. The admin actions answer only a user
 * marked admin; a refusal keeps its reason.
 */
public class CommunityRoutes {

    /** The coins a post costs, sent with every post. */
    public static final int POST_COIN = 10;
    public static CommunityRoutes current;

    private final StandInServer server;
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private int lastId;

    public static class Post {
        public String communityId;
        public String userId;
        public String content;
        public String reason;
        public int status;
        public int hotStatus;
        public int state;
        public final List<Praise> praises = new ArrayList<>();
    }

    public static class Praise {
        final String userId;
        final long time;

        Praise(String userId, long time) {
            this.userId = userId;
            this.time = time;
        }
    }

    private CommunityRoutes(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        CommunityRoutes routes = current = new CommunityRoutes(server);
        server.route("community/list", (userId, params) -> routes.list(userId, params.get("page").getAsInt(), false));
        server.route("community/userPosts", (userId, params) -> routes.list(userId, params.get("page").getAsInt(), true));
        server.route("community/create", (userId, params) -> {
            if (userId == null) throw new StandInServer.Refusal(401, "请先登录");
            StandInServer.User user = server.user(userId);
            if (user.coin < POST_COIN) throw new StandInServer.Refusal(6, "金币不足");
            user.coin -= POST_COIN;
            return routes.add(userId, params.get("content").getAsString(), false).communityId;
        });
        server.route("community/edit", (userId, params) -> {
            Post post = routes.post(params);
            if (!post.userId.equals(userId)) throw new StandInServer.Refusal(2, "只能修改自己的帖子");
            return post.content = params.get("content").getAsString();
        });
        server.route("community/praiseRank", (userId, params) -> routes.rank(new HashMap<>()));
        server.route("community/praise", (userId, params) -> routes.praise(userId, routes.post(params)));
        server.route("community/praiseList", (userId, params) ->
                routes.praisers(routes.post(params), params.get("page").getAsInt()));
        server.route("community/delete", (userId, params) -> {
            Post post = routes.post(params);
            if (!post.userId.equals(userId)) throw new StandInServer.Refusal(2, "只能删除自己的帖子");
            return routes.posts.remove(post.communityId) != null;
        });
        server.route("community/pass", (userId, params) -> routes.adminPost(userId, params).status = 1);
        server.route("community/refuse", (userId, params) -> {
            Post post = routes.adminPost(userId, params);
            post.reason = params.get("reason").getAsString();
            return post.status = 2;
        });
        server.route("community/operate", (userId, params) -> {
            Post post = routes.adminPost(userId, params);
            if (params.get("type").getAsInt() == 2) return routes.posts.remove(post.communityId) != null;
            return post.state = 1 - post.state;
        });
        server.route("community/top", (userId, params) -> routes.adminPost(userId, params).hotStatus = 1);
        server.route("community/cancelTop", (userId, params) -> routes.adminPost(userId, params).hotStatus = 0);
    }

    /** Adds a post as its author would; new posts wait for review unless passed is true. */
    public synchronized Post add(String userId, String content, boolean passed) {
        Post post = new Post();
        post.communityId = String.valueOf(++lastId);
        post.userId = userId;
        post.content = content;
        post.status = passed ? 1 : 0;
        posts.put(post.communityId, post);
        return post;
    }

    public synchronized Post get(String communityId) {
        return posts.get(communityId);
    }

    private synchronized Post post(JsonObject params) throws StandInServer.Refusal {
        Post post = posts.get(params.get("communityId").getAsString());
        if (post == null) throw new StandInServer.Refusal(1, "帖子不存在");
        return post;
    }

    private Post adminPost(String userId, JsonObject params) throws StandInServer.Refusal {
        if (userId == null || !server.user(userId).admin) throw new StandInServer.Refusal(5, "没有管理权限");
        return post(params);
    }

    /** The feed, or only the user's own posts. */
    private synchronized Map<String, Object> list(String userId, int page, boolean own) {
        List<Post> shown = new ArrayList<>();
        for (Post post : posts.values()) if (post.status != 2 && (!own || post.userId.equals(userId))) shown.add(post);
        shown.sort(Comparator.comparingInt((Post p) -> -p.hotStatus).thenComparing(p -> -Integer.parseInt(p.communityId)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post post : shown.subList(Math.min(shown.size(), (page - 1) * 7), Math.min(shown.size(), page * 7))) {
            StandInServer.User author = server.user(post.userId);
            Map<String, Object> bean = new HashMap<>();
            bean.put("communityId", post.communityId);
            bean.put("userId", post.userId);
            bean.put("nickName", author.nickname);
            bean.put("userPic", author.userpic);
            bean.put("content", post.content);
            bean.put("coin", String.valueOf(POST_COIN));
            bean.put("status", post.status);
            bean.put("hotStatus", post.hotStatus);
            bean.put("state", post.state);
            bean.put("praiseNum", post.praises.size());
            bean.put("praiseStatus", post.praises.stream().anyMatch(p -> p.userId.equals(userId)));
            bean.put("praiseList", praisers(post, 1));
            list.add(bean);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("communityList", list);
        return rank(answer);
    }

    private synchronized Object praise(String userId, Post post) throws StandInServer.Refusal {
        if (post.status != 1) throw new StandInServer.Refusal(3, "帖子未通过审核");
        for (Praise praise : post.praises) {
            if (praise.userId.equals(userId)) throw new StandInServer.Refusal(4, "已点赞");
        }
        post.praises.add(new Praise(userId, System.currentTimeMillis()));
        return post.praises.size();
    }

    private synchronized List<Map<String, String>> praisers(Post post, int page) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Praise praise : post.praises.subList(Math.min(post.praises.size(), (page - 1) * 10), Math.min(post.praises.size(), page * 10))) {
            list.add(Map.of("nickName", server.user(praise.userId).nickname));
        }
        return list;
    }

    /**
     * The authors ranked by the praise their posts got since this Monday, the first ten, and the
     * week's total praise.
     */
    private synchronized Map<String, Object> rank(Map<String, Object> answer) {
        long monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Integer> byAuthor = new LinkedHashMap<>();
        int total = 0;
        for (Post post : posts.values()) {
            for (Praise praise : post.praises) {
                if (praise.time < monday) continue;
                byAuthor.merge(post.userId, 1, Integer::sum);
                total++;
            }
        }
        List<Map<String, Object>> rank = new ArrayList<>();
        byAuthor.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10).forEach(e -> {
            StandInServer.User user = server.user(e.getKey());
            rank.add(Map.of("userId", user.id, "nickName", user.nickname, "userPic", user.userpic, "praiseNum", e.getValue()));
        });
        answer.put("praiseList", rank);
        answer.put("totalPraiseNum", String.valueOf(total));
        return answer;
    }
}
