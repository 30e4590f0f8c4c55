/*
 * Logs in with an email and password through MinistryIdApi to get a PermissionsContainer. When
 * offline it reports an Error and stops; otherwise it reports Loading and queues the call with a
 * LoginWithCredentialsCallback that receives the same callback.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker

class LoginWithCredentialsProvider(private val connectivityChecker: ConnectivityChecker,
                                   var email: String,
                                   var password: String) : DataProvider<PermissionsContainer> {

    override fun requestData(callback: DataProviderCallback<PermissionsContainer>) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }
        // Loading goes out only after the connectivity check passes, so an offline caller gets
        // just the Error.
        callback(CallState.Loading)
        val call = MinistryIdApi.loginWithCredentials(email, password)
        call.enqueue(LoginWithCredentialsCallback(callback))
    }
}
