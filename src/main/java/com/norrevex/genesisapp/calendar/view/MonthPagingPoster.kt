/*
 * Sends each PagingData from a month flow to the view model's LiveData. Each one is paired with
 * the month start it was loaded from.
 */
package com.norrevex.genesisapp.calendar.view

import androidx.paging.PagingData

import com.norrevex.genesisapp.calendar.models.CalendarUIModel

import org.threeten.bp.ZonedDateTime

internal class MonthPagingPoster(
    private val viewModel: CalendarListViewModel,
    private val initialKey: ZonedDateTime
) :
 suspend (PagingData<CalendarUIModel>) -> Unit {
    override suspend fun invoke(data: PagingData<CalendarUIModel>) {
        // postValue lets this run off the main thread.
        viewModel.mutablePagingData.postValue(CalendarListViewModel.PagingDataPair(

            initialKey,data))
    }
}
