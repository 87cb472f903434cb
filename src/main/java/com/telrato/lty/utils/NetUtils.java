/*
 * Answers connectivity questions from the active network reported by ConnectivityManager; with no
 * active network both checks return false.
 */
package com.telrato.lty.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {

        NetworkInfo info = getNetworkInfo(context);
        // Available only means a connection is possible; isNetworkConnected also requires it to be
        // established.
        return info != null && info.isAvailable();
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {

        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getNetworkInfo(Context context) {

        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
