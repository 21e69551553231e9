/*
 * Translates between the Mgc screen and the game socket. For outgoing traffic, the screen calls
 * the inherited sit, control and state methods with the constants here. For incoming traffic,
 * onMessage parses each command's JSON with the shared GSON into a bean and calls the screen,
 * always for the screen's own seatIndex. Snapshots go out as the inherited snapshot request with
 * sessionId and flag added.
 */
package com.selrivel.mwbox.ui.game.mgc;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.bean.sh.ShMsgBean;
import com.selrivel.mwbox.ui.game.GameRoomPresenter;

import java.io.File;

import socket.GameManager;
import tools.DataRequest;

/**
 * The Mgc room over the game socket: enters the machine's room, sends the player's seat, controls
 * and states, hands the server's answers to the screen, and sends the screen's snapshots to the
 * app server ("game/snapshot").
 */
public class MgcPlayerPresenter extends GameRoomPresenter<MgcPlayerActivity> {

    /** The Mgc controls: a shot, adding fuel (a bet of coins for more shots), the launcher held
     * (LAUNCH + 1 pressed, + 2 let go) and the joystick (ROCKER let go, ROCKER + 1 + direction). */
    public static final int FIRE = 1;
    /**
     * Worked: the joystick's left (direction 2) becomes 23 and its release 20, while the
     * launcher's press and release become 11 and 12.
     */
    public static final int ADD_HY = 5;
    public static final int LAUNCH = 10;
    public static final int ROCKER = 20;

    /** Sends a snapshot of the machine (flag 1 on entering, 0 at a round's end) to the app server. */
    public void uploadSnapshot(File file, String sessionId, int flag) {
        try {
            // Both extra fields ride on the request built by snapshot(file). execute is given
            // NO_ANSWER, so nothing here reacts to the reply.
            snapshot(file).put("sessionId", sessionId).put("flag", flag).execute(NO_ANSWER);
        } catch (Exception e) {
            e.printStackTrace();// the frame is gone: no snapshot this time
        }
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        // Messages that arrive after the screen has detached are dropped before any parsing.
        if (view == null) return;
        switch (cmd) {
            case "room":
                DeviceUserBaseBean room = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
                view.updateRoomInfo(room);
                // The header info is updated first, then the seats, as seen from the player's
                // seat.
                view.handleDeviceUser(room, view.seatIndex);
                break;
            case "sit":
                DeviceUserBaseBean sit = DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class);
                // ret 1 is a successful sit. Any other ret is handed on as a room update for the
                // seats.
                if (sit.ret == 1) {
                    view.handleSitResult(sit, view.seatIndex);
                    // Coins and total score change only when the sit's mac equals the machine the
                    // socket is bound to; a sit on another machine leaves them alone.
                    if (GameManager.getInstance().getMac().equals(sit.mac)) view.updateCoinText(sit.totalScore, sit.coin);
                } else {
                    view.handleDeviceUser(sit, view.seatIndex);
                }
                break;
            case "seat":
                // A seat change uses the same handler as a successful sit, with the same bean
                // shape.
                view.handleSitResult(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class), view.seatIndex);
                break;
            case "score":
                view.updateScore(DataRequest.GSON.fromJson(message, ScoreCoinBean.class));
                break;
            case "result":
                ScoreCoinBean result = DataRequest.GSON.fromJson(message, ScoreCoinBean.class);
                // The final score is shown first, then the settlement dialog with the same bean.
                view.updateScore(result);
                view.showSettlement(result);
                break;
            case "sh":
                view.showShMessage(DataRequest.GSON.fromJson(message, ShMsgBean.class));
                break;
            // Unknown commands are ignored.
            default:
        }
    }
}
