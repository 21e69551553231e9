/*
 * Translates between the Tbj screen and the game socket for the machine's one seat. The sending
 * methods wrap MessageFactory messages, or the inherited sit, around SEAT. onMessage parses each
 * command's JSON with the shared GSON into a bean and calls the screen, in some cases choosing the
 * bean by ret first. The task list goes straight into the screen's taskAdapter, which shows it.
 */
package com.selrivel.mwbox.ui.game.tbj;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.game.TBJTaskBean;
import com.selrivel.mwbox.ui.game.GameRoomPresenter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import socket.MessageFactory;
import tools.DataRequest;

/**
 * The Tbj room over the game socket: enters the machine's room, sends the seat, the bets, the
 * task claims and the state that settles the round, and hands the server's answers to the screen;
 * the video's snapshots go to the app server.
 */
public class TbjPlayerPresenter extends GameRoomPresenter<TbjPlayerActivity> {

    /** The machine's one seat. */
    public static final int SEAT = 0;

    public void sit() {
        // The inherited sit is given SEAT explicitly.
        sit(SEAT);
    }

    public void bet(int coins) {
        // Every bet goes to SEAT, whatever the screen's layout.
        send(MessageFactory.bet(SEAT, coins));
    }

    public void tasks() {
        send(MessageFactory.tasks());
    }

    public void claimTask(int taskType) {
        send(MessageFactory.claimTask(taskType));
    }

    /** Sends a snapshot of the machine's video (a JPEG) to the app server. */
    public void upload(File file) {
        try {
            // The request is handed to the screen's addRequest with NO_ANSWER rather than being
            // executed here.
            view.addRequest(snapshot(file), NO_ANSWER);
        } catch (IOException e) {
            // the frame is gone: no snapshot this time
        }
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
            case "sit":
                // room and sit share one handling: the join result always reaches the screen, and
                // the avatar is updated only on ret 1.
                DeviceUserBaseBean room = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
                view.handleJoinResult(room, SEAT);
                if (room.ret == 1) view.updateAvatar(room);
                break;
            case "seat":
            case "result":
                // Both a seat change and a round's result are treated as leaving the seat.
                view.handleLeaveResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class), SEAT);
                break;
            case "bet":
                // ret is read before parsing to choose the bean: 1 updates score and coins, and
                // anything else goes back as a join result.
                if (message.get("ret").getAsInt() == 1) {
                    view.handleScoreCoin(false, DataRequest.GSON.fromJson(message, ScoreCoinBean.class));
                } else {
                    view.handleJoinResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class), SEAT);
                }
                break;
            case "tasks":
                // The list is parsed with a TypeToken, because a generic List type cannot be given
                // as a class literal.
                List<TBJTaskBean> tasks = DataRequest.GSON.fromJson(message.get("list"), new TypeToken<List<TBJTaskBean>>() {
                }.getType());
                view.taskAdapter.setTasks(tasks);
                // The totals are read as strings from the same message as the tasks.
                view.updateTotalScore(message.get("totalScore").getAsString(), message.get("coin").getAsString());
                break;
            case "tip":
                // The mode number is passed to the dialog as it comes.
                view.showTipDialog(message.get("mode").getAsInt());
                break;
            default:
        }
    }
}
