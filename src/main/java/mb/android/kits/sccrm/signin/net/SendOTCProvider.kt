/*
 * Requests a one-time code for the uid and sending method in sendOTCRequest. The callback gets a
 * single Error when offline, otherwise Loading followed by Success or Error.
 */
package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.BaseResponse
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.net.request.SendOTCRequest

/**
 * Asks the server to send a one-time code to the user by SMS or email.
 */
class SendOTCProvider(
    private val connectivityChecker: ConnectivityChecker,
    var sendOTCRequest: SendOTCRequest
) : DataProvider<BaseResponse> {

    override fun requestData(callback: (CallState<BaseResponse>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(ConnectivityChecker.NOT_CONNECTED_MESSAGE))
            return
        }
        callback(CallState.Loading)
        // A body whose success flag is false becomes null in takeIf and is reported as Error.
        SimpleChurchService.sendOTC(sendOTCRequest)
            .enqueue(ResponseCallback<BaseResponse, BaseResponse>(callback) { it.takeIf { r -> r.success } })
    }
}
