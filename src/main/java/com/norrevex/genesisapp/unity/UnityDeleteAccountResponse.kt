package com.norrevex.genesisapp.unity

/**
 * What the Unity profile edit page posts back when the user asks to delete the account.
 */
data class UnityDeleteAccountResponse(val deleteRequested: Boolean = false)
