/*
 * Writes error messages to the Android log; logError and e both end in Log.e.
 */
package com.telrato.lty.utils;

import android.util.Log;

public class ErrorLogger {

    public static void e(String tag, String msg) {

        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {

        e(tag, msg);
    }
}
