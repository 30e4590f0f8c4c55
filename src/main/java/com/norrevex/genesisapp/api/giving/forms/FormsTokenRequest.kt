package com.norrevex.genesisapp.api.giving.forms

/**
 * The user's giving token and the church's forms client id.
 */
data class FormsTokenRequest(
    val givingToken: String,
    val fmsClientId: String,
)
