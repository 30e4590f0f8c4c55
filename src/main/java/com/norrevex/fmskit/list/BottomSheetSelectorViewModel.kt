package com.norrevex.fmskit.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrevex.fmskit.utils.SingleObserverTransientLiveEvent

/**
 * State of the bottom sheet selector, shared through the activity: a screen initializes it with
 * its items and shows BottomSheetSelectorFragment, then observes itemSelectedEvent (one observer
 * at a time; a new one replaces the last).
 */
class BottomSheetSelectorViewModel : ViewModel() {
    private var allItems: List<BottomSheetSelectorItem<*>> = emptyList()
    private var searchText = ""

    private val mutableTitle = MutableLiveData<String>()
    val title: LiveData<String> get() = mutableTitle

    private val mutableSearchEnabled = MutableLiveData(false)
    val searchEnabled: LiveData<Boolean> get() = mutableSearchEnabled

    private val mutableItems = MutableLiveData<List<BottomSheetSelectorItem<*>>>(emptyList())
    /** The items whose text contains the search text (all of them while it is empty). */
    val items: LiveData<List<BottomSheetSelectorItem<*>>> get() = mutableItems

    /** With several selections allowed, picking an item keeps the others marked. */
    var isMultiSelect = false
        private set

    /** Rows are separated by divider lines. */
    var hasDividers = false
        private set

    val itemSelectedEvent = SingleObserverTransientLiveEvent<BottomSheetSelectorItem<*>>()
    val dismissEvent = SingleObserverTransientLiveEvent<Unit>()

    fun initialize(
        items: List<BottomSheetSelectorItem<*>>,
        title: String,
        isMultiSelect: Boolean = false,
        showSearch: Boolean = false,
        hasDividers: Boolean = false,
    ) {
        allItems = items
        searchText = ""
        this.isMultiSelect = isMultiSelect
        this.hasDividers = hasDividers
        mutableTitle.value = title
        mutableSearchEnabled.value = showSearch
        mutableItems.value = items
    }

    fun updateSearchText(text: String) {
        searchText = text
        mutableItems.value = if (text.isBlank()) allItems
        else allItems.filter { it.name.contains(text.trim(), ignoreCase = true) }
    }

    fun selectItem(item: BottomSheetSelectorItem<*>) {
        itemSelectedEvent.setValue(item)
    }

    fun onDismiss() {
        dismissEvent.setValue(Unit)
    }
}
