/*
 * Carries one device and its seats, with seat getters that never throw. A seat number is turned
 * into a list index by seat. Any number outside 1 to the list size, or a null list, yields a fresh
 * default Seat whose flags are false and whose numbers are 0. The device's rank, room and
 * conference fields are plain data for the game screens.
 */
package com.selrivel.mwbox.bean.game;

import java.io.Serializable;
import java.util.List;

/**
 * A game device of the home list, with its seats; handed to the game screens as extra "device".
 * Seat arguments are 1-based (seat 1 is seats[0]); a seat the list lacks is an empty one.
 */
public class DeviceLitBean implements Serializable {

    /** The device's id. */
    public String gameMac;
    public String gameName;
    public String gameImage;
    public String gameDesc;
    public int gameType;
    /** Set while the device opens only at given times (shown as such). */
    public String gameTime;
    public String score;
    /** Watchers in the room, and the first watchers' avatars. */
    public String inRoom;
    public List<String> userImages;
    public String dareNum;
    /** 1 for an elite room. */
    public int roomType;
    public int roomUserNum;
    /** The VIP rank the device asks for: its name, id, room level and ratio. */
    public String gameRankName;
    public int gameRankId;
    public String mLevelRoom;
    public String levelRatio;
    /** The live video conference of the device. */
    public String mSfuIp;
    public String mSfuName;
    public String mSfuPwd;
    public String mSfuTokenUrl;
    public List<Seat> seats;

    /**
     * Serializable so the device stays serializable together with its seats list.
     */
    public static class Seat implements Serializable {
        public boolean gameUsable;
        /** An unusable seat shows "in maintenance" when set, else "hidden". */
        public boolean showStatus;
        /** Someone plays on it. */
        public boolean gameHot;
        public boolean dareStatus;
        public boolean gameEntFlag;
        public int cardId;
        public int teamStatus;
    }

    private Seat seat(int seat) {
        // Example: with two seats, seat 2 reads seats.get(1), while seat 0 or seat 3 gets a new
        // Seat, so isGameUsable is false and getCardId is 0.
        return seats != null && seat >= 1 && seat <= seats.size() ? seats.get(seat - 1) : new Seat();
    }

    /** The avatar of watcher index (0-based), "" past the list. */
    public String getUserImage(int index) {
        // Index 0 is the first watcher's avatar; a negative index or a null list also gives empty
        // text rather than null.
        return userImages != null && index >= 0 && index < userImages.size() ? userImages.get(index) : "";
    }

    public boolean isGameUsable(int seat) {
        return seat(seat).gameUsable;
    }

    public boolean isShowStatus(int seat) {
        return seat(seat).showStatus;
    }

    public boolean isGameHot(int seat) {
        return seat(seat).gameHot;
    }

    public boolean getDareStatus(int seat) {
        return seat(seat).dareStatus;
    }

    public boolean isGameEntFlag(int seat) {
        return seat(seat).gameEntFlag;
    }

    public int getCardId(int seat) {
        return seat(seat).cardId;
    }

    public int getTeamStatus(int seat) {
        return seat(seat).teamStatus;
    }
}
