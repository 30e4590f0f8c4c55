package com.norrevex.genesisapp.api.studioc

/**
 * Where the StudioC dashboard is and the token that opens it.
 */
data class StudioCDashboardResponse(
    val success: Boolean = false,
    val data: StudioCData? = null,
) {
    data class StudioCData(
        val dashboardUrl: String? = null,
        val dashboardJwt: String? = null,
    )
}
