/*
 * Regular-expression format checks that return false for null and otherwise require the whole text
 * to match, with no trimming of spaces.
 */
package com.quaneren.utils;

import java.util.regex.Pattern;

/**
 * Format checks for what users type as an account or a code. Each check takes the text as typed
 * and refuses null.
 */
public class Validator {

    /** Mainland China mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Car plate: the province's character, the issuing letter, then 5 letters or digits (6 for new
     * energy plates). I and O are never issued.
     */
    private static final Pattern PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-HJ-NP-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$");

    /** Password: 6 to 16 characters, letters, digits or ASCII symbols, with no space. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    /** Verify code as the server sends it by SMS or mail: 4 to 6 digits. */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");

    public static boolean isMobile(String text) {
        return matches(MOBILE, text);
    }

    public static boolean isEmail(String text) {
        return matches(EMAIL, text);
    }

    public static boolean isPlateNumber(String text) {
        // Upper-casing first lets "沪a12345" through as "沪A12345"; the pattern allows 7 or 8
        // characters in all.
        return text != null && matches(PLATE, text.toUpperCase());
    }

    public static boolean isPassword(String text) {
        // Only printable ASCII from ! to ~ counts, so Chinese characters and spaces fail.
        return matches(PASSWORD, text);
    }

    public static boolean checkVerifyCode(String text) {
        return matches(VERIFY_CODE, text);
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
