/*
 * Assembles the status choices offered when marking attendance. Fixed Present and Absent labels
 * come from string resources, and excused reasons come from the check-in metadata.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.utils.getString

import mb.android.kits.sccrm.checkin.net.response.Metadata

/**
 * Builds the selectable attendance statuses: only "present" when absences are
 * disabled, otherwise present, absent and the metadata's excused options.
 */
internal fun attendanceStatusOptions(
    session: AttendanceSession?,
    metadata: Metadata?,
): List<AttendanceSessionViewModel.AttendanceStatusOption> {
    // Each excused reason from the metadata becomes an Excused option labelled with that reason. A
    // null metadata or a null list gives no excused entries.
    val excusedOptions =
        metadata?.excusedOptions?.map {
            AttendanceSessionViewModel.AttendanceStatusOption(AttendanceStatus.Excused, it)
        } ?: emptyList()

    // Only an explicit true disables absences, and in that case excused options are dropped too. A
    // null session or a null flag falls through to the full list.
    return if (session?.absencesDisabled == true) {
        listOfNotNull(
            AttendanceSessionViewModel.AttendanceStatusOption(
                AttendanceStatus.Present,
                getString(R.string.present),
            ),
        )
    } else {
        // The order is Present, Absent, then the excused reasons in metadata order, so two reasons
        // give four options.
        listOfNotNull(
            AttendanceSessionViewModel.AttendanceStatusOption(
                AttendanceStatus.Present,
                getString(R.string.present),
            ),
            AttendanceSessionViewModel.AttendanceStatusOption(
                AttendanceStatus.Absent,
                getString(R.string.absent),
            ),
        ) + excusedOptions
    }
}
