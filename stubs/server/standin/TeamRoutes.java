package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamHallBean;
import com.selrivel.mwbox.bean.game.TeamInviteBean;
import com.selrivel.mwbox.bean.game.TeamInviteInfoBean;
import com.selrivel.mwbox.bean.game.TeamInviteUserBean;
import com.selrivel.mwbox.bean.game.TeamOtherBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

/**
 * Stand-in for the team part of the operator's servers (not rebuilt): the game socket's team
 * commands and the app server's team routes, over one state in memory: the teams, the invites
 * each user got (newest first, 10 a page), each user's invite switch (0 takes invites, 1 turns
 * them away), team cards and real-name check. Socket commands, each answered under its own cmd:
 * teamHall, teamInfo (switch and first page), inviteSwitch, inviteUsers (a page), handleInvite
 * and joinTeam (ret 1 with the invite's new state, or ret 2 with msg). App server: team/inviteInfo,
 * team/accept (the team and how to join it).
 */
public class TeamRoutes {

    public static final int PAGE = 10;
    private static final String[] REALMS = {"青铜", "白银", "黄金", "钻石"};
    private static final Gson GSON = new Gson();
    public static TeamRoutes current;

    public static class Team {
        public final String teamNo;
        public final String captain;
        public final int gameType;
        /** A team that is not open is joined with its code (or the captain's invite). */
        public boolean open = true;
        public String code = "";
        public final Set<String> members = ConcurrentHashMap.newKeySet();

        Team(String teamNo, String captain, int gameType) {
            this.teamNo = teamNo;
            this.captain = captain;
            this.gameType = gameType;
            members.add(captain);
        }
    }

    static class Invite {
        final String from;
        final String to;
        final Team team;
        int status;

        Invite(String from, String to, Team team) {
            this.from = from;
            this.to = to;
            this.team = team;
        }
    }

    public final StandInServer server;
    public final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final List<Invite> invites = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> switches = new ConcurrentHashMap<>();
    public final Map<String, Integer> cards = new ConcurrentHashMap<>();
    /** The invite each user accepted (team/accept), until the team is joined. */
    private final Map<String, Invite> accepted = new ConcurrentHashMap<>();
    /** The users who have not passed the real-name check. */
    public final Set<String> unverified = ConcurrentHashMap.newKeySet();

    private TeamRoutes(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        TeamRoutes routes = current = new TeamRoutes(server);
        routes.on("teamHall", (userId, msg) -> routes.hall(userId));
        routes.on("teamInfo", (userId, msg) -> {
            TeamInviteBean bean = new TeamInviteBean();
            bean.inviteSwitch = routes.switches.getOrDefault(userId, 0);
            bean.inviteUserInfo = routes.page(userId, 1);
            return bean;
        });
        routes.on("inviteUsers", (userId, msg) -> {
            TeamInviteBean bean = new TeamInviteBean();
            bean.resultList = routes.page(userId, msg.get("page").getAsInt());
            return bean;
        });
        routes.on("inviteSwitch", (userId, msg) -> {
            routes.switches.put(userId, msg.get("on").getAsInt());
            TeamOtherBean bean = answer(1, null);
            bean.inviteSwitch = msg.get("on").getAsInt();
            return bean;
        });
        routes.on("handleInvite", (userId, msg) -> {
            Invite invite = routes.pending(msg.get("inviteUserId").getAsString(), userId, null);
            return invite == null ? answer(2, "邀请已处理") : routes.answered(invite, msg.get("answer").getAsInt());
        });
        routes.on("joinTeam", (userId, msg) -> routes.join(userId, msg.get("teamNo").getAsString(),
                msg.get("code").getAsString()));
        server.route("team/inviteInfo", (userId, params) -> routes.inviteInfo(loggedIn(userId)));
        server.route("team/accept", (userId, params) -> {
            Invite invite = routes.pending(params.get("inviteUserId").getAsString(), loggedIn(userId),
                    params.get("teamNo").getAsString());
            if (invite == null) throw new StandInServer.Refusal(1, "邀请已失效");
            routes.accepted.put(userId, invite);
            TeamBean team = new TeamBean();
            team.teamNo = invite.team.teamNo;
            team.gameType = invite.team.gameType;
            return Map.of("team", team, "privateCode", invite.team.code,
                    "needPwd", !invite.team.open && !invite.from.equals(invite.team.captain)
                            && !invite.team.code.equals(params.get("pwd").getAsString()),
                    "vipSign", !routes.unverified.contains(userId));
        });
    }

