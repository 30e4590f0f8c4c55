package com.norrevex.genesisapp.api.giving

import com.norrevex.genesisapp.services.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stores the giving token a successful Unity login returns as the session's unityGivingToken,
 * then hands every outcome to [callback].
 */
class TokenForUnityEnqueueCallback(private val callback: Callback<GivingLoginResponse>?) : Callback<GivingLoginResponse> {
    override fun onResponse(call: Call<GivingLoginResponse>, response: Response<GivingLoginResponse>) {
        val token = response.body()?.takeIf { response.isSuccessful && it.success == true }?.userToken
        if (token != null) {
            UserSession.load().apply {
                unityGivingToken = token
                save()
            }
        }
        callback?.onResponse(call, response)
    }

    override fun onFailure(call: Call<GivingLoginResponse>, t: Throwable) {
        callback?.onFailure(call, t)
    }
}
