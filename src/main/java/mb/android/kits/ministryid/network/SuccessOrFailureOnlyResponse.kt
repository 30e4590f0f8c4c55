/*
 * Answer of createAdminNote: a single success flag that is false by default.
 */
package mb.android.kits.ministryid.network

data class SuccessOrFailureOnlyResponse(val success: Boolean = false)
