package com.selrivel.mwbox.ui.game.tbj;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.game.TBJTaskBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import callback.SimpleCallback;
import mvp.BasePresenter;
import socket.GameManager;
import socket.MessageFactory;
import tools.DataRequest;

/**
 * The Tbj room over the game socket: enters the machine's room, sends the seat, the bets, the
 * task claims and the state that settles the round, and hands the server's answers to the screen;
 * the video's snapshots go to the app server.
 */
public class TbjPlayerPresenter extends BasePresenter<TbjPlayerActivity> implements GameManager.OnMessageListener {

    /** The machine's one seat. */
    public static final int SEAT = 0;

    public void enter(DeviceLitBean device) {
        GameManager game = GameManager.getInstance();
        game.bindDevice(device.gameMac, device.gameMac, device.gameName, device.gameType);
        game.addListener(this);
        game.send(MessageFactory.enter());
    }

    public void sit() {
        GameManager.getInstance().send(MessageFactory.sit(SEAT));
    }

    public void bet(int coins) {
        GameManager.getInstance().send(MessageFactory.bet(SEAT, coins));
    }

    public void tasks() {
        GameManager.getInstance().send(MessageFactory.tasks());
    }

    public void claimTask(int taskType) {
        GameManager.getInstance().send(MessageFactory.claimTask(taskType));
    }

    public void state(int state) {
        GameManager.getInstance().send(MessageFactory.buildState(state));
    }

    /** Sends a snapshot of the machine's video (a JPEG) to the app server. */
    public void upload(File file) {
        byte[] image;
        try {
            image = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return;
        }
        view.addRequest(new DataRequest("game/snapshot").put("mac", GameManager.getInstance().getMac())
                .put("image", Base64.encodeToString(image, Base64.NO_WRAP)), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
            }
        });
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
            case "sit":
                DeviceUserBaseBean room = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
                view.handleJoinResult(room, SEAT);
                if (room.ret == 1) view.updateAvatar(room);
                break;
            case "seat":
            case "result":
                view.handleLeaveResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class), SEAT);
                break;
            case "bet":
                if (message.get("ret").getAsInt() == 1) {
                    view.handleScoreCoin(false, DataRequest.GSON.fromJson(message, ScoreCoinBean.class));
                } else {
                    view.handleJoinResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class), SEAT);
                }
                break;
            case "tasks":
                List<TBJTaskBean> tasks = DataRequest.GSON.fromJson(message.get("list"), new TypeToken<List<TBJTaskBean>>() {
                }.getType());
                view.taskAdapter.setTasks(tasks);
                view.updateTotalScore(message.get("totalScore").getAsString(), message.get("coin").getAsString());
                break;
            case "tip":
                view.showTipDialog(message.get("mode").getAsInt());
                break;
            default:
        }
    }

    /** Leaves the room, and stops hearing it. */
    @Override
    public void detachView() {
        GameManager.getInstance().removeListener(this);
        GameManager.getInstance().send(MessageFactory.leave());
        super.detachView();
    }
}
