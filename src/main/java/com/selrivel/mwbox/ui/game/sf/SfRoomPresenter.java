/*
 * Shared presenter for three room screens. It parses the socket's commands into beans and narrows
 * them to the four Room callbacks, so each screen only has to map those onto its own base class.
 * room and seat both become onRoom, sit and score both become onSeat, result becomes onResult, and
 * notice passes on just its text. Sending the seat, the controls and the state is inherited from
 * GameRoomPresenter.
 */
package com.selrivel.mwbox.ui.game.sf;

import com.google.gson.JsonObject;
import com.selrivel.mwbox.bean.game.DeviceUserBaseBean;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.ui.game.GameRoomPresenter;

import mvp.BaseView;
import tools.DataRequest;

/**
 * The Bljx, Sfdbz and Twxxl rooms over the game socket: enters the device's room, takes the seat,
 * sends the controls and the seat's state, and hands the server's answers to the room.
 */
public class SfRoomPresenter extends GameRoomPresenter<SfRoomPresenter.Room> {

    /** The control that plays (fires, launches); the rooms' other controls have their own numbers. */
    public static final int PLAY = 1;

    /** A room hears the server under its base's names. */
    public interface Room extends BaseView {
        /** The room on entering, and its seat changes (ret 1004, or ret 1 of another machine). */
        void onRoom(DeviceUserBaseBean room);

        /** The answer to taking the seat or staking a score (ret 1, 1001-1003). */
        void onSeat(DeviceUserBaseBean seat);

        /**
         * The round's settled coins and score.
         */
        void onResult(ScoreCoinBean result);

        /**
         * Just the notice's text field, already read out of the message.
         */
        void onNotice(String text);
    }

    @Override
    public void onMessage(String cmd, JsonObject message) {
        // A detached room gets no callbacks.
        if (view == null) return;
        switch (cmd) {
            case "room":
            case "seat":
                // room and seat share one bean shape and one handler, so a seat change refreshes
                // the room in the same way that entering does.
                view.onRoom(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "sit":
            case "score":
                // sit and score answers share the seat handler, which tells them apart by the
                // bean's ret.
                view.onSeat(DataRequest.GSON.fromJson(message, DeviceUserBaseBean.class));
                break;
            case "result":
                view.onResult(DataRequest.GSON.fromJson(message, ScoreCoinBean.class));
                break;
            case "notice":
                view.onNotice(message.get("text").getAsString());
                break;
            default:
        }
    }
}
