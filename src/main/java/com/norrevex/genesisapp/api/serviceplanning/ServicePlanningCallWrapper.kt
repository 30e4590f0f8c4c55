package com.norrevex.genesisapp.api.serviceplanning

import com.norrevex.genesisapp.servicePlanning.db.ServicePlanningSession
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.ReauthorizingCall
import retrofit2.Call

/**
 * A service-planning call made with the stored ServicePlanningSession ([block] gets its token and
 * volunteer); the session is fetched again from the Unity session when it is missing or refused.
 */
class ServicePlanningCallWrapper<T>(
    private val block: (String, ServicePlanningAuthResponse.User) -> Call<T>,
) : ReauthorizingCall<T>() {
    override fun build(): Call<T> {
        val session = ServicePlanningSession.get()
        return block(session?.token.orEmpty(), session?.user ?: ServicePlanningAuthResponse.User())
    }

    override fun hasCredentials(): Boolean = ServicePlanningSession.get()?.let { it.token != null && it.user != null } == true

    override fun reauthorize(): Boolean {
        val response = MinistryOneService.servicePlanning.tokenForUnity()?.execute() ?: return false
        val session = response.body()?.takeIf { response.isSuccessful && it.token != null && it.user != null } ?: return false
        ServicePlanningSession.save(session)
        return true
    }

    override fun clone(): Call<T> = ServicePlanningCallWrapper(block)
}
