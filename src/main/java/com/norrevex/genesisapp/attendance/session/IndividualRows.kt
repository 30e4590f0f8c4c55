package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.attendance.model.UiViewState
import mb.utils.FuzzyStringMatcher

class IndividualRows {
    suspend operator fun invoke(
        attendanceSession: AttendanceSession?,
        searchQuery: String?,
    ): UiViewState<GroupAttendanceIndividualRow> {
        // No session, or a session without individuals, yields None.
        val content = attendanceSession?.attendanceWithIndividuals ?: return UiViewState.None
        // A null query keeps every member unfiltered. The visitors below follow the same rule.
        val filteredMembers = searchQuery?.run {
            content.members.filter { FuzzyStringMatcher.match(this, it.name) }
        } ?: content.members
        val filteredVisitors = searchQuery?.run {
            content.visitors.filter { FuzzyStringMatcher.match(this, it.name) }
        } ?: content.visitors

        val memberRows = filteredMembers.map(GroupAttendanceIndividualRow.GroupMember::fromMembers)

        val visitorRows = filteredVisitors.map(GroupAttendanceIndividualRow.VisitorMember::fromVisitors)
            .let {
                // The visitor header is added only when at least one visitor row follows it.
                if (it.isEmpty()) return@let emptyList()
                return@let listOf(GroupAttendanceIndividualRow.VisitorHeader) + it
            }

        // Members come before visitors. Nothing left after filtering reports NoFilterItemFound
        // rather than an empty Success.
        return if (memberRows.isEmpty() && visitorRows.isEmpty()) {
            UiViewState.NoFilterItemFound
        } else {
            UiViewState.Success(memberRows + visitorRows)
        }
    }
}
