/*
 * Asks the service whether check-in is currently active and reports the answer as a Boolean
 * through the callback. Offline callers get one Error and no request is made; otherwise Loading is
 * sent first, then the enqueued Retrofit call reports Success or Error later.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.net.response.CheckInActiveResponse
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckInActiveStateProvider(
    private val connectivityChecker: ConnectivityChecker
): DataProvider<Boolean> {
    override fun requestData(callback: (CallState<Boolean>) -> Unit) {
        if(!connectivityChecker.isConnected()) callback(CallState.Error("Not connected to data"))
        else {
            callback(CallState.Loading)
            SimpleChurchService.checkInActive().enqueue(object: Callback<CheckInActiveResponse>{
                override fun onResponse(
                    call: Call<CheckInActiveResponse>,
                    response: Response<CheckInActiveResponse>
                ) {
                    if(response.isSuccessful) {
                        response.body()?.let {
                            // Only the nested data.active flag reaches the caller; the rest of the
                            // response body is dropped.
                            callback(CallState.Success(it.data.active))
                        }
                    } else {
                        response.errorBody()?.let {
                            // On an HTTP error status the raw error body text becomes the message.
                            callback(CallState.Error(it.string()))
                        }
                    }
                }

                override fun onFailure(call: Call<CheckInActiveResponse>, t: Throwable) {
                    // Network or conversion failures surface the throwable's localized message.
                    callback(CallState.Error(t.localizedMessage))
                }
            })
        }
    }
}
