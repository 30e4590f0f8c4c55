/*
 * Reports one sermons request in two steps: Loading is passed to the callback at once, before the
 * call is enqueued, and then one Success or Error follows when the call finishes.
 */
package com.norrevex.genesisapp.net.providers

import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.MediaChannel
import com.norrevex.genesisapp.net.CallState
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.sermons.net.MediaResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The church's sermons feed as a MediaChannel: Loading first, then Success or Error (on the main
 * thread, as Retrofit calls back).
 */
class MediaListProvider(private val mapper: MediaListToMediaChannelMapper = MediaListToMediaChannelMapper()) {

    fun requestData(callback: (CallState<MediaChannel>) -> Unit) {
        callback(CallState.Loading)
        MinistryOneService.getSermons().enqueue(object : Callback<MediaResponse> {
            override fun onResponse(call: Call<MediaResponse>, response: Response<MediaResponse>) {
                val body = response.body()
                // A success code with no body also counts as an error, and the message carries the
                // HTTP code, e.g. "Sermons response: 204".
                if (response.isSuccessful && body != null) {
                    callback(CallState.Success(mapper.map(body)))
                } else {
                    callback(CallState.Error("Sermons response: ${response.code()}"))
                }
            }

            // Network or parsing failures are logged and passed on with the throwable's message,
            // or with a fixed text when it has none.
            override fun onFailure(call: Call<MediaResponse>, t: Throwable) {
                Logging.logException(t)
                callback(CallState.Error(t.message ?: "Sermons could not be loaded."))
            }
        })
    }
}
