/*
 * Signs in with the given email and password. The result reaches the callback as CallState values:
 * one Error at once when offline, otherwise Loading and then the Success or Error that
 * ResponseCallback builds from the login answer.
 */
package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.net.response.LoginDataResponse

/**
 * Signs in with a user name (or email) and password.
 */
class LoginWithCredentialsProvider(
    private val connectivityChecker: ConnectivityChecker,
    var email: String,
    var password: String
) : DataProvider<PermissionsContainer> {

    override fun requestData(callback: (CallState<PermissionsContainer>) -> Unit) {
        // When offline, the method returns before Loading and before any request, so this Error is
        // the only state the callback sees.
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(ConnectivityChecker.NOT_CONNECTED_MESSAGE))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.login(email, password)
            .enqueue(ResponseCallback<LoginDataResponse, PermissionsContainer>(callback) { it.data })
    }
}
