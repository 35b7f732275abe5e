/*
 * True only for a non-null string of at least one character.
 */
package com.common.theone.utils.string;

public class StringUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
