/*
 * String helpers that join items with a delimiter, truncate text and add an ellipsis, capitalize a
 * word, and take the part of an email address from '@' onward.
 */
package com.calriro.goodtalk_android.utilities;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * An empty array gives an empty string, and a null item is appended as 'null'.
     */
    public static String join(String[] items, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            builder.append(item);

            if (i != items.length - 1) { // There's more
                builder.append(delimiter);
            }
        }
        return builder.toString();
    }

    /**
     * The result can be up to maxLength + 3 characters long; for example, 'abcdef' with 4 gives
     * 'abcd...'.
     */
    public static String ellipsize(String s, int maxLength) {
        if (s != null && s.length() > maxLength) {
            String substring = s.substring(0, maxLength);
            return substring.concat("...");
        } else {
            return s;
        }
    }

    /**
     * Lowercases the whole string in the default locale first, so 'hELLO' becomes 'Hello'.
     */
    public static String capitalizeFirstLetter(String s) {
        if (s == null || s.length() == 0) return s;
        String lowerCase = s.toLowerCase();
        lowerCase = lowerCase.substring(0, 1).toUpperCase() + lowerCase.substring(1);
        return lowerCase;
    }

    public static String getEmailDomain(String email) {
        Pattern pattern = Pattern.compile("(@.*)");
        Matcher matcher = pattern.matcher(email);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
