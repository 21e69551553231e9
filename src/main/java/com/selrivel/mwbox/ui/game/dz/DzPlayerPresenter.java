/*
 * Routes the game socket's incoming messages, by command name, to the Dz screen after parsing each
 * JSON body with the shared Gson. The outgoing calls (enter, sit, control, state) are made by the
 * activity; the answers come back here through onMessage. A message that arrives after the view is
 * detached is ignored.
 */
package com.selrivel.mwbox.ui.game.dz;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.sh.DzMsgBean;
import com.selrivel.mwbox.ui.game.GameRoomPresenter;

import tools.DataRequest;

/**
 * The Dz room over the game socket: enters the machine's room, sends the player's seat, controls
 * and states, and hands the server's answers to the screen.
 */
public class DzPlayerPresenter extends GameRoomPresenter<DzPlayerActivity> {

    /** The Dz controls: a launch, the left and the right flipper. */
    public static final int LAUNCH = 1;

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
                // One room answer feeds four steps in order: room info, join result, score and
                // coin, then onLoadData(0).
                DeviceUserBaseBean room = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
                view.updateRoomInfo(room);
                view.handleJoinResult(room);
                view.updateScoreAndCoin(room.totalScore, room.coin);
                view.onLoadData(0);
                break;
            case "sit":
                // An answer to sit goes to handleEnterResult, while a seat change goes to
                // handleJoinResult, the same handler the room answer uses.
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
            // Commands not listed above are dropped without error.
            default:
        }
    }
}
