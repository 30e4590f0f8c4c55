/*
 * Reloads the current session's group at the given instant, and does nothing while no session is
 * loaded.
 */
package com.norrevex.genesisapp.attendance.session

import kotlinx.datetime.Instant

class FetchSessionOnInstant(private val viewModel: AttendanceSessionViewModel) {
    suspend operator fun invoke(atDate: Instant) {
        val groupId = viewModel.session.value?.groupId ?: return
        viewModel.fetchSession(groupId, atDate)
    }
}
