package mb.android.kits.analytics.network

/**
 * The church platform reported with the device analytics.
 */
enum class MbPlatform {
    Unknown
}
