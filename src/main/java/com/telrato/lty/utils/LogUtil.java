/*
 * Sends debug messages to the Android log under the fixed tag "lty".
 */
package com.telrato.lty.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "lty";

    public static void debug(String msg) {

        Log.d(TAG, msg);
    }
}
