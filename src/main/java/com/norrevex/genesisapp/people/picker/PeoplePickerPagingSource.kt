/*
 * Loads people for a picker page by page from the church service, using a numeric offset as the
 * page key. The companion builds a Pager whose factory makes a fresh source on each invalidation.
 * Each load runs the blocking request on the IO dispatcher, reports the server's total count
 * through the callback, maps the items and works out the next offset. Paging only moves forward,
 * and a refresh restarts at offset zero.
 */
package com.norrevex.genesisapp.people.picker

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.io.IOException
import mb.android.kits.sccrm.directory.net.response.PeopleFilteredResponse
import mb.android.kits.sccrm.service.SimpleChurchApi
import mb.android.kits.sccrm.service.SimpleChurchService

class PeoplePickerPagingSource(
    val permissionFilter: SimpleChurchApi.PermissionFilter,
    val interactionTypeId: Long?,
    val searchQuery: String?,
    val countCallback: (count: Long) -> Unit
): PagingSource<Long, PeoplePickerItem>() {

    companion object {
        /**
         * Also used as the prefetch distance, so the next page is requested once the list is
         * within one page of its end.
         */
        const val pageSize = 50

        fun asFlow(
            permissionFilter: SimpleChurchApi.PermissionFilter,
            interactionTypeId: Long?,
            searchQuery: String?,
            countCallback: (count: Long) -> Unit
        ): Flow<PagingData<PeoplePickerItem>> {
            return Pager(
                PagingConfig(
                    pageSize = pageSize,
                    prefetchDistance = pageSize,
                    enablePlaceholders = false,
                )
            ) {
                PeoplePickerPagingSource(permissionFilter, interactionTypeId, searchQuery, countCallback)
            }.flow
        }
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, PeoplePickerItem> {
        // A null key means the first load, which starts at offset 0.
        val offset = params.key ?: 0L
        val response = try {
            withContext(Dispatchers.IO) {
                SimpleChurchService.getPeopleFiltered(permissionFilter, searchQuery, interactionTypeId, offset, params.loadSize).execute()
            }
        } catch (e: IOException) {
            // Only IOException becomes an error result; any other exception thrown by the call is
            // not caught here.
            return LoadResult.Error(e)
        }
        // A missing body or data counts as 0, so paging stops after this page.
        val totalCount = response.body()?.data?.totalCount ?: 0L

        countCallback(totalCount)

        val items = response.body()?.data?.items?.map { PeoplePickerItem.fromApi(it) }

        // Example: total 120, offset 50, 50 items leaves 20 more, so the next key is 100; at
        // offset 100 with 20 items none remain, so the key is null.
        val nextOffset = if(totalCount - ((items?.size ?: 0) + offset) > 0) (params.key ?: 0L) + (items?.size ?: 0).toLong() else null

        return LoadResult.Page(
            data = items ?: emptyList(),
            prevKey = null,
            nextKey = nextOffset
        )
    }

    /**
     * Ignores the scroll position and always reloads from the first page.
     */
    override fun getRefreshKey(state: PagingState<Long, PeoplePickerItem>): Long? {
        return 0L
    }
}
