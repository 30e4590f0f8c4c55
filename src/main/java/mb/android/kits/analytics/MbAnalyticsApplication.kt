package mb.android.kits.analytics

import android.app.Application

/**
 * The application whose shared preferences hold the analytics records; the app sets it at start.
 */
object MbAnalyticsApplication {
    lateinit var application: Application
}
