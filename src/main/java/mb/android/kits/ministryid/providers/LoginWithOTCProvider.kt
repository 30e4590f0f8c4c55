/*
 * Logs in with a LoginWithOTCRequest through MinistryIdApi to get a PermissionsContainer.
 * Connectivity is checked first: offline gives an Error and no call is made. Otherwise Loading is
 * sent before the call is queued with a LoginWithOTCCallback.
 */
package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.ministryid.network.CallState
import mb.android.kits.ministryid.network.request.LoginWithOTCRequest
import mb.android.kits.sccrm.network.ConnectivityChecker

class LoginWithOTCProvider(private val connectivityChecker: ConnectivityChecker,
                           var request: LoginWithOTCRequest) : DataProvider<PermissionsContainer> {

    override fun requestData(callback: DataProviderCallback<PermissionsContainer>) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }

        callback(CallState.Loading)
        // request is read here, so a value assigned to the var before requestData is the one sent.
        val call = MinistryIdApi.loginWithOTC(request)
        call.enqueue(LoginWithOTCCallback(callback))
    }
}
