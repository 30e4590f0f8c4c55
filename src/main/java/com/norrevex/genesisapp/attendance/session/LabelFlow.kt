/*
 * Turns a stream of session types into display labels by collecting upstream through a
 * LabelFlowCollector that wraps the downstream collector.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSessionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LabelFlow(private val upstream: Flow<AttendanceSessionType>) : Flow<String> {
    /**
     * Each call to collect starts a fresh collection of upstream.
     */
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(LabelFlowCollector<AttendanceSessionType>(collector))
}
