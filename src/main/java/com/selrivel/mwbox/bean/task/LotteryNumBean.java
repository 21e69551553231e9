/*
 * Wraps one public int, userNum, which reads zero until assigned.
 */
package com.selrivel.mwbox.bean.task;

/**
 * How many lottery draws the user has.
 */
public class LotteryNumBean {
    public int userNum;
}
