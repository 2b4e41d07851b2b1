package com.qcloud.phonelive.utils;

/**
 * String conversions.
 */
public class StringUtils {

    /** The number in str, or 0 when it is not one. */
    public static int toInt(Object str) {
        try {
            return Integer.parseInt(String.valueOf(str).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
