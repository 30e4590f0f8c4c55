package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.AttendanceWithIndividuals
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.attendance.model.UiViewState
import mb.utils.FuzzyStringMatcher

/**
 * The rows of the individuals list: members first, then the visitor header and the visitors,
 * each side filtered by the search query.
 */
fun AttendanceWithIndividuals.toIndividualRows(searchQuery: String?): List<GroupAttendanceIndividualRow> {
    // A null query keeps every member unfiltered. The visitors below follow the same rule.
    val filteredMembers = searchQuery?.run {
        members.filter { FuzzyStringMatcher.match(this, it.name) }
    } ?: members
    val filteredVisitors = searchQuery?.run {
        visitors.filter { FuzzyStringMatcher.match(this, it.name) }
    } ?: visitors

    val memberRows = filteredMembers.map(GroupAttendanceIndividualRow.GroupMember::fromMembers)

    val visitorRows = filteredVisitors.map(GroupAttendanceIndividualRow.VisitorMember::fromVisitors)
        .let {
            // The visitor header is added only when at least one visitor row follows it.
            if (it.isEmpty()) return@let emptyList()
            return@let listOf(GroupAttendanceIndividualRow.VisitorHeader) + it
        }

    // Members come before visitors.
    return memberRows + visitorRows
}

class IndividualRows {
    suspend operator fun invoke(
        attendanceSession: AttendanceSession?,
        searchQuery: String?,
    ): UiViewState<GroupAttendanceIndividualRow> {
        // No session, or a session without individuals, yields None.
        val content = attendanceSession?.attendanceWithIndividuals ?: return UiViewState.None
        val rows = content.toIndividualRows(searchQuery)

        // Nothing left after filtering reports NoFilterItemFound rather than an empty Success.
        return if (rows.isEmpty()) {
            UiViewState.NoFilterItemFound
        } else {
            UiViewState.Success(rows)
        }
    }
}
