package com.norrevex.genesisapp.unity

/**
 * What the Unity web login page posts back when the user signs in or edits the profile.
 */
data class UnityLoginResponse(
    val session: Session? = null,
    val org: Org? = null
) {
    /** The Unity session and its user's id (the screens' analytics visitor). */
    data class Session(val token: String? = null, val userId: String? = null)

    /**
     * Which of the church's services the signed-in user's session can be exchanged for.
     */
    data class Org(
        val sccrmEnabled: Boolean = false,
        val givingEnabled: Boolean = false,
        val servicePlanningEnabled: Boolean = false
    )
}
