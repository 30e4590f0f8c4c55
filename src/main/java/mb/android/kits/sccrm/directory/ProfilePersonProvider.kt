/*
 * Submits an AddPersonRequest of profile details to the church service and reports the outcome
 * through a CallState callback. When offline it sends Error at once. Otherwise it sends Loading,
 * then either one Success carrying the mapped AddPersonResult or one Error.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.response.AddPersonResponse
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * request is a public var, so a caller can replace it between calls; each requestData sends
 * whatever it holds at that moment.
 */
class ProfilePersonProvider(private val connectivityChecker: ConnectivityChecker, var request: AddPersonRequest) : DataProvider<AddPersonResult> {

    override fun requestData(callback: (CallState<AddPersonResult>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return
        }
        callback.invoke(CallState.Loading)

        SimpleChurchService.addProfilePersonDetails(request).enqueue(object : Callback<AddPersonResponse> {

            override fun onFailure(call: Call<AddPersonResponse>, t: Throwable) {
                // Network or conversion failures arrive here, and a missing message yields an
                // empty string.
                callback.invoke(CallState.Error(t.localizedMessage ?: ""))
            }

            override fun onResponse(call: Call<AddPersonResponse>, response: Response<AddPersonResponse>) {
                // No auth flag is computed in this provider, so every non-2xx status, or a body
                // without data, produces the one-argument Error.
                if (response.isSuccessful && response.body()?.data != null) {
                    response.body()?.let {
                        callback.invoke(CallState.Success(AddPersonResultMapper().map(it)))
                    }
                } else {
                    callback.invoke(CallState.Error("Error with data"))
                }
            }
        })
    }
}
