/*
 * Wraps the admin-note call as a DataProvider that reports progress through one callback. When
 * offline it sends an error and makes no request; otherwise it sends Loading first, then one
 * Success or Error when Retrofit finishes.
 */
package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SuccessOrFailureOnlyResponse
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.net.request.CreateAdminNoteRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a note to the church's administrators. Success carries the HTTP status code.
 */
class CreateAdminNoteProvider(
    private val connectivityChecker: ConnectivityChecker,
    val createAdminNoteRequest: CreateAdminNoteRequest
) : DataProvider<Int> {

    override fun requestData(callback: (CallState<Int>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error(ConnectivityChecker.NOT_CONNECTED_MESSAGE))
            return
        }
        callback(CallState.Loading)
        SimpleChurchService.createAdminNote(createAdminNoteRequest).enqueue(object : Callback<SuccessOrFailureOnlyResponse> {
            override fun onResponse(call: Call<SuccessOrFailureOnlyResponse>, response: Response<SuccessOrFailureOnlyResponse>) {
                // Needs both a 2xx status and success == true in the body. For example, a 200
                // whose body has success false, or no body at all, gives the generic error.
                if (response.isSuccessful && response.body()?.success == true) {
                    callback(CallState.Success(response.code()))
                } else {
                    callback(CallState.Error("Error with data"))
                }
            }

            override fun onFailure(call: Call<SuccessOrFailureOnlyResponse>, t: Throwable) {
                // Reached when no response arrives. A throwable without a message gives an empty
                // error text.
                callback(CallState.Error(t.localizedMessage ?: ""))
            }
        })
    }
}
