package mb.android.kits.sccrm.interactions

/**
 * A kind of interaction (visit, call, prayer request...) as the CRM lists it.
 */
data class InteractionType(
    val aid: Long = 0,
    val name: String = ""
)
