/*
 * Derives the session type from a stream of sessions that may be null by passing each value to
 * SessionTypeFlowCollector. A null session counts as Individuals because it carries no attendance
 * count.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.AttendanceSessionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionTypeFlow(private val upstream: Flow<AttendanceSession?>) : Flow<AttendanceSessionType> {
    override suspend fun collect(collector: FlowCollector<AttendanceSessionType>) =
        upstream.collect(SessionTypeFlowCollector<AttendanceSession?>(collector))
}
