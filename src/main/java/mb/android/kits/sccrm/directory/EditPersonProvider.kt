/*
 * Submits an edited person record to the server and reports the result through the callback. When
 * offline it reports Error and makes no request; otherwise it reports Loading and enqueues
 * editPerson. Unlike the note providers, success depends only on the HTTP status, not on a body
 * being present. A non-successful response passes a flag derived from the status code, so the
 * caller can tell an authentication failure apart from other errors.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.network.BaseEntity
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditPersonProvider(
    private val connectivityChecker: ConnectivityChecker,
    var request: EditPersonRequest
) : DataProvider<Any?> {
    override fun requestData(callback: (CallState<Any?>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return
        }

        callback(CallState.Loading)
        SimpleChurchService.editPerson(request).enqueue(object : Callback<BaseResponseIgnoreData> {
            override fun onFailure(call: Call<BaseResponseIgnoreData>, t: Throwable) {
                // Transport failures get the fixed "Error with data" message, and the throwable's
                // details are dropped.
                callback(CallState.Error("Error with data"))
            }

            override fun onResponse(
                call: Call<BaseResponseIgnoreData>,
                response: Response<BaseResponseIgnoreData>
            ) {
                // Worked out for every response, but used only on the error path below.
                val authFailure = AuthUtil.isAuthFailure(response.code())
                if (response.isSuccessful) {
                    // Success carries a fresh BaseEntity built locally; nothing is read from the
                    // response body.
                    val entity = BaseEntity("",true)
                    callback(CallState.Success(entity))
                } else {
                    callback(CallState.Error("Error with data", authFailure))
                }
            }
        })
    }
}
