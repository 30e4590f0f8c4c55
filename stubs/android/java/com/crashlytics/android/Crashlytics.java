// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served by the
// Maven registry): reported exceptions and keys go to logcat instead of a crash service.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Reported exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
