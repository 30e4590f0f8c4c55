/*
 * Signs in with a user id and one-time code taken from request. Offline gives a single Error.
 * Otherwise the callback gets Loading, then Success with the PermissionsContainer or an Error from
 * ResponseCallback. request is read on each call, so a new code can be set before retrying.
 */
package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.net.request.LoginWithOTCRequest
import mb.android.kits.sccrm.signin.net.response.LoginDataResponse

/**
 * Signs in with the one-time code the user received.
 */
class LoginWithOTCProvider(
    private val connectivityChecker: ConnectivityChecker,
    var request: LoginWithOTCRequest
) : DataProvider<PermissionsContainer> {

    override fun requestData(callback: (CallState<PermissionsContainer>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(ConnectivityChecker.NOT_CONNECTED_MESSAGE))
            return
        }
        callback(CallState.Loading)
        // A 2xx answer whose data is null reaches the callback as Error "Error with data", not as
        // Success.
        SimpleChurchService.loginWithOTC(request)
            .enqueue(ResponseCallback<LoginDataResponse, PermissionsContainer>(callback) { it.data })
    }
}
