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
 * The Ttq (jumping ball) machine's single seat over the game socket: enters the machine's room,
 * takes the seat, launches the balls, settles, and hands the server's answers to the screen.
 */
public class TtqPlayerPresenter extends BasePresenter<TtqPlayerActivity> implements GameManager.OnMessageListener {

    /** The machine's seat, and its control that launches a ball. */
    public static final int SEAT = 0;
    public static final int LAUNCH = 1;

    public void enter(DeviceLitBean device) {
        GameManager game = GameManager.getInstance();
        game.bindDevice(device.gameMac, device.gameMac, device.gameName, device.gameType);
        game.addListener(this);
        game.send(MessageFactory.enter());
    }

    public void sit() {
        GameManager.getInstance().send(MessageFactory.sit(SEAT));
    }

    public void launch() {
        GameManager.getInstance().send(MessageFactory.control(SEAT, LAUNCH));
    }

    /** 1 leaves the seat, 2 the time is up: either settles the round. */
    public void state(int state) {
        GameManager.getInstance().send(MessageFactory.buildState(state));
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
            case "sit":
                view.handleEnterResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "seat":
                view.handleUpdateResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "scoreCoin":
                view.updateScoreCoin(DataRequest.GSON.fromJson(message, ScoreCoinBean.class));
                break;
            case "result":
                ScoreCoinBean result = DataRequest.GSON.fromJson(message, ScoreCoinBean.class);
                view.updateTotals(result.totalScore, result.coin);
                view.showResult(result);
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
