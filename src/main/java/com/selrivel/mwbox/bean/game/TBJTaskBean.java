/*
 * Coin counts are longs, progress is coin out of coinTask, and taskFlag starts false.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A task of the Tbj machine: bet coinTask coins (coin bet so far) to claim its award of coins;
 * taskFlag once claimed.
 */
public class TBJTaskBean {

    public int taskType;
    public long coin;
    public long coinTask;
    public long award;
    public boolean taskFlag;
}
