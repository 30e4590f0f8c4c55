/*
 * Turns the Retrofit outcome of a fetch-person-by-uid request into a CallState for the given
 * lambda. Any 2xx reply with a body goes through GetPersonMapper. A non-2xx reply or missing body
 * becomes an error flagged for auth failure by status code, and a transport failure becomes an
 * error with only its message.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.response.GetPersonResponse
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps another person's record (a family member) without touching the signed-in session.
 */
class GetPersonByUidCallback(private val callback: (CallState<GetPersonResult>) -> Unit) : Callback<GetPersonResponse> {
    override fun onResponse(call: Call<GetPersonResponse>, response: Response<GetPersonResponse>) {
        val body = response.body()
        // Only the body is checked here, not its data. Whatever the body carries is handed to the
        // mapper.
        if (response.isSuccessful && body != null) {
            callback(CallState.Success(GetPersonMapper().map(body)))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<GetPersonResponse>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
