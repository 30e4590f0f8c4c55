package com.norrevex.fmskit.utils;

import android.util.Log;

import androidx.fragment.app.Fragment;

/** Screen views of the kit; the kit has no analytics service of its own, so they are logged. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void trackScreenView(Fragment fragment, String screenName) {
        Log.d("FMSKit", "Screen view: " + screenName + " (" + fragment.getClass().getSimpleName() + ")");
    }
}
