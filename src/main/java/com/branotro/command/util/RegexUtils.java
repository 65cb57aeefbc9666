/*
 * Regex checks that reject null or empty text before matching the whole string.
 */
package com.branotro.command.util;

import java.util.regex.Pattern;

public class RegexUtils {

    public static boolean matches(String regex, CharSequence text) {
        return text != null && text.length() > 0 && Pattern.matches(regex, text);
    }

    public static boolean isPhoneNumber(CharSequence phoneNumber) {
        // This accepts exactly 11 digits starting with 1, such as "1" followed by ten digits.
        return matches("^[1]\\d{10}$", phoneNumber);
    }
}
