/*
 * Validates a phone number and an SMS code by matching the whole string against a regex; null is
 * always rejected.
 */
package util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types before it goes to the server.
 */
public class ValidateUtils {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    /**
     * Four to six digits only: "12345" passes and "1234567" fails.
     */
    private static final Pattern SMS_CODE = Pattern.compile("\\d{4,6}");

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isSmsCode(String code) {
        return code != null && SMS_CODE.matcher(code).matches();
    }
}
