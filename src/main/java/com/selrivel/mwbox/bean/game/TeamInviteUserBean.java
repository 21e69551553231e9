/*
 * isTeamPublic turns the int code into a boolean; any value other than 1, including an unset 0,
 * counts as not public.
 */
package com.selrivel.mwbox.bean.game;

/**
 * One invite the user got: who invited, to which team, and its state (0 pending, 1 accepted,
 * 2 refused).
 */
public class TeamInviteUserBean {

    public String inviteUserId;
    public String nickName;
    public String teamNo;
    /** 1 for a public team, 0 for one joined with its code. */
    public int teamPublic;
    public int inviteStatus;

    public boolean isTeamPublic() {
        return teamPublic == 1;
    }
}
