/*
 * Same success and error handling as CheckedInFamilyCallback and the same mapping, but the result
 * is only reported, not stored through CheckedinManager.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.checkin.net.response.CheckedInFamilyResponse
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports the check-ins the server made for a check-in-people request.
 */
class CheckinPeopleCallback(private val callback: (CallState<List<CheckedInFamilyMember>>) -> Unit) :
    Callback<CheckedInFamilyResponse> {
    override fun onResponse(call: Call<CheckedInFamilyResponse>, response: Response<CheckedInFamilyResponse>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            callback(CallState.Success(CheckedInFamilyCallback.map(body)))
        } else {
            // authFailure follows AuthUtil's verdict on the HTTP code; a 2xx without a body also
            // ends here.
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<CheckedInFamilyResponse>, t: Throwable) {
        // A failure without a message reports an empty string.
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
