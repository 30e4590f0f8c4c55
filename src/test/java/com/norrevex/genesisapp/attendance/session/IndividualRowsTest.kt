/*
 * Checks toIndividualRows on a fixed attendance of two members and one visitor. With no search,
 * members come first, then the header, then the visitor. A lowercase term keeps only the member
 * whose name matches it in another case. The header is dropped because no visitor matches. A term
 * matching nobody gives no rows.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.AttendanceWithIndividuals
import com.norrevex.genesisapp.attendance.model.AttendanceWithIndividuals.MemberAttendance
import com.norrevex.genesisapp.attendance.model.AttendanceWithIndividuals.VisitorAttendance
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rows of the individuals list: members, then a visitor header only when visitors follow; the search filters both. */
class IndividualRowsTest {
    private val attendance = AttendanceWithIndividuals(
        members = listOf(MemberAttendance(101, "Dan Carter", AttendanceStatus.Present, false, null),
            MemberAttendance(201, "Linh Tran", AttendanceStatus.None, false, null)),
        visitors = listOf(VisitorAttendance(null, "Ruth Park", "Ruth", "Park", AttendanceStatus.Present, type = "Visitor")),
    )

    /**
     * Maps each row to its name, or "header" for the header object, so the expected lists read as
     * plain strings; the when is exhaustive over the three row kinds.
     */
    private fun names(rows: List<GroupAttendanceIndividualRow>) = rows.map {
        when (it) {
            is GroupAttendanceIndividualRow.GroupMember -> it.name
            is GroupAttendanceIndividualRow.VisitorMember -> it.name
            GroupAttendanceIndividualRow.VisitorHeader -> "header"
        }
    }

    @Test
    fun membersThenHeaderAndVisitorsFilteredBySearch() {
        assertEquals(listOf("Dan Carter", "Linh Tran", "header", "Ruth Park"), names(attendance.toIndividualRows(null)))
        assertEquals(listOf("Linh Tran"), names(attendance.toIndividualRows("linh")))
        assertEquals(emptyList<String>(), names(attendance.toIndividualRows("zzzz")))
    }
}
