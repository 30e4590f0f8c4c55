/*
 * Loads paging data anchored at a month's first day and passes each result to MonthPagingPoster.
 */
package com.norrevex.genesisapp.calendar.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

internal class MonthSelectionCollector(
    private val year: Int,
    private val month: Int,
    private val viewModel: CalendarListViewModel
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // Gives midnight on day one in the device zone. LocalDate.of throws unless month is 1 to
        // 12.
        val time = LocalDate.of(year, month, 1).atStartOfDay(ZoneId.systemDefault())

        viewModel.getPagingFlow(
            time, viewModel.maxKey,
            viewModel.minKey
        ).collectLatest(
            MonthPagingPoster(viewModel,time)
        )
    }
}
