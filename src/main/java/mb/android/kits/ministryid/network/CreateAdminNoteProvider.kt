/*
 * Sends a create-admin-note request through MinistryIdApi and reports progress to a callback as
 * CallState values. When offline it reports Error; otherwise it reports Loading followed by
 * exactly one Success or Error.
 */
package mb.android.kits.ministryid.network

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.network.request.CreateAdminNoteRequest
import mb.android.kits.ministryid.providers.DataProvider
import mb.android.kits.sccrm.network.ConnectivityChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateAdminNoteProvider(private val connectivityChecker: ConnectivityChecker, val createAdminNoteRequest: CreateAdminNoteRequest) : DataProvider<BaseEntity> {

    override fun requestData(callback: (CallState<BaseEntity>) -> Unit) {
        // Checked first, so an offline attempt gets Error without any Loading.
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }
        callback(CallState.Loading)
        MinistryIdApi.createAdminNote(createAdminNoteRequest).enqueue(object : Callback<SuccessOrFailureOnlyResponse> {
            override fun onFailure(call: Call<SuccessOrFailureOnlyResponse>, t: Throwable) {
                callback(CallState.Error(t.localizedMessage))
            }

            override fun onResponse(call: Call<SuccessOrFailureOnlyResponse>, response: Response<SuccessOrFailureOnlyResponse>) {
                // A 2xx reply with a body becomes Success even when the body's success flag is
                // false, with the flag copied and data left empty, so callers must read success
                // themselves.
                val success = if (response.isSuccessful && response.body() != null) {
                    BaseEntity("", response.body()!!.success)
                } else {
                    // A non-2xx reply or a missing body ends here, and the return keeps Success
                    // from also being sent.
                    callback(CallState.Error("Error with data"))
                    return
                }
                callback(CallState.Success(success))
            }
        })
    }
}
