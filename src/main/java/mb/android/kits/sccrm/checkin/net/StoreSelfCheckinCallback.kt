/*
 * Also answers for StoreSelfCheckinPutCallback through delegation; unlike the other check-in
 * callbacks, it reports Success only when the body's success flag is also true.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.network.CoercedAutocheckinResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports the stored self check-in; its data is the check-in code, or "{autoCheckin}".
 */
class StoreSelfCheckinCallback(private val callback: (CallState<CoercedAutocheckinResponse>) -> Unit) :
    Callback<CoercedAutocheckinResponse> {
    override fun onResponse(call: Call<CoercedAutocheckinResponse>, response: Response<CoercedAutocheckinResponse>) {
        val body = response.body()
        // A 2xx reply whose success is false still becomes an Error, with authFailure from
        // AuthUtil.
        if (response.isSuccessful && body != null && body.success) {
            callback(CallState.Success(body))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<CoercedAutocheckinResponse>, t: Throwable) {
        // Empty string when the exception has no message.
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
