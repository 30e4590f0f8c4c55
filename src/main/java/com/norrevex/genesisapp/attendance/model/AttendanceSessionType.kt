/*
 * Names the two session kinds: Count and Individuals.
 */
package com.norrevex.genesisapp.attendance.model

enum class AttendanceSessionType {
    Count,
    Individuals,
}
