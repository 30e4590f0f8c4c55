/*
 * Maps three nullable setting flags to one attendance mode.
 */
package com.norrevex.genesisapp.attendance.model

enum class GroupSettingType {
    TRACK_INDIVIDUAL_ATTENDANCE,
    ABSENT_BY_DEFAULT,
    ABSENT_BY_DEFAULT_WHO_ARE_NOT_PRESENT,
    DISABLE_ABSENCES;

    companion object {
        fun fromString(absentByDefault: Boolean? = false, absentByDefaultWhoAreNotPresent: Boolean? = false, disableAbsences: Boolean? = false): GroupSettingType {
            // The first flag equal to true wins, in this order; null and false never match, so
            // only disableAbsences=true gives DISABLE_ABSENCES and all-null gives
            // TRACK_INDIVIDUAL_ATTENDANCE.
            return when (true) {
                absentByDefault -> ABSENT_BY_DEFAULT
                absentByDefaultWhoAreNotPresent -> ABSENT_BY_DEFAULT_WHO_ARE_NOT_PRESENT
                disableAbsences -> DISABLE_ABSENCES
                else -> TRACK_INDIVIDUAL_ATTENDANCE
            }
        }
    }
}
