/*
 * Asks MinistryIdApi to reset the password for an email, with a String result type. It reports an
 * Error when offline; otherwise it reports Loading and queues the call with a
 * PasswordResetCallback.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker

class PasswordResetProvider(private val connectivityChecker: ConnectivityChecker,
                            var email: String) : DataProvider<String> {

    override fun requestData(callback: DataProviderCallback<String>) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }
        callback(CallState.Loading)
        val call = MinistryIdApi.passwordReset(email)
        call.enqueue(PasswordResetCallback(callback))
    }
}
