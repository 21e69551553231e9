/*
 * Rate, coins and score are text, exactly as sent.
 */
package com.selrivel.mwbox.bean.game;

/**
 * One day's reward of the daily welfare.
 */
public class GameWelfareCoinBean {

    public String coinRate;
    public String coin;
    /** The buff score; empty when the day has none. */
    public String score;
}
