/*
 * Turns the Retrofit outcome of an add-person request into a CallState for the lambda given at
 * construction. A 2xx reply whose body has data is mapped to an AddPersonResult. Any other reply
 * becomes an error, flagged by checking its status code for an auth failure.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.net.response.AddPersonResponse
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Success needs a 2xx reply that carries the new person.
 */
class AddPersonCallback(private val callback: (CallState<AddPersonResult>) -> Unit) : Callback<AddPersonResponse> {
    override fun onResponse(call: Call<AddPersonResponse>, response: Response<AddPersonResponse>) {
        val body = response.body()
        if (response.isSuccessful && body?.data != null) {
            callback(CallState.Success(AddPersonResultMapper().map(body)))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<AddPersonResponse>, t: Throwable) {
        // A transport failure has no HTTP status, so only the message is passed. A null message
        // becomes an empty string.
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
