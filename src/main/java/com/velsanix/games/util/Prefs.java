/*
 * Keeps the user id and task count in the private preferences file "prefs", apart from
 * PrefManager's session file.
 */
package com.velsanix.games.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsanix.games.Powerfullbattleship;

/**
 * The logged-in user's id and the task count the server last gave.
 */
public class Prefs {
    private static final String USER_ID = "user_id";
    private static final String COUNT = "count";

    private static SharedPreferences prefs() {
        return Powerfullbattleship.getAppContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static String getUserId() {
        // Returns "" before any login, and requests then send that empty id.
        return prefs().getString(USER_ID, "");
    }

    public static void setUserId(String userId) {
        prefs().edit().putString(USER_ID, userId).apply();
    }

    public static void saveCount(int count) {
        prefs().edit().putInt(COUNT, count).apply();
    }
}
