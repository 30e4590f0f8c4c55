/*
 * Maps each session type to a flag and forwards it downstream: true for Individuals and false for
 * Count.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.genesisapp.attendance.model.AttendanceSessionType
import kotlinx.coroutines.flow.FlowCollector

class IndividualsFlagFlowCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<AttendanceSessionType> {
    /**
     * Because the when is exhaustive, adding a session type forces this mapping to be extended.
     */
    override suspend fun emit(value: AttendanceSessionType) =
        when (value) {
            AttendanceSessionType.Count -> false
            AttendanceSessionType.Individuals -> true
        }.let { collector.emit(it) }
}
