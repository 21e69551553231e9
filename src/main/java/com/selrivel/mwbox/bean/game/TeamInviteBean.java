/*
 * One answer fills only one of the two lists, so readers pick the list by the page.
 */
package com.selrivel.mwbox.bean.game;

import java.util.List;

/**
 * The user's invites: the invite switch (0 takes invites) with the first page (inviteUserInfo),
 * or a later page (resultList).
 */
public class TeamInviteBean {

    public int inviteSwitch;
    public List<TeamInviteUserBean> inviteUserInfo;
    public List<TeamInviteUserBean> resultList;
}
