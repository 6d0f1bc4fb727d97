/*
 * Throttles clicks app-wide through one static timestamp shared by every caller, so a click on one
 * button can block a click on another.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

/**
 * 防止按钮连续点击
 */
public class ClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * 0 until the first accepted click.
     */
    private static long lastClickTime;

    /**
     * True when this click comes within a second of the last accepted one; a fast click does not
     * restart the interval.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // For example, clicks at t, t+600 and t+1100 ms: the second is rejected and the third is
        // accepted, because both are measured from t.
        if (lastClickTime != 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
