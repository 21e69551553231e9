package com.selrivel.mwbox.ui.game.dz;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceLitBean;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.sh.DzMsgBean;

import mvp.BasePresenter;
import socket.GameManager;
import socket.MessageFactory;
import tools.DataRequest;

/**
 * The Dz room over the game socket: enters the machine's room, sends the player's seat, controls
 * and states, and hands the server's answers to the screen.
 */
public class DzPlayerPresenter extends BasePresenter<DzPlayerActivity> implements GameManager.OnMessageListener {

    /** The Dz controls: a launch, the left and the right flipper. */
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

    public void control(int seat, int action) {
        GameManager.getInstance().send(MessageFactory.control(seat, action));
    }

    public void state(int state) {
        GameManager.getInstance().send(MessageFactory.buildState(state));
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
                DeviceUserBaseBean room = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
                view.updateRoomInfo(room);
                view.handleJoinResult(room);
                view.updateScoreAndCoin(room.totalScore, room.coin);
                view.onLoadData(0);
                break;
            case "sit":
                view.handleEnterResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "seat":
                view.handleJoinResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "msg":
                view.showMsgDialog(DataRequest.GSON.fromJson(message, DzMsgBean.class));
                break;
            case "result":
                view.showResult(DataRequest.GSON.fromJson(message, ScoreCoinBean.class));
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
