/*
 * Connects the team tab to two channels. From attachView to detachView it listens on the game
 * socket: the teamHall reply goes straight to the view, and the replies named in EVENTS are parsed
 * and posted on the default EventBus as MessageTeamBean with their code. Requests to the app
 * server go through send, which drops answers once the view is detached and shows refusals while
 * it is attached. Invite info comes back as event 1008, and an accepted invite becomes an
 * onTeamClick call on the view.
 */
package com.selrivel.mwbox.ui.team.user;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.bean.game.MessageTeamBean;
import com.selrivel.mwbox.bean.game.TeamBean;
import com.selrivel.mwbox.bean.game.TeamHallBean;
import com.selrivel.mwbox.bean.game.TeamInviteBean;
import com.selrivel.mwbox.bean.game.TeamInviteInfoBean;
import com.selrivel.mwbox.bean.game.TeamOtherBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.function.Consumer;

import callback.SimpleCallback;
import mvp.BasePresenter;
import socket.GameManager;
import tools.DataRequest;

/**
 * The team tab's presenter. While attached it takes the game socket's team replies: the hall goes
 * to the view, the others go out as MessageTeamBean events. Invite info and accepting an invite go
 * through the app server.
 */
public class TeamUserPresenter extends BasePresenter<TeamUserContract.View> implements GameManager.OnMessageListener {

    /** The socket replies posted as MessageTeamBean events, by their what. */
    private static final Map<String, Integer> EVENTS = Map.of("teamInfo", 1001, "inviteSwitch", 1002,
            "inviteUsers", 1003, "handleInvite", 1004, "joinTeam", 1004);

    @Override
    public void attachView(TeamUserContract.View view) {
        super.attachView(view);
        // Socket listening is tied to attachment, so replies stop once the view is detached.
        GameManager.getInstance().addListener(this);
    }

    @Override
    public void detachView() {
        GameManager.getInstance().removeListener(this);
        super.detachView();
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if ("teamHall".equals(cmd)) {
            if (view != null) view.showTeamHall(DataRequest.GSON.fromJson(message, TeamHallBean.class));
            return;
        }
        Integer what = EVENTS.get(cmd);
        if (what != null) {
            // Codes 1001 and 1003 (teamInfo, inviteUsers) parse as TeamInviteBean, and 1002 and
            // 1004 as TeamOtherBean. For example, a joinTeam reply becomes code 1004 with a
            // TeamOtherBean, the same as handleInvite.
            Class<?> type = what == 1001 || what == 1003 ? TeamInviteBean.class : TeamOtherBean.class;
            EventBus.getDefault().post(new MessageTeamBean(what, DataRequest.GSON.fromJson(message, type)));
        }
    }

    /**
     * Asks the app server for the user's invite state; it comes back as event 1008.
     */
    public void refreshInviteInfo() {
        // Without a login, no request is sent and no event follows.
        if (!App.getInstance().isLoggedIn()) return;
        send(new DataRequest("team/inviteInfo"), data -> EventBus.getDefault()
                .post(new MessageTeamBean(1008, DataRequest.GSON.fromJson(data, TeamInviteInfoBean.class))));
    }

    /**
     * Answers an invite (status 1 accepts); the server hands back the team and how to join it.
     */
    public void acceptInvite(String inviteUserId, int status, String pwd, boolean teamPublic, String teamNo) {
        DataRequest request = new DataRequest("team/accept").put("inviteUserId", inviteUserId).put("status", status)
                .put("pwd", pwd).put("teamPublic", teamPublic).put("teamNo", teamNo);
        send(request, data -> {
            // The answer must carry team, privateCode, needPwd and vipSign. The view is non-null
            // here because send checks it first.
            JsonObject answer = JsonParser.parseString(data).getAsJsonObject();
            view.onTeamClick(DataRequest.GSON.fromJson(answer.get("team"), TeamBean.class),
                    answer.get("privateCode").getAsString(), answer.get("needPwd").getAsBoolean(),
                    answer.get("vipSign").getAsBoolean());
        });
    }

    /**
     * Hands the answer on while the view is attached; a refusal shows its message.
     */
    private void send(DataRequest request, Consumer<String> onSuccess) {
        request.execute(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // Answers can arrive after detachView, so both paths check the view.
                if (view != null) onSuccess.accept(data);
            }

            @Override
            public void onError(String msg) {
                if (view != null) view.showMessage(msg);
            }
        });
    }
}
