/*
 * Immutable counter whose increment and decrement return copies; decrement stops at zero, so 0
 * stays 0.
 */
package com.norrevex.genesisapp.attendance.model

data class AttendanceCount(val count: Int) {
    fun increment(): AttendanceCount = copy(count = count + 1)
    fun decrement(): AttendanceCount = copy(count = maxOf(0, count - 1))
}
