package mb.android.kits.sccrm.network

import android.net.ConnectivityManager
import javax.inject.Inject

/**
 * Connected when the active network is connected (or connecting is done).
 */
class ConnectivityCheckerImpl @Inject constructor(
    private val connectivityManager: ConnectivityManager
) : ConnectivityChecker {

    @Suppress("DEPRECATION") // activeNetworkInfo works on every API level the kit supports
    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true
}
