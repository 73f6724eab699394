package com.prinero.auvilink.utils;

import java.util.regex.Pattern;

/**
 * Account and password checks. An account is an email address or an 11-digit mobile number
 * starting with 1; a password needs at least one letter and one digit.
 */
public class RegexUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");
    private static final Pattern LETTER = Pattern.compile("[A-Za-z]");
    private static final Pattern NUMBER = Pattern.compile("[0-9]");

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean containsLetter(String str) {
        return str != null && LETTER.matcher(str).find();
    }

    public static boolean containsNumber(String str) {
        return str != null && NUMBER.matcher(str).find();
    }
}
