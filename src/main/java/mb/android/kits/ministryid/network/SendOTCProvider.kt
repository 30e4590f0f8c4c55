package mb.android.kits.ministryid.network

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.network.request.SendOTCRequest
import mb.android.kits.ministryid.providers.DataProvider
import mb.android.kits.ministryid.providers.DataProviderCallback
import mb.android.kits.ministryid.providers.ResponseCallback
import mb.android.kits.sccrm.network.ConnectivityChecker

/**
 * Asks the CRM to send a one-time code to the user (sendOTCRequest: uid and "sms" or "email").
 * Success carries the server's message.
 */
class SendOTCProvider(private val connectivityChecker: ConnectivityChecker,
                      var sendOTCRequest: SendOTCRequest) : DataProvider<String> {

    override fun requestData(callback: DataProviderCallback<String>) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }
        callback(CallState.Loading)
        MinistryIdApi.sendOTC(sendOTCRequest).enqueue(ResponseCallback(callback) { it.data })
    }
}
