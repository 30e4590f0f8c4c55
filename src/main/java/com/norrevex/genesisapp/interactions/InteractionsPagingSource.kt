/*
 * Loads interaction pages from SimpleChurchService, using item offsets as page keys. It requests
 * either one user's interactions or other users' interactions, filtered by completion. Each load
 * reports the server's total count, maps the items with showAssignee, and sets a next key while
 * items remain. asFlow wraps the source in a Pager that uses 50-item pages.
 */
package com.norrevex.genesisapp.interactions

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import mb.android.kits.sccrm.service.SimpleChurchService

class InteractionsPagingSource(
    val userId: Long?,
    val excludeUserId: Long?,
    val completed: Boolean,
    val showAssignee: Boolean,
    val countCallback: (count: Long) -> Unit
): PagingSource<Long, InteractionListItem>() {

    companion object {
        /**
         * The same value also sets the prefetch distance in asFlow.
         */
        const val pageSize = 50

        fun asFlow(userId: Long?, completed: Boolean, showAssignee: Boolean, countCallback: (count: Long) -> Unit): Flow<PagingData<InteractionListItem>> {
            return Pager(
                PagingConfig(
                    pageSize = pageSize,
                    prefetchDistance = pageSize,
                    enablePlaceholders = false)
            ) {
                // asFlow always passes a null excludeUserId, so a null userId asks for others'
                // interactions with no user excluded.
                InteractionsPagingSource(userId, null, completed, showAssignee, countCallback)
            }.flow
        }
    }

    /**
     * Every refresh restarts from offset 0, not from the position being viewed.
     */
    override fun getRefreshKey(state: PagingState<Long, InteractionListItem>): Long = 0L

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, InteractionListItem> {
        val start = params.key ?: 0L
        val response = try {
            withContext(Dispatchers.IO) {
                if(userId != null)
                    SimpleChurchService.getUserInteractions(userId, completed, start, params.loadSize).execute()
                else
                    SimpleChurchService.getOthersInteractions(excludeUserId, completed, start, params.loadSize).execute()
            }
        } catch (e: IOException) {
            // Only IOException becomes an error result. Any other exception thrown by the call
            // propagates out of load.
            return LoadResult.Error(e)
        }
        // A missing body gives a total of 0, which leaves no next key.
        val totalCount = response.body()?.data?.totalCount ?: 0L
        countCallback(totalCount)
        val items = response.body()?.data?.items?.map {
            InteractionListItem.fromApi(it, showAssignee)
        }

        val loadedCount = items?.size?.toLong() ?: 0L
        val offset = start + loadedCount
        // Example: start 50, 50 items loaded, total 120. The offset is 100 and 20 items remain, so
        // nextKey becomes 100.
        val countOffset = totalCount - offset
        var nextKey: Long? = null
        if (countOffset > 0L) {
            nextKey = (params.key ?: 0L) + (items?.size?.toLong() ?: 0L)
        }

        // prevKey is null, so paging only appends forward.
        return LoadResult.Page(
            data = items ?: listOf(),
            prevKey = null,
            nextKey = nextKey
        )
    }
}
