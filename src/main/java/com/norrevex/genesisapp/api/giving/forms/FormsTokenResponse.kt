package com.norrevex.genesisapp.api.giving.forms

/**
 * [data] holds the forms token when [success] is true.
 */
data class FormsTokenResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: Data? = null,
) {
    data class Data(val token: String? = null)
}
