/*
 * Sends a password reset request for email. Offline gives one Error; otherwise Loading, then
 * Success with the server's BaseResponse or an Error.
 */
package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.BaseResponse
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * Asks the server to mail a password reset link; Success carries the server's confirmation.
 */
class PasswordResetProvider(
    private val connectivityChecker: ConnectivityChecker,
    var email: String
) : DataProvider<BaseResponse> {

    override fun requestData(callback: (CallState<BaseResponse>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(ConnectivityChecker.NOT_CONNECTED_MESSAGE))
            return
        }
        callback(CallState.Loading)
        // takeIf turns a body with success false into null, which ResponseCallback reports as
        // Error even on HTTP 2xx.
        SimpleChurchService.passwordReset(email)
            .enqueue(ResponseCallback<BaseResponse, BaseResponse>(callback) { it.takeIf { r -> r.success } })
    }
}
