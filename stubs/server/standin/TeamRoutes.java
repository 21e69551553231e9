package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.TeamAwardBean;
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
 * and joinTeam (ret 1 with the invite's new state, or ret 2 with msg), teamList (the teams, of a
 * game unless 0), createTeam (the user's new team; ret 2 with msg for a user in a team). App
 * server: team/inviteInfo, team/accept (the team and how to join it), team/awards and
 * team/awardClaim (the awards of the user's team play, each claimed once for its coins). A user is
 * in one team, the one joined or created last; the rounds a member settles count to its team play.
 */
public class TeamRoutes {

    public static final int PAGE = 10;
    private static final String[] REALMS = {"青铜", "白银", "黄金", "钻石"};
    /** The team awards: the team play (score) each needs and its coins. */
    private static final int[][] AWARDS = {{100, 20}, {500, 50}, {1000, 100}};
    private static final Gson GSON = new Gson();
    public static TeamRoutes current;

    public static class Team {
        public final String teamNo;
        public final String captain;
        public final int gameType;
        /** A team that is not open is joined with its code (or the captain's invite). */
        public boolean open = true;
        public String code = "";
        /** The score its members won in rounds they settled while in it. */
        public long score;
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
    /** Each user's team. */
    public final Map<String, Team> mine = new ConcurrentHashMap<>();
    /** The awards claimed, as user#team#award. */
    private final Set<String> claimed = ConcurrentHashMap.newKeySet();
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
        routes.on("teamList", (userId, msg) -> {
            int gameType = msg.get("gameType").getAsInt();
            List<TeamBean> list = new ArrayList<>();
            for (Team team : routes.teams.values()) {
                if (gameType == 0 || team.gameType == gameType) list.add(routes.bean(team));
            }
            return Map.of("teams", list);
        });
        routes.on("createTeam", (userId, msg) -> {
            if (routes.mine.containsKey(userId)) return answer(2, "已在队伍 " + routes.mine.get(userId).teamNo + " 中");
            int n = routes.teams.size() + 1;
            while (routes.teams.containsKey("T" + n)) n++;
            Team team = routes.team("T" + n, userId, msg.get("gameType").getAsInt());
            team.code = msg.get("code").getAsString();
            team.open = team.code.isEmpty();
            return Map.of("ret", 1, "teamNo", team.teamNo);
        });
        for (String cmd : new String[]{"state", "leave"}) {
            GameSocketServer.Command command = server.socket.command(cmd);
            server.socket.on(cmd, (client, msg) -> {
                Team team = client.userId == null ? null : routes.mine.get(client.userId);
                long before = team == null ? 0 : server.user(client.userId).score;
                command.run(client, msg);
                if (team != null) team.score += server.user(client.userId).score - before;
            });
        }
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
        server.route("team/awards", (userId, params) -> routes.awards(loggedIn(userId)));
        server.route("team/awardClaim", (userId, params) -> {
            TeamAwardBean award = routes.awards(loggedIn(userId)).get(params.get("awardId").getAsInt());
            if (award.status != 1) throw new StandInServer.Refusal(1, award.status == 2 ? "奖励已领取" : "奖励未达成");
            routes.claimed.add(userId + "#" + routes.mine.get(userId).teamNo + "#" + award.awardId);
            server.user(userId).coin += award.coin;
            return routes.awards(userId);
        });
    }

    /** A team of the captain's. */
    public Team team(String teamNo, String captain, int gameType) {
        Team team = new Team(teamNo, captain, gameType);
        teams.put(teamNo, team);
        mine.put(captain, team);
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
        bean.teamNo = mine.containsKey(userId) ? mine.get(userId).teamNo : null;
        return bean;
    }

    private TeamBean bean(Team team) {
        TeamBean bean = new TeamBean();
        bean.teamNo = team.teamNo;
        bean.gameType = team.gameType;
        bean.nickName = server.user(team.captain).nickname;
        bean.memberNum = team.members.size();
        bean.teamPublic = team.open ? 1 : 0;
        return bean;
    }

    /** The awards of the user's team play, by index: 0 not reached, 1 to claim, 2 claimed. */
    private List<TeamAwardBean> awards(String userId) {
        Team team = mine.get(userId);
        List<TeamAwardBean> awards = new ArrayList<>();
        for (int i = 0; i < AWARDS.length; i++) {
            TeamAwardBean award = new TeamAwardBean();
            award.awardId = i;
            award.score = AWARDS[i][0];
            award.coin = AWARDS[i][1];
            award.teamScore = team == null ? 0 : team.score;
            award.status = award.teamScore < award.score ? 0 : claimed.contains(userId + "#" + team.teamNo + "#" + i) ? 2 : 1;
            awards.add(award);
        }
        return awards;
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

    /** Joins the team, leaving the user's old one; the invite to it that the user accepted is marked so. */
    private TeamOtherBean join(String userId, String teamNo, String code) {
        Team team = teams.get(teamNo);
        if (team == null) return answer(2, "队伍不存在");
        Invite invite = accepted.get(userId);
        if (invite != null && (invite.team != team || invite.status != 0)) invite = null;
        if (!team.open && !team.code.equals(code)) return answer(2, "队伍口令错误");
        Team old = mine.put(userId, team);
        if (old != null && old != team) old.members.remove(userId);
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
