package com.norrevex.genesisapp.services

import retrofit2.Call

/**
 * A giving call made with the session's giving token ([block] gets "Bearer TOKEN"); the token is
 * fetched again from the Unity session when it is missing or refused.
 */
class GivingCallWrapper<T>(private val block: (String) -> Call<T>) : ReauthorizingCall<T>() {
    override fun build(): Call<T> = block("Bearer ${UserSession.load().unityGivingToken.orEmpty()}")

    override fun hasCredentials(): Boolean = UserSession.load().unityGivingToken != null

    override fun reauthorize(): Boolean {
        val response = MinistryOneService.giving.tokenForUnity()?.execute() ?: return false
        val token = response.body()?.takeIf { response.isSuccessful && it.success == true }?.userToken ?: return false
        UserSession.load().apply {
            unityGivingToken = token
            save()
        }
        return true
    }

    override fun clone(): Call<T> = GivingCallWrapper(block)
}
