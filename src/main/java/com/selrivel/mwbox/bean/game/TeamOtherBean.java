/*
 * One shape serves every team action; any field an action does not fill stays 0 or null.
 */
package com.selrivel.mwbox.bean.game;

/**
 * The answer to a team action: ret 2 is a refusal with its msg; else the invite switch, or the
 * invite (by its inviter) and its new state.
 */
public class TeamOtherBean {

    public int ret;
    public String msg;
    public int inviteSwitch;
    public String changeUserId;
    public int changeInviteStatus;
}
