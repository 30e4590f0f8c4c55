/*
 * Loads the check-in stations and, by default, hides those that do not allow self check-in.
 * Offline callers get one Error; otherwise Loading is sent and the enqueued call ends in Success
 * with the mapped list or in Error.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.checkin.net.response.StationsResponse
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StationsProvider(
    private val connectivityChecker: ConnectivityChecker,
    var shouldFilterBySelfCheckinEnabled: Boolean = true
) : DataProvider<List<Station>> {
    override fun requestData(callback: (CallState<List<Station>>) -> Unit) {
        if (!connectivityChecker.isConnected()) callback(
            CallState.Error(
                "Not connected to data"
            )
        )
        else {
            callback(CallState.Loading)
            SimpleChurchService.stations().enqueue(object : Callback<StationsResponse> {
                override fun onResponse(
                    call: Call<StationsResponse>,
                    response: Response<StationsResponse>
                ) {
                    // Taken from the status code up front so the Error branch can tell the caller
                    // whether AuthUtil counts this as an authentication failure.
                    val isAuthFailure = AuthUtil.isAuthFailure(response.code())
                    // A missing body or data field is handled like an HTTP error and yields the
                    // generic message.
                    if (response.isSuccessful && response.body() != null && response.body()?.data != null) {
                        response.body()?.let {
                            val mutableList = StationsMapper()
                                .map(it) as MutableList<Station>
                            // Keep only stations that allow self check-in
                            if(this@StationsProvider.shouldFilterBySelfCheckinEnabled) {
                                // For example, stations A (enabled) and B (disabled) leave only A
                                // when filtering is on, and both when it is off.
                                mutableList.removeAll { station ->
                                    !station.selfCheckinEnabled
                                }
                            }
                            callback(CallState.Success(mutableList))
                        }
                    } else {
                        callback(
                            CallState.Error(
                                "Error with data",
                                isAuthFailure
                            )
                        )
                    }
                }

                override fun onFailure(call: Call<StationsResponse>, t: Throwable) {
                    callback(CallState.Error(t.localizedMessage))
                }
            })
        }
    }
}
