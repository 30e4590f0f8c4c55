/*
 * A reply read only for its success flag, false by default.
 */
package mb.android.kits.sccrm.network

data class SuccessOrFailureOnlyResponse(
    val success: Boolean = false
)
