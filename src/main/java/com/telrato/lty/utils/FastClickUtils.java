/*
 * Throttles clicks app-wide through one shared timestamp.
 */
package com.telrato.lty.utils;

/**
 * 防止快速重复点击
 */
public class FastClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean canClick() {

        long now = System.currentTimeMillis();
        // Rejected calls leave the timestamp alone, so with calls at 0, 300 and 600 ms, only 0 and
        // 600 pass.
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
