/*
 * Routes the Ttq room's game-socket answers to TtqRoomActivity by command name, and adds the
 * launch control for a given seat. Taking a seat and changing state come from GameRoomPresenter.
 * Answers after detachView are dropped, and unknown commands are ignored.
 */
package com.selrivel.mwbox.ui.game.ttq;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.ui.game.GameRoomPresenter;

import tools.DataRequest;

/**
 * The Ttq room over the game socket: enters the machine's room, takes a seat, launches the balls,
 * leaves the seat, and hands the server's answers to the screen (the score the screen sends
 * itself).
 */
public class TtqRoomPresenter extends GameRoomPresenter<TtqRoomActivity> {

    public static final int LAUNCH = 1;

    public void launch(int seat) {
        control(seat, LAUNCH);
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
                // Only the room snapshot refreshes coin and score along with the join result; a
                // seat update only redraws the join state.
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
                // Totals come first, so the result shows over the updated coin and score; the
                // argument order here is coin, then score.
                ScoreCoinBean result = DataRequest.GSON.fromJson(message, ScoreCoinBean.class);
                view.showCoinAndScore(result.coin, result.totalScore);
                view.showScoreResult(result);
                break;
            default:
        }
    }
}
