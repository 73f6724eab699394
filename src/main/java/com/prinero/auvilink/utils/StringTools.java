package com.prinero.auvilink.utils;

public class StringTools {

    /**
     * Null-safe trim: null gives "".
     */
    public static String clean(String str) {
        return str == null ? "" : str.trim();
    }
}
