@file:JvmName("AttendanceStatusKt")

package com.norrevex.genesisapp.attendance.model

// Any set status is cleared; an unset (or null) status becomes Present.
fun AttendanceStatus?.toggle(): AttendanceStatus {
    return when (this) {
        // Each set status is listed by name, so any new entry would toggle to Present.
        AttendanceStatus.Absent, AttendanceStatus.Excused, AttendanceStatus.Present -> AttendanceStatus.None
        else -> AttendanceStatus.Present
    }
}
