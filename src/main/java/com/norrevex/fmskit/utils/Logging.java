/*
 * Logs a debug line, tagged FMSKit, each time a screen saves its state.
 */
package com.norrevex.fmskit.utils;

import android.util.Log;

public final class Logging {
    private static final String TAG = "FMSKit";

    private Logging() {
    }

    public static void logSaveStateEvent(String screenName) {
        Log.d(TAG, "Saving state of " + screenName);
    }
}
