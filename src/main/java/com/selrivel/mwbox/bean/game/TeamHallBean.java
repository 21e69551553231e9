/*
 * Every field is text, counts and ranks included; teamNo is null when the user has no team.
 */
package com.selrivel.mwbox.bean.game;

/**
 * The team hall: the user's coins, score, grade, realm, ranks, team cards and team (null if none).
 */
public class TeamHallBean {

    public String gameCoin;
    public String gameScore;
    public String grade;
    public String rankIndex;
    public String rankName;
    public String coinRankIndex;
    public String teamCardNum;
    public String rankImageBig;
    public String teamNo;
}
