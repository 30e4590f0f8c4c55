/*
 * Turns each list of attendance status options into a list of selector items of the same length
 * and order. Each item gets the option's displayText, false, and the option itself.
 */
package com.norrevex.genesisapp.attendance.session

import com.norrevex.fmskit.list.BottomSheetSelectorItem

import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each status option into a bottom sheet selector item.
 */
class BottomSheetStatusOptionsFlowCollector<T>(
    private val downstream: FlowCollector<List<BottomSheetSelectorItem<AttendanceSessionViewModel.AttendanceStatusOption>>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            (value as List<AttendanceSessionViewModel.AttendanceStatusOption>).map {
                BottomSheetSelectorItem(
                    it.displayText,
                    false,
                    it,
                )
            },
        )
    }
}
