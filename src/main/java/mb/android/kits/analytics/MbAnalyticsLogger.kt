/*
 * Writes each event to the Android info log along with the stored platform and device, and the
 * stored user and ministry ids, loading both records again on every call.
 */
package mb.android.kits.analytics

import android.util.Log
import mb.android.kits.analytics.types.DeviceAnalytics
import mb.android.kits.analytics.types.EventAnalytics
import mb.android.kits.analytics.types.UserAnalytics

/**
 * Records analytics events together with the stored device and user records.
 */
object MbAnalyticsLogger {
    private const val TAG = "MbAnalytics"

    fun log(event: EventAnalytics) {
        val device = DeviceAnalytics.load()
        val user = UserAnalytics.load()
        Log.i(TAG, "${event.eventType}/${event.eventName} ${event.metaData} platform=${device.platformId} " +
            "device=${device.device} user=${user.userId} ministryId=${user.ministryId}")
    }
}
