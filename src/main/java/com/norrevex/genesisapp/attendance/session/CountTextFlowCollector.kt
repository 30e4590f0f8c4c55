package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSession

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the session's attendance total as text: the recorded count if present,
 * otherwise members plus visitors, otherwise zero.
 */
class CountTextFlowCollector<T>(
    private val downstream: FlowCollector<String>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A recorded count wins over the individual lists; with no count, 3 members and 2 visitors
        // give "5".
        val session = value as AttendanceSession?
        downstream.emit(
            (
                session
                    ?.attendanceCount
                    ?.count ?: session
                    ?.attendanceWithIndividuals
                    ?.let { it.members.size + it.visitors.size } ?: 0
            ).toString(),
        )
    }
}
