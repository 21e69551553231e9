package com.selrivel.mwbox.bean.task;

/**
 * One day of a sign list: its reward and its claim state.
 */
public class GiftSignBean {

    /** The day's name, e.g. "第1天". */
    public String name;
    /** What the day gives, e.g. "10金币". */
    public String reward;
    /** Names the day when it is claimed. */
    public String key;
    /**
     * Regular list: 1 can be claimed, 2 claimed, 3 missed, else not yet. Advanced list: 0 not
     * bought yet, 1 can be claimed, else claimed.
     */
    public int receiveFlag;
}
