package com.norrevex.genesisapp.servicePlanning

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
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsResponseItem
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.Flow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The assignment lists, one per tab, each shown through the filter chosen in the bottom sheet
 * (upcoming, previous or declined), and the answers given from them.
 */
class ServicePlanningViewModel : ViewModel() {

    enum class ServicePlanningTab {
        assignedToMe
    }

    enum class FilterType(@StringRes val textId: Int, @StringRes val emptyTextId: Int) {
        upcoming(R.string.upcoming, R.string.no_upcoming_assignments),
        previous(R.string.previous, R.string.no_previous_assignments),
        declined(R.string.declined, R.string.no_declined_assignments);

        fun text() = getString(textId)
    }

    private val filters = ServicePlanningTab.entries.associateWith { FilterType.upcoming }.toMutableMap()

    /** A tab whose flag is set reloads its list when it is next resumed. */
    val refreshListOnResume = ServicePlanningTab.entries.associateWith { false }.toMutableMap()

    val filterText: Map<ServicePlanningTab, MutableLiveData<String>> = ServicePlanningTab.entries.associateWith { MutableLiveData<String>() }
    val emptyText: Map<ServicePlanningTab, MutableLiveData<String>> = ServicePlanningTab.entries.associateWith { MutableLiveData<String>() }
    private val lists = ServicePlanningTab.entries.associateWith { MutableLiveData<Flow<PagingData<ServicePlanningListItem>>>() }

    private var filterSheet: BottomSheetSelectorViewModel? = null
    private var filterObserver: Observer<BottomSheetSelectorItem<*>>? = null

    fun servicePlanningListForType(tab: ServicePlanningTab): LiveData<Flow<PagingData<ServicePlanningListItem>>> = lists.getValue(tab)

    /**
     * Offers the filters in the shared bottom sheet, the tab's current one selected; picking one
     * reloads the tab's list through it.
     */
    fun initFilterSelectorModel(sheetViewModel: BottomSheetSelectorViewModel, tab: ServicePlanningTab) {
        offerFilters(sheetViewModel, tab)
        removeFilterObserver()
        val observer = Observer<BottomSheetSelectorItem<*>> { item ->
            (item.value as? FilterType)?.let { filter ->
                filters[tab] = filter
                offerFilters(sheetViewModel, tab)
                refreshList(tab)
            }
        }
        sheetViewModel.itemSelectedEvent.observeForever(observer)
        filterSheet = sheetViewModel
        filterObserver = observer
    }

    private fun offerFilters(sheetViewModel: BottomSheetSelectorViewModel, tab: ServicePlanningTab) {
        val current = filters.getValue(tab)
        sheetViewModel.initialize(
            FilterType.entries.map { BottomSheetSelectorItem(it.text(), it == current, it) },
            getString(R.string.filter)
        )
    }

    /** Starts the tab's list again from its first page, through its current filter. */
    fun refreshList(tab: ServicePlanningTab) {
        refreshListOnResume[tab] = false
        val filter = filters.getValue(tab)
        filterText.getValue(tab).value = filter.text()
        lists.getValue(tab).value = ServicePlanningPagingSource.asFlow(
            tab == ServicePlanningTab.assignedToMe,
            filter
        ) { }.cachedIn(viewModelScope)
    }

    /** The list's first page has come: its empty text now matches the filter it was loaded with. */
    fun firstPageReceived(tab: ServicePlanningTab) {
        emptyText.getValue(tab).value = getString(filters.getValue(tab).emptyTextId)
    }

    /**
     * Sends my answer (accepting or declining may carry a note); every tab reloads once the server
     * has it.
     */
    fun updateEventStatus(event: ServicePlanningListItem.Event, status: ServicePlanningListItem.Event.Status, note: String? = null) {
        MinistryOneService.servicePlanning.setAssignmentStatus(event.id.toString(), status, note)
            .enqueue(object : Callback<List<ServicePlanningAssignmentsResponseItem>> {
                override fun onResponse(
                    call: Call<List<ServicePlanningAssignmentsResponseItem>>,
                    response: Response<List<ServicePlanningAssignmentsResponseItem>>,
                ) {
                    if (!response.isSuccessful) {
                        onFailure(call, RuntimeException("Status update failed: HTTP ${response.code()}"))
                        return
                    }
                    ServicePlanningTab.entries.forEach { refreshList(it) }
                }

                override fun onFailure(call: Call<List<ServicePlanningAssignmentsResponseItem>>, error: Throwable) {
                    Logging.logException(error)
                }
            })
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
