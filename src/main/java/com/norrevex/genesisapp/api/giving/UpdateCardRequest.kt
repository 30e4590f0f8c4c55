package com.norrevex.genesisapp.api.giving

/**
 * A card's new expiry; the number is never sent again.
 */
data class UpdateCardRequest(
    val expirationMonth: String? = null,
    val expirationYear: String? = null,
)
