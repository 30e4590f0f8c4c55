/*
 * Publishes a fresh paging flow of people picker items whenever the search text settles. Text
 * written through updateSearchText lands in searchQuery, and a collector started in init calls
 * getPeople after 300 ms of quiet. getPeople then swaps itemsFlow for a new AddVisitorPagingSource
 * flow, which the UI must collect.
 */
package com.norrevex.genesisapp.attendance.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.norrevex.genesisapp.attendance.AddVisitorPagingSource
import com.norrevex.genesisapp.people.picker.PeoplePickerItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.session.entities.SessionMetadata

class AttendanceAddVisitorViewModel(
    val metadata: StateFlow<Metadata?> = SessionMetadata.state,
) : ViewModel() {
    /**
     * Starts as null, but init writes an empty string, so null is only visible before that write.
     */
    private val _searchQuery = MutableStateFlow<String?>(null)
    val searchQuery = _searchQuery.asStateFlow()

    private val _itemsFlow =
        MutableStateFlow<Flow<PagingData<PeoplePickerItem>>?>(null)
    val itemsFlow = _itemsFlow.asStateFlow()

    init {
        clearSearchText()
        viewModelScope.launch {
            // Typing "a", "ab", "abc" less than 300 ms apart yields one getPeople("abc") call.
            searchQuery.debounce(300).collectLatest {
                getPeople(it)
            }
        }
    }

    fun refresh() {
        getPeople(searchQuery.value)
    }

    private fun getPeople(searchText: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Replaces the whole flow instead of refreshing it, so collectors must switch to each
            // new value.
            _itemsFlow.value = AddVisitorPagingSource.asFlow(searchText)
        }
    }

    fun updateSearchText(searchText: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _searchQuery.value = searchText
        }
    }

    override fun onCleared() {
        clearSearchText()
        super.onCleared()
    }

    private fun clearSearchText() = updateSearchText("")
}
