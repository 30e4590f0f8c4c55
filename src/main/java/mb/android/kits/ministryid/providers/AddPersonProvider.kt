/*
 * Sends an add-person request through MinistryIdApi and reports progress as CallState values. When
 * offline it sends an Error at once; otherwise it sends Loading and then queues the call with an
 * AddPersonCallback that wraps the caller's callback.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.sccrm.network.ConnectivityChecker

class AddPersonProvider(private val connectivityChecker: ConnectivityChecker,
                        var request: AddPersonRequest) : DataProvider<AddPersonResult> {

    override fun requestData(callback: DataProviderCallback<AddPersonResult>) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }

        callback(CallState.Loading)
        val call = MinistryIdApi.addPerson(request)
        call.enqueue(AddPersonCallback(callback))
    }
}
