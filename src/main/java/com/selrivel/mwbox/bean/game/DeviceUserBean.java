/*
 * One shape serves three uses, so the fields a use leaves out stay null, and the int fields stay
 * 0.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A user at a game device: the player of a seat, a watcher, or a home-list player entry.
 */
public class DeviceUserBean {

    public String userId;
    public String userNick;
    public String userImage;
    /** Drawable resource ids of the head wear and the level icon; 0 for none. */
    public int mHeadWear;
    public int mLvIcon;
    public String mLvTip;
    public String rankName;
    public String rankUrl;
    public int cardIdOther;
    /** The device the user plays on (home list). */
    public String gameMac;
    public int cardId;
    public int gameType;
}
