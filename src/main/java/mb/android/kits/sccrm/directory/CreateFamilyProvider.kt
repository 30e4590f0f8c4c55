/*
 * Sends a create-family request, following the same pattern as the other providers. It reports
 * Error at once when offline. Otherwise it reports Loading and enqueues the call, and
 * CreateFamilyCallback reports the result.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class CreateFamilyProvider(
    private val connectivityChecker: ConnectivityChecker,
    var request: CreateFamilyRequest
) : DataProvider<CreateFamilyResult> {
    override fun requestData(callback: (CallState<CreateFamilyResult>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return
        }
     
        // Unchecked cast so the typed callback can be passed to CreateFamilyCallback, which takes
        // a CallState<*> consumer.
        val callback: (CallState<*>) -> Unit = callback as (CallState<*>) -> Unit
        callback(CallState.Loading)
        SimpleChurchService.createFamily(request).enqueue(CreateFamilyCallback(callback))
    }

}
