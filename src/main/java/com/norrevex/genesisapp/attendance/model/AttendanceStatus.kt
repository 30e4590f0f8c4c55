/*
 * Links each status to its integer API value and whether reasons apply; only None disables them.
 */
package com.norrevex.genesisapp.attendance.model

enum class AttendanceStatus(val apiValue: Int, val reasonEnabled: Boolean) {
    None(-1, false),
    Absent(0, true),
    Present(1, true),
    Excused(2, true);

    companion object {
        /**
         * Unknown values throw, so 3 fails while -1 yields None.
         */
        fun fromApiValue(apiValue: Int): AttendanceStatus {
            return entries.firstOrNull { it.apiValue == apiValue }
                ?: throw IllegalArgumentException("$apiValue is not a valid AttendanceStatus api value.")
        }
    }
}
