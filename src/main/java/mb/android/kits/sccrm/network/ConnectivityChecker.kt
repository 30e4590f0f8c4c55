/*
 * Abstracts a connectivity test, with a shared message for offline failures.
 */
package mb.android.kits.sccrm.network

interface ConnectivityChecker {

    fun isConnected(): Boolean

    companion object {

        const val NOT_CONNECTED_MESSAGE = "Not connected to data"
    }
}
