/*
 * Loads people from the local person table for the visitor picker, filtered by an optional search
 * text, and maps each one to a PeoplePickerItem. asFlow builds a Pager whose factory creates a
 * fresh source, with the same DAO and query, on each refresh. Keys are row offsets, not page
 * numbers.
 */
package com.norrevex.genesisapp.attendance

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norrevex.genesisapp.people.picker.PeoplePickerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.coreDb.PersonDao
import mb.android.kits.sccrm.service.SimpleChurchService

class AddVisitorPagingSource(private val personDao: PersonDao, private val searchQuery: String?) : PagingSource<Long, PeoplePickerItem>() {
    companion object {
        const val PAGE_SIZE = 50
        fun asFlow(searchQuery: String?): Flow<PagingData<PeoplePickerItem>> {
            val personDao = CoreDatabase.getDatabase().personDao()
            return Pager(
                config = PagingConfig(PAGE_SIZE, prefetchDistance = PAGE_SIZE, enablePlaceholders = false),
                pagingSourceFactory = { AddVisitorPagingSource(personDao, searchQuery) }
            ).flow
        }
    }
    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, PeoplePickerItem> {
        return try {
            // A null key means the first load, which starts at offset 0.
            val currentPage = params.key ?: 0L
            val people = withContext(Dispatchers.IO) { personDao.getAllPeople(searchQuery.orEmpty(), params.loadSize.toLong(), currentPage) }
            val newPickerItems = people.map {
                PeoplePickerItem(
                    it.fullName(),
                    it.firstName,
                    it.lastName,
                    if (it.hasPicture) SimpleChurchService.profileImageUrl(it.userId) else "",
                    it.userId.toLong()
                )
            }

            val totalCount = withContext(Dispatchers.IO) { personDao.getTotalCount(searchQuery.orEmpty()) }
            // For example, offset 150 with 50 rows returned and 220 in total leaves 20, so the
            // next key is 200; with 200 in total it leaves 0 and paging stops.
            val itemsRemaining = totalCount - (currentPage + newPickerItems.size)
            val next = if (itemsRemaining > 0) currentPage + newPickerItems.size else null
            // There is no previous key, so the list only pages forward from the top.
            LoadResult.Page(newPickerItems, null, next)
        } catch (ex: Exception) {
            // Any failure, including one from the DAO, becomes an error state that the adapter's
            // load-state listener receives.
            LoadResult.Error(ex)
        }
    }
    override fun getRefreshKey(state: PagingState<Long, PeoplePickerItem>): Long {
        // Refresh always restarts at offset 0, so after invalidation the list returns to the top.
        return 0
    }
}
