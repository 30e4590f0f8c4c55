/*
 * Builds an attendance session for a group and instant from an API response in one of two shapes:
 * a plain head count, or lists of member and visitor records. fromApiResponse sets exactly one of
 * attendanceCount and attendanceWithIndividuals and leaves the other null.
 */
package com.norrevex.genesisapp.attendance.model

import com.norrevex.genesisapp.attendance.model.AttendanceWithIndividuals.MemberAttendance
import com.norrevex.genesisapp.attendance.model.AttendanceWithIndividuals.VisitorAttendance
import kotlinx.datetime.Instant

data class AttendanceSession(
    val groupId: Int,
    val date: Instant,
    val attendanceCount: AttendanceCount?,
    val attendanceWithIndividuals: AttendanceWithIndividuals?,
    val absencesDisabled: Boolean = false
) {
    companion object {
        fun fromApiResponse(
            groupId: Int,
            date: Instant,
            response: AttendanceSessionApiResponse,
            absencesDisabled: Boolean = false
        ): AttendanceSession {
            // The response is treated as count-only just when both lists are absent, and a missing
            // totalPresent becomes a count of 0.
            if (response.data?.people == null && response.data?.visitors == null) {
                return AttendanceSession(
                    groupId = groupId,
                    date = date,
                    attendanceCount = AttendanceCount(response.data?.totalPresent ?: 0),
                    attendanceWithIndividuals = null,
                    absencesDisabled = absencesDisabled
                )
            } else {
                // If only one list is present, the other becomes empty; for example, two people
                // records and no visitors give two members and zero visitors.
                val individuals = AttendanceWithIndividuals(
                    members = response.data?.people?.map { MemberAttendance.fromMemberRecord(it) } ?: emptyList(),
                    visitors = response.data?.visitors?.map { VisitorAttendance.fromVisitorRecord(it) } ?: emptyList()
                )
                return AttendanceSession(
                    groupId = groupId,
                    date = date,
                    attendanceCount = null,
                    attendanceWithIndividuals = individuals,
                    absencesDisabled = absencesDisabled
                )
            }
        }
    }
}
