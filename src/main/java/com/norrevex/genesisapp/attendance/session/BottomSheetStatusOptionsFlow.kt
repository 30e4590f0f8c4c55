/*
 * Adapts a stream of status option lists into lists of bottom-sheet selector items. Each collect
 * wraps the downstream collector in a BottomSheetStatusOptionsFlowCollector and collects the
 * upstream again for that collector.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.fmskit.list.BottomSheetSelectorItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BottomSheetStatusOptionsFlow(
    private val upstream: Flow<List<AttendanceSessionViewModel.AttendanceStatusOption>>,
) : Flow<List<BottomSheetSelectorItem<AttendanceSessionViewModel.AttendanceStatusOption>>> {
    override suspend fun collect(collector: FlowCollector<List<BottomSheetSelectorItem<AttendanceSessionViewModel.AttendanceStatusOption>>>) {
        upstream.collect(
            BottomSheetStatusOptionsFlowCollector(
                downstream = collector,
            ),
        )
    }
}
