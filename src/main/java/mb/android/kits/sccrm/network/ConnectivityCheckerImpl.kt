package mb.android.kits.sccrm.network

import android.content.Context
import android.net.ConnectivityManager
import mb.android.kits.sccrm.SimpleChurchApplication
import javax.inject.Inject

/**
 * Connected when the active network is connected (or connecting is done).
 */
class ConnectivityCheckerImpl @Inject constructor(
    private val connectivityManager: ConnectivityManager
) : ConnectivityChecker {

    @Suppress("DEPRECATION") // activeNetworkInfo works on every API level the kit supports
    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected == true

    companion object {
        /** A checker over the app's ConnectivityManager, for callers outside Dagger. */
        @JvmStatic
        fun getInstance(): ConnectivityCheckerImpl = ConnectivityCheckerImpl(
            SimpleChurchApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        )
    }
}
