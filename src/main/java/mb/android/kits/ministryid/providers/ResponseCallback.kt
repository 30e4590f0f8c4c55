package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.network.CallState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports a Retrofit answer as one CallState: Success with what map takes from a 2xx body, else
 * Error.
 */
open class ResponseCallback<S, T>(
    private val callback: DataProviderCallback<T>,
    private val map: (S) -> T?
) : Callback<S> {

    override fun onResponse(call: Call<S>, response: Response<S>) {
        val data = response.body()?.takeIf { response.isSuccessful }?.let(map)
        if (data != null) {
            callback(CallState.Success(data))
        } else {
            callback(CallState.Error("Error with data"))
        }
    }

    override fun onFailure(call: Call<S>, t: Throwable) {
        callback(CallState.Error(t.localizedMessage ?: "Error with data"))
    }
}
