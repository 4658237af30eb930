package com.torbedor.utils;

/**
 * Stands in for the reading app's string helpers (com.torbedor.utils.STR).
 */
public class STR {
    /** True for null, "" and the text "null" (what a missing JSON value turns into). */
    public static boolean isEmptyNull(String s) {
        return s == null || s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /** The string, or "" for null. */
    public static String parseEmpty(String s) {
        return s == null ? "" : s;
    }
}
