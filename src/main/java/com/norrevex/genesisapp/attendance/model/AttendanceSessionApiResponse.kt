/*
 * Describes an attendance session response as nested immutable data classes: a group id and date
 * wrap an optional payload of member and visitor records, group settings and a present count.
 */
package com.norrevex.genesisapp.attendance.model

data class AttendanceSessionApiResponse(
    val gid: Long = 0L,
    val date: String? = null,
    val data: Data? = null
) {
    /**
     * All fields default to null, so an absent list or setting arrives as null, not as an empty
     * value.
     */
    data class Data(
        val people: List<MemberAttendanceRecord>? = null,
        val visitors: List<VisitorAttendanceRecord>? = null,
        val group_settings: GroupSettings? = null,
        val totalPresent: Int? = null
    )

    data class GroupSettings(
        val attendance_and_check_in: AttendanceAndCheckIn? = null
    )

    data class AttendanceAndCheckIn(
        val track_individual_attendance: TrackIndividualAttendance? = null
    )

    data class TrackIndividualAttendance(
        val absent_by_default: Boolean? = null,
        val absent_by_default_who_are_not_present: Boolean? = null,
        val disable_absences: Boolean? = null
    )

    /**
     * Unlike visitors, members require uid and an integer present value; only the other fields
     * have defaults.
     */
    data class MemberAttendanceRecord(
        val uid: Long,
        val present: Int,
        val reason: String? = null,
        val hasPicture: Boolean = false,
        val name: String? = null
    )

    data class VisitorAttendanceRecord(
        val uid: Long,
        // Untyped; kept as the server sends it
        val present: Any? = null,
        val reason: String? = null,
        val hasPicture: Boolean = false,
        val type: String? = null,
        val name: String? = null,
        val fname: String? = null,
        val lname: String? = null
    )
}
