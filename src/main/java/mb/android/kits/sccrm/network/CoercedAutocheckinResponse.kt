package mb.android.kits.sccrm.network

import mb.android.kits.sccrm.network.moshi.CoerceAutocheckinJsonToStringType

/**
 * data is the check-in code, or "{autoCheckin}" when the station checked the people in at once.
 */
data class CoercedAutocheckinResponse(
    val success: Boolean = false,
    @CoerceAutocheckinJsonToStringType val data: String? = null
)
