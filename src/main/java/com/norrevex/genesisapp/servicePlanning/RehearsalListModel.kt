/*
 * Every field is nullable with a null default, so a model can be built with any of them left out.
 */
package com.norrevex.genesisapp.servicePlanning

/**
 * An event's rehearsals; times are yyyy-MM-dd'T'HH:mm:ss.
 */
data class RehearsalListModel(val data: List<RehearsalDetailsModel>? = null) {
    data class RehearsalDetailsModel(
        val id: Long? = null,
        val startDateTimeFormatted: String? = null,
        val location: String? = null,
    )
}
