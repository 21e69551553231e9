/*
 * Fixes the type at 1 through LoginEvent, so code that checks only the type treats it as a login;
 * it adds the logged-in user bean.
 */
package events;

import com.selrivel.mwbox.bean.me.LoginUserBean;

import event.LoginEvent;

/**
 * A user logged in on the login screen: a LoginEvent of type 1, which the home listens to, with
 * the user.
 */
public class LoginSuccessEvent extends LoginEvent {

    public final LoginUserBean user;

    public LoginSuccessEvent(LoginUserBean user) {
        super(1);
        this.user = user;
    }
}
