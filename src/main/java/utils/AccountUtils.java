/*
 * Login state read from the App instance, plus a seat-button lock that reuses AppUtils'
 * isFastClick with a one-second window.
 */
package utils;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

/**
 * The user's login state, beside AppUtils' helpers (one click debounce shared by both).
 */
public class AccountUtils extends AppUtils {

    private static final long SEAT_INTERVAL = 1000;

    public static boolean isLogin() {
        return App.getInstance().isLoggedIn();
    }

    /**
     * A user who is not logged in browses as a guest.
     */
    public static boolean isGuest() {
        return !isLogin();
    }

    /**
     * True while the seat button is locked, for a second after the last accepted tap.
     */
    public static boolean isSeatLocked() {
        // SEAT_INTERVAL is in milliseconds, so 1000 gives the one-second lock.
        return isFastClick(SEAT_INTERVAL);
    }
}
