/*
 * Request body holding member and visitor attendance records, each with an integer present value
 * and optional name fields.
 */
package com.norrevex.genesisapp.attendance.model

data class AttendanceSessionIndividualsRequest(
    val people: List<AttendancePersonRecord>,
    val visitors: List<AttendanceVisitorRecord>,
) {
    data class AttendancePersonRecord(
        val uid: Long,
        val present: Int,
        val hasPicture: Boolean = false,
        val name: String? = null,
        val reason: String? = null,
    )

    /**
     * Unlike member records, a visitor's uid may be null.
     */
    data class AttendanceVisitorRecord (
        val uid: Long?,
        val present: Int,
        val type: String? = null,
        val fname: String? = null,
        val lname: String? = null,
        val name: String? = null,
        val hasPicture: Boolean = false,
    )
}
