/*
 * All amounts are text as sent; getTbjTip only returns tbjTip, which may be null.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A round's score and the user's totals; dareFlag 1 for a dare, 2 for a challenge.
 */
public class ScoreCoinBean {

    public String mac;
    public String score;
    public String totalScore;
    public String coin;
    public int dareFlag;
    /** A recovery bonus and its tip. */
    public String recoveryNum;
    public String tbjTip;

    public String getTbjTip() {
        return tbjTip;
    }
}
