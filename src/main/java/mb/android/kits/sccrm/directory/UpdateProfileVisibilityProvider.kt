/*
 * Sends a ProfileVisibility change for the person with the given uid and returns the server's
 * GetPersonResponse, unmapped, inside the CallState. Offline requests fail at once; otherwise
 * Loading precedes a single Success or Error.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.entities.ProfileVisibility
import mb.android.kits.sccrm.directory.net.response.GetPersonResponse
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateProfileVisibilityProvider(private val connectivityChecker: ConnectivityChecker,
									  var uid: Int, var request: ProfileVisibility) : DataProvider<GetPersonResponse> {

	override fun requestData(callback: (CallState<GetPersonResponse>) -> Unit) {
		if (!connectivityChecker.isConnected()) {
			callback.invoke(CallState.Error("Not connected to data"))
			return
		}
		callback.invoke(CallState.Loading)

		SimpleChurchService.updatePersonVisibility(uid, request).enqueue(object : Callback<GetPersonResponse> {

			override fun onFailure(call: Call<GetPersonResponse>, t: Throwable) {
				// Transport failures carry no auth flag and fall back to an empty message when
				// none is localized.
				callback.invoke(CallState.Error(t.localizedMessage ?: ""))
			}

			override fun onResponse(call: Call<GetPersonResponse>, response: Response<GetPersonResponse>) {
				// Success requires a 2xx status, success == true in the body and non-null data, so
				// a 200 whose body reports success false still becomes an Error.
				if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
					response.body()?.let {
						callback.invoke(CallState.Success(it))
					}
				} else {
					// The auth flag is worked out only on this path, and the message embeds the
					// status; for example, a 403 yields "Error, response code = 403".
					val authFailureOccurred = AuthUtil.isAuthFailure(response.code())
					callback.invoke(CallState.Error("Error, response code = ${response.code()}", authFailureOccurred))
				}
			}
		})
	}
}
