/*
 * Converts each session type into a string resource label and forwards it, so the label follows
 * the session's type.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.model.AttendanceSessionType
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.FlowCollector

class LabelFlowCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<AttendanceSessionType> {
    /**
     * Count sessions get markAttendance and Individuals sessions get trackAttendance; this call
     * returns only after the downstream emit completes.
     */
    override suspend fun emit(value: AttendanceSessionType) =
        when (value) {
            AttendanceSessionType.Count -> getString(R.string.markAttendance)
            AttendanceSessionType.Individuals -> getString(R.string.trackAttendance)
        }.let { collector.emit(it) }
}
