/*
 * Turns number text from the game server into values, never throwing. The parse methods fall back
 * to a default, and comparison and subtraction treat bad text as 0. divide answers "0" for any
 * failure. Results come back as plain decimal strings, rounded half up to the asked scale.
 */
package helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import tools.DataRequest;

/**
 * Numbers the game server sends as text (scores, coins): read with a default for text that holds
 * none, compared, divided and subtracted to a given number of decimals.
 */
public class NumberUtils {

    public static int parseInt(String text, int def) {
        return DataRequest.parseInt(text, def);
    }

    /**
     * A null text fails at trim with a NullPointerException. That is a RuntimeException, so it
     * gets the default like any text holding no number.
     */
    public static double parseDouble(String text, int def) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The whole part of the number a text holds, or the default. */
    public static int toIntValue(String text, int def) {
        // The cast drops the fraction toward zero: "-2.7" gives -2 and "3.9" gives 3.
        return (int) parseDouble(text, def);
    }

    /** a > b; text holding no number counts as 0. */
    public static boolean isGreater(String a, String b) {
        return parseDouble(a, 0) > parseDouble(b, 0);
    }

    /** a / b to scale decimals (half up); "0" when b is 0 or either holds no number. */
    public static String divide(String a, String b, int scale) {
        try {
            // Non-numeric text, null text and a zero divisor all throw RuntimeExceptions, so each
            // gives "0". divide("10", "3", 2) gives "3.33" and divide("2", "3", 0) gives "1".
            return new BigDecimal(a.trim()).divide(new BigDecimal(b.trim()), scale, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** a - b to scale decimals (half up); text holding no number counts as 0. */
    public static String subtract(String a, String b, int scale) {
        // Both values go through double first. subtract("0.3", "0.1", 2) gives "0.20";
        // subtract("x", "5", 0) gives "-5".
        return BigDecimal.valueOf(parseDouble(a, 0)).subtract(BigDecimal.valueOf(parseDouble(b, 0)))
                .setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
