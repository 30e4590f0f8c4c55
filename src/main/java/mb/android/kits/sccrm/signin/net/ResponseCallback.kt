package mb.android.kits.sccrm.signin.net

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.AuthUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports a Retrofit answer as one CallState: Success with what [map] takes from a 2xx body, else
 * Error (authFailure set for a refused session).
 */
internal class ResponseCallback<S, T>(
    private val callback: (CallState<T>) -> Unit,
    private val map: (S) -> T?
) : Callback<S> {

    override fun onResponse(call: Call<S>, response: Response<S>) {
        val data = response.body()?.takeIf { response.isSuccessful }?.let(map)
        if (data != null) {
            callback(CallState.Success(data))
        } else {
            callback(CallState.Error("Error with data", AuthUtil.isAuthFailure(response.code())))
        }
    }

    override fun onFailure(call: Call<S>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: ""))
    }
}
