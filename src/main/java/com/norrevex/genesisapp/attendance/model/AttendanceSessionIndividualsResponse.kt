/*
 * Individuals-session reply holding only success and status code, both defaulted.
 */
package com.norrevex.genesisapp.attendance.model

data class AttendanceSessionIndividualsResponse(
    val success: Boolean = false,
    val statusCode: Int = 0,
)
