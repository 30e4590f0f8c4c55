/*
 * Runs the calendar search and reports each step through viewState. getResults trims the query. A
 * blank query reports zero results. A query already answered reuses its stored rows. Any other
 * query reports in-progress, asks MinistryOneService, maps the items, adds day headers, stores the
 * rows and reports the event count. A refused status, IOException or HttpException reports
 * ShowError, stores nothing and returns an empty list, so the same query goes to the server again
 * next time.
 */
package com.norrevex.genesisapp.calendar.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrevex.genesisapp.calendar.models.CalendarItemsMapper
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.services.MinistryOneService
import java.io.IOException
import org.threeten.bp.ZonedDateTime
import retrofit2.HttpException

/**
 * Searches the church's events: each day of results is headed by a separator, and the events of
 * a query already answered are shown again without asking the server.
 */
class CalendarSearchViewModel : ViewModel() {

    private val mutableViewState = MutableLiveData<CalendarSearchViewState>()
    val viewState: LiveData<CalendarSearchViewState> get() = mutableViewState

    /**
     * Keyed by the trimmed query; the values hold the header rows as well as the events.
     */
    private val answered = mutableMapOf<String, List<CalendarUIModel>>()

    /** True when the query needs no server: it is empty or was answered before. */
    fun handleLocally(query: String): Boolean = query.isBlank() || answered.containsKey(query.trim())

    /**
     * Sets LiveData.value directly, so it has to run on the main thread.
     */
    suspend fun getResults(query: String): List<CalendarUIModel> {
        val text = query.trim()
        if (text.isEmpty()) {
            mutableViewState.value = CalendarSearchViewState.CalendarSearchCallSuccess(0)
            return emptyList()
        }
        answered[text]?.let {
            // Counts only Item rows, so headers don't inflate the number: stored rows of header,
            // event, event give 2.
            mutableViewState.value = CalendarSearchViewState.CalendarSearchCallSuccess(it.count { item -> item is CalendarUIModel.Item })
            return it
        }
        mutableViewState.value = CalendarSearchViewState.CalendarSearchCallInProgress
        return try {
            val response = MinistryOneService.searchCalendar(text)
            if (!response.status.success) {
                mutableViewState.value = CalendarSearchViewState.ShowError(response.status.errorMessage)
                return emptyList()
            }
            val items = CalendarItemsMapper(response.data.items, ZonedDateTime.now(), response.data.hasImages)
                .mapCalendarItemsToUIItems(forSearch = true)
            val results = withDaySeparators(items)
            answered[text] = results
            // items.size equals the Item count of results, so a fresh answer and a stored one
            // report the same number.
            mutableViewState.value = CalendarSearchViewState.CalendarSearchCallSuccess(items.size)
            results
        } catch (e: IOException) {
            mutableViewState.value = CalendarSearchViewState.ShowError(e.message.orEmpty())
            emptyList()
        } catch (e: HttpException) {
            mutableViewState.value = CalendarSearchViewState.ShowError(e.message())
            emptyList()
        }
    }

    /**
     * Example: events on the 3rd, the 3rd and the 5th give header, event, event, header, event.
     * That is five rows, and the count reported is 3.
     */
    private fun withDaySeparators(items: List<CalendarUIModel.Item>): List<CalendarUIModel> {
        val rows = mutableListOf<CalendarUIModel>()
        items.forEachIndexed { i, item ->
            if (i == 0 || items[i - 1].sortableTime.toLocalDate() != item.sortableTime.toLocalDate()) {
                rows.add(CalendarUIModel.SeparatorSearch(item.sortableTime))
            }
            rows.add(item)
        }
        return rows
    }
}
