package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.AttendanceSessionType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one type per upstream value, passing repeats through unchanged.
 */
class SessionTypeFlowCollector<T>(private val collector: FlowCollector<AttendanceSessionType>) : FlowCollector<AttendanceSession?> {
    // A session carrying a head count is a count session; otherwise individuals are tracked.
    override suspend fun emit(value: AttendanceSession?) =
        value?.attendanceCount.let {
            if (it == null) AttendanceSessionType.Individuals else AttendanceSessionType.Count
        }.let { collector.emit(it) }
}
