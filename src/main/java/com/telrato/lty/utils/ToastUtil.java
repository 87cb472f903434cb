/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.telrato.lty.utils;

import android.widget.Toast;

import com.telrato.lty.base.BaseApplication;

public class ToastUtil {

    public static void show(String msg) {

        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
