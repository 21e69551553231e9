/*
 * Holds the login answer; real defaults to false, and loginNotice is null when the answer has
 * none.
 */
package com.selrivel.mwbox.bean.me;

/**
 * The logged-in user, as the app server answers a login.
 */
public class LoginUserBean {

    public String userId;
    public String nickName;
    public String userPic;
    /** True once the user's real name is verified. */
    public boolean real;
    /** The server's notice for this user, shown when the home starts. */
    public String loginNotice;
}
