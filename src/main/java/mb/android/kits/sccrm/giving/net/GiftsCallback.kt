/*
 * Turns the Retrofit answer of the giving-history request into one CallState for the caller's
 * lambda.
 */
package mb.android.kits.sccrm.giving.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.giving.net.response.GivingResponse
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports the signed-in person's giving history.
 */
class GiftsCallback(private val callback: (CallState<GivingResponse>) -> Unit) : Callback<GivingResponse> {
    override fun onResponse(call: Call<GivingResponse>, response: Response<GivingResponse>) {
        val body = response.body()
        // Success needs a 2xx status, a parsed body and the body's own success flag, so a false
        // flag counts as an error.
        if (response.isSuccessful && body != null && body.success) {
            callback(CallState.Success(body))
        } else {
            // Only 401 and 403 mark the error as an auth failure.
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<GivingResponse>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
