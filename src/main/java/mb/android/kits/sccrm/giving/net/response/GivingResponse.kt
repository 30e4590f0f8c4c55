/*
 * Classes for the giving reply; every field has a default, so they can also be built with no
 * arguments.
 */
package mb.android.kits.sccrm.giving.net.response

/**
 * Reply of api/people/{uid}/giving: the person's gifts, newest first.
 */
data class GivingResponse(
    val success: Boolean = false,
    val data: List<Gift> = emptyList()
) {
    /**
     * One gift; date stays the server's text and amount a Double.
     */
    data class Gift(
        val id: Long = 0,
        val uid: Long = 0,
        val date: String = "",
        val amount: Double = 0.0,
        val fund: String = "",
        val method: String = "",
        val checkNumber: String = "",
        val note: String = ""
    )
}
