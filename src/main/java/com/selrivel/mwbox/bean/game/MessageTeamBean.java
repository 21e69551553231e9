/*
 * Pairs a reply code with an untyped payload, so a receiver casts obj by the code in what.
 */
package com.selrivel.mwbox.bean.game;

/**
 * A team reply for the team tab, posted on the EventBus: what names the reply (1001 team info,
 * 1002 invite switch, 1003 a page of invites, 1004 an invite answered, 1008 invite info) and obj
 * holds its bean.
 */
public class MessageTeamBean {

    public int what;
    public Object obj;

    public MessageTeamBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
