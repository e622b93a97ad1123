/*
 * Null-safe string checks.
 */
package com.xuexiang.xutil.common;

/**
 * Replacement for XUtil's StringUtils: the two checks the app calls.
 */
public final class StringUtils {

    /** null or only white space */
    public static boolean isEmptyTrim(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** null-safe comparison of the characters */
    public static boolean equals(CharSequence a, CharSequence b) {
        return a == null ? b == null : b != null && a.toString().contentEquals(b);
    }
}
