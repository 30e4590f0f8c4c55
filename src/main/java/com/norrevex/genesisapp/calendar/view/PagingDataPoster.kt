/*
 * Sends each PagingData to the view model's LiveData, paired with its initialKey.
 */
package com.norrevex.genesisapp.calendar.view

import androidx.paging.PagingData

import com.norrevex.genesisapp.calendar.models.CalendarUIModel

internal class PagingDataPoster(private val viewModel: CalendarListViewModel) :
    suspend (PagingData<CalendarUIModel>) -> Unit {
    override suspend fun invoke(data: PagingData<CalendarUIModel>) {
        // initialKey is read again on every emission, so the newest key goes out with each pair.
        val time = viewModel.initialKey
        viewModel.mutablePagingData.postValue(
            CalendarListViewModel.PagingDataPair(
                time,
                data
            )
        )
    }
}