    /** A team of the captain's. */
    public Team team(String teamNo, String captain, int gameType) {
        Team team = new Team(teamNo, captain, gameType);
        teams.put(teamNo, team);
        return team;
    }

    /** A member of the team invites a user; false when the user's switch turns invites away. */
    public boolean invite(String from, String to, String teamNo) {
        if (switches.getOrDefault(to, 0) != 0) return false;
        invites.add(0, new Invite(from, to, teams.get(teamNo)));
        return true;
    }

    /** A socket command of a logged-in user, answered under the same cmd. */
    private void on(String cmd, BiFunction<String, JsonObject, Object> answer) {
        server.socket.on(cmd, (client, msg) -> {
            if (client.userId != null) client.send(cmd, GSON.toJsonTree(answer.apply(client.userId, msg)).getAsJsonObject());
        });
    }

    private TeamHallBean hall(String userId) {
        StandInServer.User user = server.user(userId);
        TeamHallBean bean = new TeamHallBean();
        bean.gameCoin = String.valueOf(user.coin);
        bean.gameScore = String.valueOf(user.score);
        bean.grade = String.valueOf(user.score / 1000 + 1);
        bean.rankName = REALMS[(int) Math.min(user.score / 1000, REALMS.length - 1)];
        bean.rankIndex = String.valueOf(1 + server.users().stream().filter(u -> u.score > user.score).count());
        bean.coinRankIndex = String.valueOf(1 + server.users().stream().filter(u -> u.coin > user.coin).count());
        bean.teamCardNum = String.valueOf(cards.getOrDefault(userId, 0));
        bean.rankImageBig = "";
        return bean;
    }

    private List<TeamInviteUserBean> page(String userId, int page) {
        List<TeamInviteUserBean> rows = new ArrayList<>();
        for (Invite invite : invites) if (invite.to.equals(userId)) rows.add(row(invite));
        return rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
    }

    private TeamInviteUserBean row(Invite invite) {
        TeamInviteUserBean row = new TeamInviteUserBean();
        row.inviteUserId = invite.from;
        row.nickName = server.user(invite.from).nickname;
        row.teamNo = invite.team.teamNo;
        row.teamPublic = invite.team.open ? 1 : 0;
        row.inviteStatus = invite.status;
        return row;
    }

    /** The pending invite from that user (to that team, unless null). */
    private Invite pending(String from, String to, String teamNo) {
        for (Invite invite : invites) {
            if (invite.status == 0 && invite.from.equals(from) && invite.to.equals(to)
                    && (teamNo == null || invite.team.teamNo.equals(teamNo))) return invite;
        }
        return null;
    }

    private TeamOtherBean answered(Invite invite, int status) {
        invite.status = status;
        TeamOtherBean bean = answer(1, null);
        bean.changeUserId = invite.from;
        bean.changeInviteStatus = status;
        return bean;
    }

    /** Joins the team; the invite to it that the user accepted is marked so. */
    private TeamOtherBean join(String userId, String teamNo, String code) {
        Team team = teams.get(teamNo);
        if (team == null) return answer(2, "队伍不存在");
        Invite invite = accepted.get(userId);
        if (invite != null && (invite.team != team || invite.status != 0)) invite = null;
        if (!team.open && !team.code.equals(code)) return answer(2, "队伍口令错误");
        team.members.add(userId);
        accepted.remove(userId);
        return invite == null ? answer(1, null) : answered(invite, 1);
    }

    private TeamInviteInfoBean inviteInfo(String userId) {
        TeamInviteInfoBean bean = new TeamInviteInfoBean();
        TeamInviteBean waiting = new TeamInviteBean();
        waiting.inviteSwitch = switches.getOrDefault(userId, 0);
        waiting.inviteUserInfo = new ArrayList<>();
        for (Invite invite : invites) {
            if (!invite.to.equals(userId)) continue;
            if (invite.status == 0) waiting.inviteUserInfo.add(row(invite));
            if (invite.status == 1 && invite.team.members.contains(userId)) bean.inviteUser = row(invite);
        }
        if (!waiting.inviteUserInfo.isEmpty()) bean.userInviteInfo = waiting;
        return bean;
    }

    private static TeamOtherBean answer(int ret, String msg) {
        TeamOtherBean bean = new TeamOtherBean();
        bean.ret = ret;
        bean.msg = msg;
        return bean;
    }

    private static String loggedIn(String userId) throws StandInServer.Refusal {
        if (userId == null) throw new StandInServer.Refusal(401, "请先登录");
        return userId;
    }
}
