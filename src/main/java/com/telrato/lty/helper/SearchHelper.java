/*
 * Adds each search keyword to one string set in the "search_history" preferences, so duplicates
 * collapse and order is lost.
 */
package com.telrato.lty.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrato.lty.base.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 搜索历史，保存在 SharedPreferences 中
 */
public class SearchHelper {

    public static void onSearch(String keyword) {

        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
        // Copied first, because the set returned by getStringSet must not be changed in place.
        Set<String> history = new HashSet<>(preferences.getStringSet("history", new HashSet<String>()));
        history.add(keyword);
        preferences.edit().putStringSet("history", history).apply();
    }
}
