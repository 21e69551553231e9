package com.selrivel.mwbox.ui.game.ttq;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;

import mvp.BasePresenter;
import socket.GameManager;
import socket.MessageFactory;
import tools.DataRequest;

/**
 * The Ttq room over the game socket: enters the machine's room, takes a seat, launches the balls,
 * leaves the seat, and hands the server's answers to the screen (the score the screen sends
 * itself).
 */
public class TtqRoomPresenter extends BasePresenter<TtqRoomActivity> implements GameManager.OnMessageListener {

    public static final int LAUNCH = 1;

    public void enter(DeviceLitBean device) {
        GameManager game = GameManager.getInstance();
        game.bindDevice(device.gameMac, device.gameMac, device.gameName, device.gameType);
        game.addListener(this);
        game.send(MessageFactory.enter());
    }

    public void sit(int seat) {
        GameManager.getInstance().send(MessageFactory.sit(seat));
    }

    public void launch(int seat) {
        GameManager.getInstance().send(MessageFactory.control(seat, LAUNCH));
    }

    /** 1 leaves the seat, which settles the round. */
    public void state(int state) {
        GameManager.getInstance().send(MessageFactory.buildState(state));
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
                DeviceUserBaseBean room = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
                view.handleJoinResult(room);
                view.showCoinAndScore(room.coin, room.totalScore);
                break;
            case "seat":
                view.handleJoinResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "sit":
            case "score":
                view.handleBetResponse(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "result":
                ScoreCoinBean result = DataRequest.GSON.fromJson(message, ScoreCoinBean.class);
                view.showCoinAndScore(result.coin, result.totalScore);
                view.showScoreResult(result);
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
