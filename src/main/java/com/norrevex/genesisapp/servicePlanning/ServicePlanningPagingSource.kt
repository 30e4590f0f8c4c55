/*
 * Loads assignments for the Paging library under one of three filters: upcoming, previous or
 * declined. load works out a date window from today, calls the service on an IO thread, maps the
 * response into Event items, shapes them per filter and reports a count through countCallback.
 * Upcoming makes one unpaged request and returns a single grouped page. Previous and declined
 * request numbered pages and keep going until the running count reaches the server's total.
 * loadedEventsCount carries state across load calls on one source instance, and asFlow builds a
 * fresh instance whenever the Pager asks for one.
 */
package com.norrevex.genesisapp.servicePlanning

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsPagedResponse
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsResponseItem
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.digitSlashFormat
import com.norrevex.genesisapp.utils.getString
import com.norrevex.genesisapp.utils.yesterday
import java.io.IOException
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class ServicePlanningPagingSource(
    val selfAssignments: Boolean,
    val filterType: ServicePlanningViewModel.FilterType,
    val countCallback: (Long) -> Unit
) : PagingSource<Int, ServicePlanningListItem>() {

    /**
     * Running total of mapped events across every page this instance has loaded. It is counted
     * before per-filter filtering, so it can be compared with the server's totalRecords.
     */
    var loadedEventsCount = 0

    companion object {
        /**
         * Used as the request page size, and in asFlow as both the PagingConfig page size and the
         * prefetch distance; the third argument there turns placeholders off.
         */
        const val pageSize = 25

        fun asFlow(
            selfAssignments: Boolean,
            filterType: ServicePlanningViewModel.FilterType,
            countCallback: (Long) -> Unit
        ): Flow<PagingData<ServicePlanningListItem>> =
            Pager(
                PagingConfig(
                    pageSize,
                    pageSize,
                    false
                )
            ) {
                ServicePlanningPagingSource(selfAssignments, filterType, countCallback)
            }.flow
    }


    /**
     * Every refresh restarts from page 1 rather than from around the current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, ServicePlanningListItem>): Int? {
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ServicePlanningListItem> {
        // The initial load has no key, so it starts at page 1.
        val pageNumber = params.key ?: 1
        val response = try { withContext(Dispatchers.IO) {
            // cal starts at now. startDateStr (today) is the window start for upcoming and
            // declined, while previous shadows it with its own start.
            val cal = Calendar.getInstance()
            val startDateStr = digitSlashFormat().format(cal.time)
            if (selfAssignments) {
                when (filterType) {
                    ServicePlanningViewModel.FilterType.upcoming -> {
                        // Request up to 2 years ahead
                        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 2)
                        val endDateStr = digitSlashFormat().format(cal.time)

                        MinistryOneService.servicePlanning.selfAssignments(startDateStr, endDateStr).execute()
                    }
                    ServicePlanningViewModel.FilterType.previous -> {
                        // From 50 years back up to yesterday, newest first
                        val endDateStr = digitSlashFormat().format(yesterday())
                        // The previous window runs from 50 years before today up to yesterday, so
                        // today's assignments fall outside it.
                        cal.add(Calendar.YEAR, -50)
                        val startDateStr = digitSlashFormat().format(cal.time)

                        MinistryOneService.servicePlanning.selfAssignmentsPaged(
                            startDateStr,
                            endDateStr,
                            pageNumber,
                            pageSize,
                            null,
                            true
                        ).execute()
                    }
                    ServicePlanningViewModel.FilterType.declined -> {
                        // Load declines up to the next 50 years
                        cal.add(Calendar.YEAR, 50)
                        val endDateStr = digitSlashFormat().format(cal.time)

                        MinistryOneService.servicePlanning.selfAssignmentsPaged(
                            startDateStr,
                            endDateStr,
                            pageNumber,
                            pageSize,
                            listOf(ServicePlanningListItem.Event.Status.declined),
                            false
                        ).execute()
                    }
                }
            } else {
                TODO()
            }
        } } catch (e: IOException) {
            // Only an IOException becomes LoadResult.Error; any other exception from the call
            // propagates out of load.
            return LoadResult.Error(e)
        }

        // The upcoming endpoint returns a plain list, while the paged endpoints wrap their items
        // in a paged response under data. A null body, or one of another type, gives an empty
        // list.
        val responseBodyItems = when(filterType) {
            ServicePlanningViewModel.FilterType.upcoming -> {
                (response.body() as? List<ServicePlanningAssignmentsResponseItem>)?.map {
                    ServicePlanningListItem.Event.fromApi(it, true)
                }.orEmpty()
            }
            ServicePlanningViewModel.FilterType.previous,
            ServicePlanningViewModel.FilterType.declined -> {
                (response.body() as? ServicePlanningAssignmentsPagedResponse)?.data?.map {
                    ServicePlanningListItem.Event.fromApi(it, false)
                }.orEmpty()
            }
        }

        val itemsLoaded = responseBodyItems.size
        loadedEventsCount += itemsLoaded

        val items = when(filterType) {
            ServicePlanningViewModel.FilterType.upcoming -> buildUpcomingEventsList(responseBodyItems)
            ServicePlanningViewModel.FilterType.previous -> buildPreviousEventsList(responseBodyItems)
            ServicePlanningViewModel.FilterType.declined -> buildDeclinedEventsList(responseBodyItems)
        }

        // Upcoming comes from a single unpaged response, so its count is what was loaded and no
        // next page is requested. For a paged filter with totalRecords 60 and pageSize 25, pages 1
        // and 2 bring the count to 25 and then 50 (next keys 2 and 3). Page 3 reaches 60, so
        // nextKey becomes null. A missing body gives a total of 0 and stops paging.
        val hasMoreItems = if(filterType == ServicePlanningViewModel.FilterType.upcoming) {
            countCallback(loadedEventsCount.toLong())
            false
        } else {
            val totalRecords = (response.body() as? ServicePlanningAssignmentsPagedResponse)?.totalRecords ?: 0
            countCallback(totalRecords.toLong())
            loadedEventsCount < totalRecords
        }

        return LoadResult.Page(
            data = items,
            prevKey = null,
            nextKey = if (hasMoreItems) pageNumber+1 else null
        )
    }

    /**
     * Orders events as tentative, then pending, then accepted, with each group preceded by a
     * Header carrying its status, label and size; any other status is dropped. The last Header
     * argument is false for the first group present and true for later ones. For example, 2
     * pending and 3 accepted give Header(pending, 2, false), two events, Header(accepted, 3,
     * true), then three events.
     */
    private fun buildUpcomingEventsList(events: List<ServicePlanningListItem.Event>): List<ServicePlanningListItem> {
        val tentativeEvents = events.filter { it.status == ServicePlanningListItem.Event.Status.tentative }
        val pendingEvents = events.filter { it.status == ServicePlanningListItem.Event.Status.pending }
        val acceptedEvents = events.filter { it.status == ServicePlanningListItem.Event.Status.accepted }

        val items = arrayListOf<ServicePlanningListItem>()

        if (tentativeEvents.isNotEmpty()) {
            items += ServicePlanningListItem.Header(
                ServicePlanningListItem.Event.Status.tentative,
                getString(R.string.tentative),
                tentativeEvents.size,
                false)
            items += tentativeEvents
        }
        if (pendingEvents.isNotEmpty()) {
            items += ServicePlanningListItem.Header(
                ServicePlanningListItem.Event.Status.pending,
                getString(R.string.pending),
                pendingEvents.size,
                items.isNotEmpty())
            items += pendingEvents
        }
        if (acceptedEvents.isNotEmpty()) {
            items += ServicePlanningListItem.Header(
                ServicePlanningListItem.Event.Status.accepted,
                getString(R.string.accepted),
                acceptedEvents.size,
                items.isNotEmpty())
            items += acceptedEvents
        }

        return items
    }

    private fun buildPreviousEventsList(events: List<ServicePlanningListItem.Event>): List<ServicePlanningListItem> {
        // Keeps every status except unsupported. Because this when is exhaustive, a new status
        // will not compile until it is placed here.
        return events.filter { event ->
            when(event.status) {
                ServicePlanningListItem.Event.Status.accepted,
                ServicePlanningListItem.Event.Status.declined,
                ServicePlanningListItem.Event.Status.tentative,
                ServicePlanningListItem.Event.Status.pending -> true
                ServicePlanningListItem.Event.Status.unsupported -> false
            }
        }
    }

    private fun buildDeclinedEventsList(events: List<ServicePlanningListItem.Event>): List<ServicePlanningListItem> {
        // The request already asked for declined assignments; this keeps only declined items from
        // the mapped result.
        return events.filter { it.status == ServicePlanningListItem.Event.Status.declined }
    }

}
