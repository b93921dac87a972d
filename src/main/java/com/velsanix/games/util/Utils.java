/*
 * Shares the app font, loaded from assets on first use, and the static fields TaskWorkActivity
 * fills for the later install report.
 */
package com.velsanix.games.util;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsanix.games.Powerfullbattleship;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app font, the push sender id, and the state of an install started from a task.
 */
public class Utils {
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Set when a task's install starts; InstallBroadcast reports the next install once and clears
     * it.
     */
    public static boolean installPending = false;
    /**
     * Referral code of the task app whose install is pending, set together with installPending.
     */
    public static String referrer = "";
    private static Typeface typeface;

    public static Typeface getTypeface() {
        // The font file is read from assets once, and the same Typeface is returned after that.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(Powerfullbattleship.getAppContext().getAssets(), "font/Raleway-Bold.ttf");
        }
        return typeface;
    }

    /**
     * Sets the app font on every TextView inside the group, at any depth.
     */
    public static void applyFont(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Groups are checked first and walked into. Buttons and EditTexts are TextViews, so
            // they get the font as well.
            if (child instanceof ViewGroup) {
                applyFont((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(getTypeface());
            }
        }
    }

    /**
     * millis is a count of milliseconds as text, such as "1400000000000".
     */
    public static String formatDate(String millis, String pattern) {
        // Locale.ENGLISH keeps month names in English, and the time zone is the device's default.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(Long.parseLong(millis)));
    }
}
