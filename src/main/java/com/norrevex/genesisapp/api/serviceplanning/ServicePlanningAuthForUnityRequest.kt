package com.norrevex.genesisapp.api.serviceplanning

/**
 * The Unity session token to swap for a service-planning session.
 */
data class ServicePlanningAuthForUnityRequest(val unityToken: String)
