/*
 * Either part may be null on its own, so each is checked separately.
 */
package com.selrivel.mwbox.bean.game;

/**
 * The user's invite state: the invite the user joined a team by (null if none), and the pending
 * invites (null if none).
 */
public class TeamInviteInfoBean {

    public TeamInviteUserBean inviteUser;
    public TeamInviteBean userInviteInfo;
}
