package mb.android.kits.analytics

import mb.android.kits.analytics.network.MbPlatform
import mb.android.kits.analytics.types.DeviceAnalytics
import mb.android.kits.analytics.types.UserAnalytics

object AnalyticsHelper {
    /**
     * On sign-out: forgets the user's ids and the church platform of the device record.
     */
    fun clearUserAndClearChurch() {
        UserAnalytics.delete()
        DeviceAnalytics.setPlatform(MbPlatform.Unknown)
    }
}
