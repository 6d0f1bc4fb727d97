/*
 * Checks that a string is exactly 11 digits starting with 1.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegexUtil {
    /**
     * 大陆手机号：以1开头的11位数字
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    public static boolean isPhoneNumber(String phone) {
        // matches() needs the whole string to fit, so any space or "+" prefix fails; a null phone
        // throws.
        return PHONE_PATTERN.matcher(phone).matches();
    }
}
