/*
 * Request body that carries only a session's total present count.
 */
package com.norrevex.genesisapp.attendance.model

data class AttendanceSessionCountRequest(
    val totalPresent: Int
)
