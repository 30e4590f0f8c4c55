// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric, not served by the Maven registry).
package io.fabric.sdk.android;

public abstract class Kit {
}
