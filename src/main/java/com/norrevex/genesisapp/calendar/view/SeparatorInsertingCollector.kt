/*
 * Wraps another collector and adds a SeparatorDay between neighbouring items on different local
 * dates. The changed PagingData then goes on to that collector.
 */
package com.norrevex.genesisapp.calendar.view

import androidx.paging.PagingData
import androidx.paging.insertSeparators

import com.norrevex.genesisapp.calendar.models.CalendarUIModel

import kotlinx.coroutines.flow.FlowCollector

internal class SeparatorInsertingCollector(
    private val collector: FlowCollector<PagingData<CalendarUIModel>>
) : FlowCollector<PagingData<CalendarUIModel>> {
    override suspend fun emit(value: PagingData<CalendarUIModel>) {

        // Adds a day separator before the first item of each later day
        val data = value.insertSeparators { before, after ->
            when {
                // The first and last rows never get a separator.
                before == null || after == null -> null
                // No separator goes straight after a month separator or before a row that is not
                // an item.
                before is CalendarUIModel.SeparatorMonth || after !is CalendarUIModel.Item -> null
                (before as CalendarUIModel.Item).sortableTime.toLocalDate() < after.sortableTime.toLocalDate() -> {
                    CalendarUIModel.SeparatorDay(
                        sortableTime = after.sortableTime
                    )
                }
                else -> null
            }
        }
        collector.emit(data)
    }
}
