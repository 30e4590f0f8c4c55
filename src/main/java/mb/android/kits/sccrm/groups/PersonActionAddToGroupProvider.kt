/*
 * Adds people to groups through a form request and reports progress through a callback. The
 * companion builds the multipart body from uids and targetGids strings; requestData reports
 * Loading, enqueues the call, then reports Success or Error.
 */
package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * PersonActionAddToGroupProvider
 *
 * Data provider for adding a person to a group
 *
 * @param personActionAddPersonReqest MultipartBody provides data to join a group
 */

class PersonActionAddToGroupProvider
    (private val personActionAddPersonReqest: MultipartBody
) : DataProvider<ResponseBody?> {

    companion object {
        /**
         * Both values go in as given, so joining several ids into one string is left to the
         * caller.
         */
        fun buildRequestBody(uids: String, targetGids: String): MultipartBody {
            val multipartBuilder = MultipartBody.Builder()
            multipartBuilder.setType(MultipartBody.FORM)

            multipartBuilder.addFormDataPart("uids", uids)
            multipartBuilder.addFormDataPart("targetGids", targetGids)

            return multipartBuilder.build()
        }
    }

    override fun requestData(callback: (CallState<ResponseBody?>) -> Unit) {
        // Loading is sent before the call is enqueued, so callers can show progress first.
        callback(CallState.Loading)

        SimpleChurchService.personActionAddPerson(
            personActionAddPersonReqest)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        callback(CallState.Success(response.body()))
                    } else {
                        // A non-2xx reply becomes an error with the HTTP status message; the body
                        // is not read.
                        callback(CallState.Error(response.message()))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Network failures end here, and localizedMessage may be null.
                    callback(CallState.Error(t.localizedMessage))
                }
            })
    }
}
