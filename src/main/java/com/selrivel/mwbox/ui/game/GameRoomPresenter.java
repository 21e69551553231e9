/*
 * A room first calls enter, which binds GameManager to the machine, registers this presenter as a
 * message listener and sends the enter message. sit, control and state then send over the same
 * socket. detachView undoes this in order: it stops listening, sends leave, then detaches the
 * view.
 */
package com.selrivel.mwbox.ui.game;

import com.selrivel.mwbox.bean.game.DeviceLitBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import callback.SimpleCallback;
import mvp.BasePresenter;
import mvp.BaseView;
import socket.GameManager;
import socket.MessageFactory;
import tools.DataRequest;

/**
 * The base of the game rooms' presenters over the game socket: enters the machine's room, sends
 * the seat, the controls and the player's state, and leaves the room on detaching; each room
 * hands the server's answers to its screen itself.
 */
public abstract class GameRoomPresenter<V extends BaseView> extends BasePresenter<V> implements GameManager.OnMessageListener {

    /** For a request whose answer nobody waits for. */
    protected static final SimpleCallback NO_ANSWER = new SimpleCallback() {
        @Override
        public void onSuccess(String data) {
        }
    };

    public void enter(DeviceLitBean device) {
        GameManager game = GameManager.getInstance();
        game.bindDevice(device.gameMac, device.gameMac, device.gameName, device.gameType);
        // Listening starts before the enter message goes out, so the answer to it is heard.
        game.addListener(this);
        game.send(MessageFactory.enter());
    }

    public void sit(int seat) {
        // Every send goes to the machine that enter bound.
        send(MessageFactory.sit(seat));
    }

    public void control(int seat, int action) {
        send(MessageFactory.control(seat, action));
    }

    public void state(int state) {
        send(MessageFactory.buildState(state));
    }

    protected static void send(String message) {
        GameManager.getInstance().send(message);
    }

    /** A snapshot of the machine's video (the file, a JPEG, in Base64) for the app server. */
    protected static DataRequest snapshot(File file) throws IOException {
        // Reads the whole file into memory; an unreadable file throws IOException to the caller.
        String image = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        return new DataRequest("game/snapshot").put("mac", GameManager.getInstance().getMac()).put("image", image);
    }

    /** Leaves the room, and stops hearing it. */
    @Override
    public void detachView() {
        // Removed before leave is sent, so answers to leaving no longer reach this presenter.
        GameManager.getInstance().removeListener(this);
        send(MessageFactory.leave());
        super.detachView();
    }
}
