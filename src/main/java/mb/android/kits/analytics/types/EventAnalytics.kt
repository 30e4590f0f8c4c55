package mb.android.kits.analytics.types

/**
 * One analytics event: its type (e.g. a page view), its name and extra values by name.
 */
data class EventAnalytics(
    val eventType: String,
    val eventName: String,
    val metaData: Map<String, String> = emptyMap()
)
