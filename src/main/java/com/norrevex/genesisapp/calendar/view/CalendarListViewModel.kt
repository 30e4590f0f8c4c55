package com.norrevex.genesisapp.calendar.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.net.providers.CalendarKey
import com.norrevex.genesisapp.net.providers.CalendarRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.threeten.bp.ZonedDateTime

/**
 * The calendar by month: paged a month at a time from the current month (or the month picked),
 * between two months back and a year ahead, with day separators between the days' events.
 */
class CalendarListViewModel : ViewModel() {

    /** The data of one list, and the month it starts from. */
    data class PagingDataPair(val initialKey: ZonedDateTime, val pagingData: PagingData<CalendarUIModel>)

    private val repository = CalendarRepository()

    var initialKey: ZonedDateTime = CalendarKey.startOfMonth()
        private set
    val minKey: ZonedDateTime = initialKey.minusMonths(2)
    val maxKey: ZonedDateTime = initialKey.plusYears(1)

    val mutablePagingData = MutableLiveData<PagingDataPair>()
    private var pagingJob: Job? = null

    fun getPagingData(): LiveData<PagingDataPair> = mutablePagingData

    /** The months from initialKey, each page a month's events with separators inserted. */
    fun getPagingFlow(initialKey: ZonedDateTime, maxKey: ZonedDateTime, minKey: ZonedDateTime): Flow<PagingData<CalendarUIModel>> =
        flow {
            repository.getSearchResultStream(initialKey, maxKey, minKey).collect(SeparatorInsertingCollector(this))
        }.cachedIn(viewModelScope)

    /** Loads the current month's list, unless a list is already loaded (the view was recreated). */
    fun onCreate() {
        if (pagingJob != null) return
        pagingJob = viewModelScope.launch {
            getPagingFlow(initialKey, maxKey, minKey).collectLatest(PagingDataPoster(this@CalendarListViewModel))
        }
    }

    /** Starts the list again from the picked month (month 1-12). */
    fun onMonthSelected(month: Int, year: Int) {
        pagingJob?.cancel()
        initialKey = CalendarKey.startOfMonth(initialKey.withYear(year).withMonth(month))
        pagingJob = viewModelScope.launch(block = MonthSelectionCollector(year, month, this))
    }
}
