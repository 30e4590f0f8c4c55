package mb.android.kits.sccrm.interactions

/**
 * Reply of api/interactions/types.
 */
data class InteractionTypesResponse(
    val success: Boolean = false,
    val data: List<InteractionType>? = null
)
