package com.norrevex.fmskit.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Remembers, across screens, that a form sent the user to sign in, so the form's screen can
 * rebuild once they come back. Kept in the app's shared preferences.
 */
public final class FMSKitNavigationUtil {
    private static final String PREFS = "fmskit_navigation";
    private static final String KEY = "navigatedToSignIn";

    private FMSKitNavigationUtil() {
    }

    public static void setNavigatedToSignIn(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply();
    }

    public static boolean isNavigateToSignIn(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void clearNavigated(Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, false).apply();
    }
}
