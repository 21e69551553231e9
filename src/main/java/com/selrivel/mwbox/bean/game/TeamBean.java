/*
 * teamPublic is an int code, 1 or 0, compared directly.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A team to join: its number, the game it plays, its captain's name, members and whether it is
 * public (1) or joined with its code (0).
 */
public class TeamBean {

    public String teamNo;
    public int gameType;
    public String nickName;
    public int memberNum;
    public int teamPublic;
}
