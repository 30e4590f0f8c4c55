/*
 * Uploads a multipart profile picture for the person identified by uid and reports the result
 * through a CallState callback. After a 2xx response with a body, it clears the cached photo for
 * that uid and passes the mapped BaseEntity to the caller. It then posts a PhotoUpdate event on
 * the default EventBus so that subscribers can refresh. Offline calls get an immediate Error with
 * no Loading state.
 */
package mb.android.kits.sccrm.directory

import android.util.Log
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Events
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.network.BaseEntity
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.SimpleSuccessBaseMapper
import mb.android.kits.sccrm.network.SimpleSuccessBaseResponse
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import okhttp3.MultipartBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfilePictureProvider(private val connectivityChecker: ConnectivityChecker, var profilePictureRequest: MultipartBody, var uid: String) : DataProvider<BaseEntity> {

    override fun requestData(callback: (CallState<BaseEntity>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return
        }
        callback.invoke(CallState.Loading)

        SimpleChurchService.saveProfilePicture(profilePictureRequest, uid).enqueue(object : Callback<SimpleSuccessBaseResponse> {

            override fun onFailure(call: Call<SimpleSuccessBaseResponse>, t: Throwable) {
                callback.invoke(CallState.Error(t.localizedMessage ?: ""))
            }

            override fun onResponse(call: Call<SimpleSuccessBaseResponse>, response: Response<SimpleSuccessBaseResponse>) {
                val responseCode = response.code()
                val authFailureOccurred = AuthUtil.isAuthFailure(responseCode)
                // Only a non-null body is required here; unlike the other providers, the body's
                // data field is not inspected.
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.let {
                        // uid must be a numeric string within Int range. For "42", the cache for
                        // 42 is cleared and PhotoUpdate(42L) is posted. A value such as "abc"
                        // throws before the callback is reached.
                        ImageUtils.clearCachedProfilePhoto(uid.toInt())
                        callback.invoke(CallState.Success(SimpleSuccessBaseMapper().map(it)))
                        // The event is posted after the callback, so subscribers react only once
                        // the caller has already seen Success.
                        EventBus.getDefault().post(Events.PhotoUpdate(uid.toLong()))
                    }
                } else {
                    Log.e("ProfilePicture", "${response.errorBody()}")
                    // Carries the flag computed from the status code above, so the caller receives
                    // it alongside the generic message.
                    callback.invoke(CallState.Error("Error with data", authFailureOccurred))
                }
            }
        })
    }
}
