/*
 * Loads the calendar for the Paging library one month per page from MinistryOneService, keyed by
 * the month's start time. Each page covers the span from the key to the end of that month. Its
 * items are mapped to UI models, or become a single error entry when the service reports failure,
 * and a month separator is placed in front. Paging stops at minKey and maxKey, and IO or HTTP
 * failures become LoadResult.Error.
 */
package com.norrevex.genesisapp.net.providers

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norrevex.genesisapp.calendar.models.CalendarFeedContainsImagesState
import com.norrevex.genesisapp.calendar.models.CalendarItemsMapper
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import com.norrevex.genesisapp.services.MinistryOneService
import java.io.IOException
import org.threeten.bp.ZonedDateTime
import retrofit2.HttpException

class CalendarPagingSource(
    private val initialKey: ZonedDateTime,
    private val maxKey: ZonedDateTime,
    private val minKey: ZonedDateTime
) : PagingSource<ZonedDateTime, CalendarUIModel>() {

    override suspend fun load(params: LoadParams<ZonedDateTime>): LoadResult<ZonedDateTime, CalendarUIModel> {
        return try {
            val key = params.key ?: initialKey
            val response = MinistryOneService.getCalendarFeed(
                CalendarKey.formatDateTime(key),
                CalendarKey.formatDateTime(CalendarKey.endOfCurrentMonth(key)),
            )
            // When the whole feed is empty, paging ends in both directions with an empty page, so
            // no separator is shown and no neighbouring months are fetched.
            if (response.data.entireFeedItemCount == 0) {
                LoadResult.Page(
                    data = emptyList(),
                    prevKey = null,
                    nextKey = null
                )
            } else {
                // This is shared state, so each non-empty page overwrites the value set by the
                // page loaded before it.
                CalendarFeedContainsImagesState.hasImages = response.data.hasImages
                val items = mutableListOf<CalendarUIModel>()
                if (response.status.success) {
                    items.addAll(CalendarItemsMapper(response.data.items, key, response.data.hasImages).mapCalendarItemsToUIItems())
                } else {
                    items.add(CalendarUIModel.Error(response.status.errorMessage, params.key ?: initialKey))
                }
                
                // The month is flagged as empty when the first entry is not an Item, as with the
                // error entry or an empty mapped list. The separator takes that first entry's
                // time, or falls back to the key.
                val isInitialMonthEmpty = items.firstOrNull() !is CalendarUIModel.Item
                val sortableTime = items.firstOrNull()?.sortableTime ?: (params.key ?: initialKey)
                items.add(0, CalendarUIModel.SeparatorMonth(sortableTime, isInitialMonthEmpty))
                // A key at or beyond a bound yields a null key, so a page keyed at maxKey ends
                // appending.
                LoadResult.Page(
                    data = items,
                    prevKey = if (key <= minKey) null else CalendarKey.startOfPreviousMonth(key),
                    nextKey = if (key >= maxKey) null else CalendarKey.startOfNextMonth(key)
                )
            }
        } catch (e: IOException) {
            LoadResult.Error(e)
        } catch (e: HttpException) {
            LoadResult.Error(e)
        }
    }

    /**
     * Every refresh restarts at initialKey, whatever month is on screen.
     */
    override fun getRefreshKey(state: PagingState<ZonedDateTime, CalendarUIModel>): ZonedDateTime? {
        return initialKey
    }
}
