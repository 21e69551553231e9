/*
 * Name and score, both text as sent.
 */
package com.selrivel.mwbox.bean.game;

/**
 * One row of a device's elite rank.
 */
public class LiveRankBean {
    public String nickName;
    public String score;
}
