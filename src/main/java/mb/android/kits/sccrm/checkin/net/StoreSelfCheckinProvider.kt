/*
 * Stores a self check-in through one of two endpoints, storeSelfCheckin or its Put variant.
 * Offline callers get one Error; otherwise Loading is sent and the matching callback reports the
 * asynchronous result as a CoercedAutocheckinResponse.
 */
package mb.android.kits.sccrm.checkin.net

import android.util.Log
import mb.android.kits.sccrm.checkin.net.request.StoreSelfCheckinRequest
import mb.android.kits.sccrm.network.CoercedAutocheckinResponse
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class StoreSelfCheckinProvider(
    private val connectivityChecker: ConnectivityChecker,
    private val storeSelfCheckinRequest: StoreSelfCheckinRequest,
    private val newSelfCheckinRequest: Boolean
) : DataProvider<CoercedAutocheckinResponse> {
    override fun requestData(callback: (CallState<CoercedAutocheckinResponse>) -> Unit) {
        if (!connectivityChecker.isConnected()) callback(
            CallState.Error(
                "Not connected to data"
            )
        )
        else {
            callback(CallState.Loading)
            if (newSelfCheckinRequest) {
                // Each branch logs the request under its own tag, so debug output shows which
                // endpoint was chosen.
                Log.d(
                    "StoreSelfCheckin3",
                    storeSelfCheckinRequest.toString()
                )
                SimpleChurchService.storeSelfCheckin(storeSelfCheckinRequest)
                    .enqueue(StoreSelfCheckinCallback(callback))
            } else {
                Log.d(
                    "StoreSelfCheckin4",
                    storeSelfCheckinRequest.toString()
                )
                SimpleChurchService.storeSelfCheckinPut(storeSelfCheckinRequest)
                    .enqueue(StoreSelfCheckinPutCallback(callback))
            }
        }
    }
}
