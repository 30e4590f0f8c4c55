/*
 * Looks up a MatchedFoundUser by email and cell phone number through getUserContactInfo. It
 * answers with an Error when offline, or with Loading before queuing the call for
 * MatchedFoundUserCallback.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.entities.MatchedFoundUser
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker

/**
 * email and cellPhoneNumber are vars so one instance can serve repeated lookups; each requestData
 * sends their current values.
 */
class MatchedFoundUserProvider(private val connectivityChecker: ConnectivityChecker,
                               var email: String,
                               var cellPhoneNumber: String) : DataProvider<MatchedFoundUser> {

    override fun requestData(callback: DataProviderCallback<MatchedFoundUser>) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }

        callback(CallState.Loading)
        val call = MinistryIdApi.getUserContactInfo(email, cellPhoneNumber)
        call.enqueue(MatchedFoundUserCallback(callback))
    }
}
