package com.selrivel.mwbox.bean.game;

/**
 * A team to join: its number and the game it plays.
 */
public class TeamBean {

    public String teamNo;
    public int gameType;
}
