/*
 * Reply holding only a success flag, which defaults to false.
 */
package mb.android.kits.ministryid.network.response

data class BooleanBaseResponse(val success: Boolean = false)
