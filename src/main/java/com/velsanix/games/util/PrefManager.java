/*
 * Keeps session values in the private preferences file "session", apart from the file Prefs uses.
 */
package com.velsanix.games.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velsanix.games.Powerfullbattleship;

/**
 * The login token, empty until a login succeeds, and the time the pending install started.
 */
public class PrefManager {
    private static final String LOGIN_TOKEN = "login_token";
    private static final String INSTALL_TIME = "install_time";

    private static SharedPreferences prefs() {
        return Powerfullbattleship.getAppContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public static String getLoginToken() {
        // The empty default is what LoginActivity tests to decide no one is logged in.
        return prefs().getString(LOGIN_TOKEN, "");
    }

    public static void setLoginToken(String token) {
        // apply updates memory at once and writes to disk later, so an immediate read sees the
        // token.
        prefs().edit().putString(LOGIN_TOKEN, token).apply();
    }

    public static void setInstallTime(long millis) {
        prefs().edit().putLong(INSTALL_TIME, millis).apply();
    }
}
