/*
 * Updates a person's check-in note on the server via updateCheckinNote. It reports Error without
 * any request when offline, and otherwise reports Loading and enqueues the call. The anonymous
 * Retrofit callback turns a transport failure or a non-successful response into Error. It turns a
 * successful response with a body into Success, so the caller always gets one final state after
 * Loading.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditPersonCheckingNoteProvider(
    private val connectivityChecker: ConnectivityChecker,
    val userId: Long,
    val note: String
) : DataProvider<Any?> {

    override fun requestData(callback: (CallState<Any?>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return
        }
    
        // Loading is emitted before the call is enqueued, so it always precedes the asynchronous
        // final state.
        callback(CallState.Loading)
        SimpleChurchService.updateCheckinNote(userId, note).enqueue(object : Callback<BaseResponseIgnoreData> {
            override fun onFailure(call: Call<BaseResponseIgnoreData>, t: Throwable) {
                // Uses the throwable's localized message as the error text, which can be null for
                // some exceptions.
                callback(CallState.Error(t.localizedMessage))
            }

            override fun onResponse(
                call: Call<BaseResponseIgnoreData>,
                response: Response<BaseResponseIgnoreData>
            ) {
                // Success needs both a 2xx status and a parsed body. A 2xx response with an empty
                // body falls through to the generic Error.
                if (response.isSuccessful && response.body() != null && response.body() != null) {
                    response.body()?.run {
                        // The body's contents are not read; Success carries an empty string only
                        // as a completion signal.
                        val entity = ""
                       callback(CallState.Success(entity))
                    }

                } else {
                    callback(CallState.Error("Error with data"))
                }
            }
        })
    }
}
