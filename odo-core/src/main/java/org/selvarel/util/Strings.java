/*
 * Null-safe blank checks; requireNotBlank returns its argument so it can be used inline.
 */
package org.selvarel.util;

public class Strings {

    public static boolean isNotBlank(String value) {
        // isBlank counts whitespace-only text as blank, so "  " fails just as null and "" do.
        return value != null && !value.isBlank();
    }

    public static String requireNotBlank(String value, String message) {
        if (!isNotBlank(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
