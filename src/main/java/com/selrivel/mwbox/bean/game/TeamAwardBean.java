/*
 * Scores are longs and coins an int; status takes one of the three states listed below.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A team award: the team score it needs, the team's score, its coins and its state (0 not
 * reached, 1 to claim, 2 claimed).
 */
public class TeamAwardBean {

    public int awardId;
    public long score;
    public long teamScore;
    public int coin;
    public int status;
}
