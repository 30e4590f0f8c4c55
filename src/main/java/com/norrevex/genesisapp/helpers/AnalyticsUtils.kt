package com.norrevex.genesisapp.helpers

import androidx.fragment.app.Fragment

/**
 * Screen-view tracking of the app's fragments.
 */
object AnalyticsUtils {
    @JvmStatic
    fun trackScreenView(fragment: Fragment, screenName: String) {
        Logging.logScreen("$screenName (${fragment.javaClass.simpleName})")
    }
}
