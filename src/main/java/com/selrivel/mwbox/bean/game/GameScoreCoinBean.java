/*
 * Score and coins are text, and the admin mark and badge come with them in the same answer.
 */
package com.selrivel.mwbox.bean.game;

/**
 * The user's score and coins shown in the home's header.
 */
public class GameScoreCoinBean {
    public String gameScore;
    public String gameCoin;
    /** The user's admin mark and badge. */
    public boolean isAdmin;
    public String badgeName;
    public String badgeIcon;
}
