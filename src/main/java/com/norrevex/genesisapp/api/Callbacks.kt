package com.norrevex.genesisapp.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared callbacks for calls whose answer nothing reads.
 */
object Callbacks {
    /** Ignores the answer and any failure (e.g. a logout sent on the way out). */
    val emptyVoid: Callback<Void> = object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) {}

        override fun onFailure(call: Call<Void>, t: Throwable) {}
    }
}
