/*
 * Holds the state of a people-picker screen: its title, search and add-button flags, and a
 * LiveData that carries the current paging flow. initialize must run first, because it sets the
 * filter and interaction type that every later load uses, and it starts the first load. Refreshing
 * or searching swaps in a whole new flow instead of changing the old one. Search text is debounced
 * on the main looper, a selection goes out as a single-observer event, and onDismiss clears the
 * state and signals that the screen is closing.
 */
package com.norrevex.genesisapp.people.picker

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import com.norrevex.fmskit.utils.SingleObserverTransientLiveEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mb.android.kits.sccrm.service.SimpleChurchApi

class PeoplePickerViewModel(): ViewModel() {
    private val mutableItems = MutableStateFlow<List<PeoplePickerItem>>(emptyList())
    /**
     * Nothing here fills this list with loaded data; onDismiss only resets it, and the paged
     * results arrive through itemsFlow.
     */
    val items: StateFlow<List<PeoplePickerItem>> get() = mutableItems

    private val mutableTitle = MutableStateFlow("")
    val title: StateFlow<String> get() = mutableTitle

    private val mutableSearchEnabled = MutableStateFlow(false)
    val searchEnabled: StateFlow<Boolean> get() = mutableSearchEnabled

    private val mutableItemSelectedEvent = SingleObserverTransientLiveEvent<PeoplePickerItem>()
    val itemSelectedEvent: LiveData<PeoplePickerItem> get() = mutableItemSelectedEvent

    val dismissEvent = SingleObserverTransientLiveEvent<Void?>()

    /**
     * Each new value is a separate Pager, so observers must switch to collecting the newest flow
     * each time it changes.
     */
    val itemsFlow = MutableLiveData<Flow<PagingData<PeoplePickerItem>>>()

    private var permissionFilter = SimpleChurchApi.PermissionFilter.viewMembers
    private var interactionTypeId: Long? = null
    /**
     * Bound to the main looper, so the delayed search runs on the main thread, where setting
     * itemsFlow.value is allowed.
     */
    private val searchDelayHandler = Handler(Looper.getMainLooper())

    val addButtonVisible = MutableStateFlow(false)

    fun initialize(title: String, searchEnabled: Boolean, permissionFilter: SimpleChurchApi.PermissionFilter, interactionTypeId: Long?, addButtonVisible: Boolean = false) {
        mutableTitle.value = title
        mutableSearchEnabled.value = searchEnabled
        this.permissionFilter = permissionFilter
        this.interactionTypeId = interactionTypeId
        this.addButtonVisible.value = addButtonVisible

        refresh()
    }

    fun refresh() {
        // The search query is null, so a refresh drops any search filter, and the total count
        // passed to the callback is thrown away.
        itemsFlow.value = PeoplePickerPagingSource.asFlow(permissionFilter, interactionTypeId, null) { count -> Unit }
    }

    fun updateSearchText(searchText: String) {
        // Cancels any pending search, so only the last text typed within 300 ms runs; typing "a"
        // and then "an" quickly searches only "an".
        searchDelayHandler.removeCallbacksAndMessages(null)
        searchDelayHandler.postDelayed({
            itemsFlow.value =
                PeoplePickerPagingSource.asFlow(permissionFilter, interactionTypeId, searchText) { count -> Unit }
        }, 300)
    }

    fun selectItem(item: PeoplePickerItem) {
        // setValue delivers at once and must be called from the main thread.
        mutableItemSelectedEvent.setValue(item)
    }

    fun onDismiss() {
        mutableItemSelectedEvent.removeObserver()
        mutableItems.value = emptyList()
        mutableTitle.value = ""
        // postValue queues the dismiss event for the main thread instead of delivering it during
        // this call.
        dismissEvent.postValue(null)
    }
}
