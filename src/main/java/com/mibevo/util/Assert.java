package com.mibevo.util;

/**
 * Null and empty checks for strings and objects.
 */
public class Assert {

    private Assert() {
    }

    /**
     * True for null or a string of only blanks.
     */
    public static boolean isEmpty(String s) {
        // trim drops every char up to U+0020, so tabs and line breaks also count as blank, but a
        // non-breaking space does not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}
