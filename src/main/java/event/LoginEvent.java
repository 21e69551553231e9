/*
 * Carries only the type; LoginSuccessEvent extends it with type 1 and the user.
 */
package event;

/**
 * The login state changed: type 1 a user logged in; any other type asks for a login.
 */
public class LoginEvent {

    public final int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
