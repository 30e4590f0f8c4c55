/*
 * Fetches the signed-in person's record from the church service and reports progress through a
 * CallState callback. When offline it sends one immediate Error. Otherwise it sends Loading, then
 * a single Success or Error once the asynchronous Retrofit call returns. On success the response
 * is stored in SessionUser, mapped with GetPersonMapper, given to the caller and then written to
 * shared preferences.
 */
package mb.android.kits.sccrm.directory

import com.norrevex.genesisapp.helpers.Logging
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.response.GetPersonResponse
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.utils.SharedPreferencesUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetPersonProvider(private val connectivityChecker: ConnectivityChecker) : DataProvider<GetPersonResult> {

    override fun requestData(callback: (CallState<GetPersonResult>) -> Unit) {
        if (!connectivityChecker.isConnected()) {
            callback.invoke(CallState.Error("Not connected to data"))
            return
        }
        callback.invoke(CallState.Loading)

        SimpleChurchService.reloadUserInfo()
        SimpleChurchService.getPerson().enqueue(object : Callback<GetPersonResponse> {

            override fun onFailure(call: Call<GetPersonResponse>, t: Throwable) {
                // Transport or conversion failures land here instead of onResponse. A null
                // localized message becomes an empty error text, and no auth flag is passed.
                callback.invoke(CallState.Error(t.localizedMessage ?: ""))
                Logging.log("GetPersonProvider: Error ${t.message}")
            }

            override fun onResponse(call: Call<GetPersonResponse>, response: Response<GetPersonResponse>) {
                val responseCode = response.code()
                // The flag is derived from the status code for every response but is only
                // forwarded on the error branch.
                val authFailureOccurred = AuthUtil.isAuthFailure(responseCode)
                // A 2xx status whose body or data is null is reported as an error, not as an empty
                // success.
                if (response.isSuccessful && response.body()?.data != null) {
                    response.body()?.let {
                        // The session is updated before the callback fires, so code run from the
                        // callback already sees the new user.
                        SessionUser.set(it)
                        val mapper = GetPersonMapper()
                        callback.invoke(CallState.Success(mapper.map(it)))
                        // The response is mapped a second time here, and preferences are written
                        // only after the callback returns, so they are not yet current inside the
                        // callback.
                        SharedPreferencesUtil.saveToSharedPreferences(mapper.map(it))
                    }
                } else {
                    callback.invoke(CallState.Error("Error with data", authFailureOccurred))
                    Logging.log("GetPersonProvider: Error responseCode $responseCode authFailureOccurred $authFailureOccurred")
                }
            }
        })
    }
}
