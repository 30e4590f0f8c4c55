// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served by the Maven registry): records
// that it was started with its kits; there is no crash-reporting service behind it.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static volatile boolean initialized;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        initialized = true;
        return new Fabric();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
