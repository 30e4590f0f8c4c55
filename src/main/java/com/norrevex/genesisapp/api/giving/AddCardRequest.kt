package com.norrevex.genesisapp.api.giving

/**
 * A new card: number and expiry as GivingService fills them.
 */
data class AddCardRequest(
    val cardNumber: String? = null,
    val expirationMonth: String? = null,
    val expirationYear: String? = null,
)
