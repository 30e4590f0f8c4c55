/*
 * Count-session reply; with no arguments it reads unsuccessful with zero present.
 */
package com.norrevex.genesisapp.attendance.model

data class AttendanceSessionCountResponse(
    val success: Boolean = false,
    val statusCode: Int = 0,
    val data: Data = Data(),
) {
    data class Data(
        val totalPresent: Int = 0,
    )
}
