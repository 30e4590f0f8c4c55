package com.norrevex.genesisapp.interactions

import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.appContext
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.Flow
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.session.GetMetaDataProvider
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.SessionMetadata

/**
 * The interaction lists, one per tab (assigned to me, and everyone's when the user may view
 * others' interactions), each shown through the filter picked in the bottom sheet (outstanding
 * or completed), and the kinds of interaction the user may add.
 */
class InteractionsViewModel : ViewModel() {

    enum class InteractionsTab(@StringRes private val titleId: Int, val showAssignee: Boolean) {
        assignedToMe(R.string.interactionsTabMine, false),
        assignedToOthers(R.string.interactionsTabOthers, true);

        val title: String get() = getString(titleId)

        /** The pager's id of this tab's page. */
        fun fragmentId(): Long = ordinal + 1L
    }

    enum class AddInteractionOption(@StringRes val titleId: Int) {
        log(R.string.logInteraction),
        assign(R.string.assignInteraction);

        fun toActivityType(): InteractionViewType = when (this) {
            log -> InteractionViewType.log
            assign -> InteractionViewType.assign
        }
    }

    val refreshing = MutableLiveData(false)
    val loggedIn = MutableLiveData<Boolean>()
    val tabsToShow = MutableLiveData<List<InteractionsTab>>(emptyList())
    val currentTab = MutableLiveData<InteractionsTab>()

    /** A tab whose flag is set reloads its list when it is next resumed. */
    val refreshListOnResume = InteractionsTab.entries.associateWith { false }.toMutableMap()

    val addInteractionVisibility = MutableLiveData(View.GONE)
    var addInteractionItems: List<BottomSheetSelectorItem<AddInteractionOption>> = emptyList()
        private set

    private val sortOrders = InteractionsTab.entries.associateWith { InteractionsSortOrder.outstanding }.toMutableMap()
    private val counts = InteractionsTab.entries.associateWith { -1L }.toMutableMap()
    private val lists = InteractionsTab.entries.associateWith { MutableLiveData<Flow<PagingData<InteractionListItem>>>() }
    private val countTexts = InteractionsTab.entries.associateWith { MutableLiveData<String>() }
    private val filterClickable = InteractionsTab.entries.associateWith { MutableLiveData(false) }
    val emptyText: Map<InteractionsTab, MutableLiveData<String>> = InteractionsTab.entries.associateWith { MutableLiveData<String>() }

    private var filterSheet: BottomSheetSelectorViewModel? = null
    private var filterObserver: Observer<BottomSheetSelectorItem<*>>? = null

    fun interactionsListForType(tab: InteractionsTab): LiveData<Flow<PagingData<InteractionListItem>>> = lists.getValue(tab)

    fun countText(tab: InteractionsTab): LiveData<String> = countTexts.getValue(tab)

    fun filterOptionsClickable(tab: InteractionsTab): LiveData<Boolean> = filterClickable.getValue(tab)

    /**
     * Reads the session's permissions again from the server, then shows the tabs and add options
     * they allow; signed out, no tabs (the screen shows the sign-in page).
     */
    fun refreshTabs() {
        if (!SessionUser.loggedIn.value) {
            loggedIn.value = false
            tabsToShow.value = emptyList()
            refreshing.value = false
            return
        }
        loggedIn.value = true
        GetMetaDataProvider().requestData { state ->
            refreshing.value = state is CallState.Loading
            if (state !is CallState.Loading) showPermittedTabs()
        }
    }

    private fun showPermittedTabs() {
        tabsToShow.value = InteractionsTab.entries.filter {
            it == InteractionsTab.assignedToMe || SessionMetadata.canViewInteractions()
        }
        addInteractionItems = AddInteractionOption.entries.filter {
            if (it == AddInteractionOption.log) SessionMetadata.canLogInteractions() else SessionMetadata.canAssignInteractions()
        }.map { BottomSheetSelectorItem(getString(it.titleId), false, it) }
        addInteractionVisibility.value = if (addInteractionItems.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Offers the filters in the shared bottom sheet, the tab's current one selected; picking one
     * reloads the tab's list through it.
     */
    fun initFilterSelectorModel(sheetViewModel: BottomSheetSelectorViewModel, tab: InteractionsTab) {
        offerFilters(sheetViewModel, tab)
        removeFilterObserver()
        val observer = Observer<BottomSheetSelectorItem<*>> { item ->
            (item.value as? InteractionsSortOrder)?.let { order ->
                sortOrders[tab] = order
                offerFilters(sheetViewModel, tab)
                refreshList(tab)
            }
        }
        sheetViewModel.itemSelectedEvent.observeForever(observer)
        filterSheet = sheetViewModel
        filterObserver = observer
    }

    private fun offerFilters(sheetViewModel: BottomSheetSelectorViewModel, tab: InteractionsTab) {
        val current = sortOrders.getValue(tab)
        sheetViewModel.initialize(
            InteractionsSortOrder.entries.map { BottomSheetSelectorItem(it.text(), it == current, it) },
            getString(R.string.interactionsFilter)
        )
    }

    /** Starts the tab's list again from its first page, through its current filter. */
    fun refreshList(tab: InteractionsTab) {
        refreshListOnResume[tab] = false
        val order = sortOrders.getValue(tab)
        filterClickable.getValue(tab).value = false
        counts[tab] = -1L
        showCount(tab)
        val me = SccrmSettings.load(appContext).currentUserUID.toLong()
        lists.getValue(tab).value = InteractionsPagingSource.asFlow(
            if (tab == InteractionsTab.assignedToMe) me else null,
            order.showsCompleted,
            tab.showAssignee
        ) { count ->
            counts[tab] = count
            showCount(tab)
        }.cachedIn(viewModelScope)
    }

    /** The list's data has come: its empty text now matches its filter, which may be changed again. */
    fun firstPageReceived(tab: InteractionsTab) {
        filterClickable.getValue(tab).value = true
        emptyText.getValue(tab).value = getString(sortOrders.getValue(tab).emptyTextId)
    }

    private fun showCount(tab: InteractionsTab) {
        val count = counts.getValue(tab)
        val order = sortOrders.getValue(tab).text()
        // The count arrives with each page load, which may run off the main thread.
        countTexts.getValue(tab).postValue(if (count < 0) order else getString(R.string.interactionsCount, count, order))
    }

    private fun removeFilterObserver() {
        filterObserver?.let { filterSheet?.itemSelectedEvent?.removeObserver(it) }
        filterObserver = null
    }

    override fun onCleared() {
        removeFilterObserver()
        super.onCleared()
    }
}
