package utils;

import android.os.SystemClock;

import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.utils.AppUtils;

/**
 * The user's login state, beside AppUtils' helpers (one click debounce shared by both).
 */
public class AccountUtils extends AppUtils {

    private static final long SEAT_INTERVAL = 1000;
    private static long lastSeatTime;

    public static boolean isLogin() {
        return App.getInstance().isLoggedIn();
    }

    /**
     * A user who is not logged in browses as a guest.
     */
    public static boolean isGuest() {
        return !isLogin();
    }

    public static boolean isQuickClick() {
        return isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /**
     * True while the seat button is locked, for a second after its last accepted tap.
     */
    public static synchronized boolean isSeatLocked() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastSeatTime;
        if (lastSeatTime != 0 && since >= 0 && since < SEAT_INTERVAL) return true;
        lastSeatTime = now;
        return false;
    }
}
