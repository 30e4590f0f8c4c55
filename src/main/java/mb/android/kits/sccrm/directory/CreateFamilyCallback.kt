/*
 * Turns the Retrofit outcome of a create-family request into a CallState for the given lambda. A
 * 2xx reply carrying a fid succeeds. Other replies become errors flagged by the auth check on the
 * status code, and transport failures pass on only the exception message.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.signin.net.response.CreateFamilyResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Success needs a 2xx reply that names the new family.
 */
class CreateFamilyCallback(private val callback: (CallState<CreateFamilyResult>) -> Unit) : Callback<CreateFamilyResponse> {
    override fun onResponse(call: Call<CreateFamilyResponse>, response: Response<CreateFamilyResponse>) {
        // Safe calls turn a missing body or missing data into a null fid. A null fid takes the
        // error branch even when the status is 2xx.
        val fid = response.body()?.data?.fid
        if (response.isSuccessful && fid != null) {
            callback(CallState.Success(CreateFamilyResult(fid)))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<CreateFamilyResponse>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
