/*
 * Sends an add-person request to the server and reports progress through the callback. When there
 * is no connectivity, it reports a single Error and makes no network call. Otherwise it reports
 * Loading, then enqueues the call, and AddPersonCallback delivers the outcome.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class AddPersonProvider(
    private val connectivityChecker: ConnectivityChecker,
    var request: AddPersonRequest
) : DataProvider<AddPersonResult> {
    override fun requestData(callback: (CallState<AddPersonResult>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return

        }
        
        // The unchecked cast widens the callback to accept any CallState, which lets it be handed
        // to AddPersonCallback. The result type is not checked here.
        val callback: (CallState<*>) -> Unit = callback as (CallState<*>) -> Unit
        callback(CallState.Loading)
        SimpleChurchService.addPerson(request).enqueue(AddPersonCallback(callback))
    }
}
