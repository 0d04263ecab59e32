/*
 * String checks that accept null, plus a lenient integer parse. Blank means null or only
 * whitespace, while empty means null or zero length.
 */
package com.obravan.sdk.common.utils;

public class StrUtils {

    /**
     * 0 when the text is not a number.
     */
    public static int getInt(String text) {
        try {
            // Trimming first lets " 42 " parse as 42, and null text throws inside the try, so it
            // also gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
