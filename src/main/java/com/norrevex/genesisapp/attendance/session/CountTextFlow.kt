/*
 * Maps possibly null sessions to count text through CountTextFlowCollector. For example, no
 * recorded count with 3 members and 2 visitors emits "5".
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSession

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CountTextFlow(
    private val upstream: Flow<AttendanceSession?>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            CountTextFlowCollector(
                downstream = collector,
            ),
        )
    }
}
