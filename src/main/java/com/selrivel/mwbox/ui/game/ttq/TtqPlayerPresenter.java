/*
 * Turns the single-seat Ttq screen's actions into game-socket requests on seat 0. It routes each
 * socket answer, by its command name, to the matching screen handler. Answers that arrive after
 * detachView are dropped, and unknown commands are ignored.
 */
package com.selrivel.mwbox.ui.game.ttq;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.ui.game.GameRoomPresenter;

import tools.DataRequest;

/**
 * The Ttq (jumping ball) machine's single seat over the game socket: enters the machine's room,
 * takes the seat, launches the balls, settles, and hands the server's answers to the screen.
 */
public class TtqPlayerPresenter extends GameRoomPresenter<TtqPlayerActivity> {

    /** The machine's seat, and its control that launches a ball. */
    public static final int SEAT = 0;
    public static final int LAUNCH = 1;

    public void sit() {
        sit(SEAT);
    }

    public void launch() {
        control(SEAT, LAUNCH);
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        if (view == null) return;
        switch (cmd) {
            case "room":
            case "sit":
                // Both the room snapshot and the seat-taken answer go to the same enter handler.
                view.handleEnterResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "seat":
                view.handleUpdateResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "scoreCoin":
                view.updateScoreCoin(DataRequest.GSON.fromJson(message, ScoreCoinBean.class));
                break;
            case "result":
                // Totals are updated before the result is shown, so the result appears over the
                // new score and coins; the argument order here is score, then coin.
                ScoreCoinBean result = DataRequest.GSON.fromJson(message, ScoreCoinBean.class);
                view.updateTotals(result.totalScore, result.coin);
                view.showResult(result);
                break;
            default:
        }
    }
}
