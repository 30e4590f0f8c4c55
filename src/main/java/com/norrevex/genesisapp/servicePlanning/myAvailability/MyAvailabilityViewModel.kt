/*
 * Holds the state behind the availability screens: which tabs exist, which one is selected,
 * whether a reload is running, and the blocked-availability list as a CallState flow. Construction
 * calls refreshTabs, which resets the tabs to BLOCKED alone and fetches the blocked list through
 * Retrofit. The callback turns the response into a header plus sorted items, or into an error, and
 * then clears the refreshing flag. Only the blocked tab loads any data.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.api.serviceplanning.BlockedAvailabilityListResponse
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.getString

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAvailabilityViewModel : ViewModel() {
    /**
     * Titles come from string resources when the enum is first used. fragmentId gives each tab a
     * fixed pager id: 60 for BLOCKED and 61 for PREFERRED.
     */
    enum class MyAvailabilityTab(
        val title: String,
    ) {
        BLOCKED(getString(R.string.blocked)),
        PREFERRED(getString(R.string.preferred));

        fun fragmentId(): Long {
            return when (this) {
                BLOCKED -> 60L
                PREFERRED -> 61L
            }
        }

        /**
         * Holds one value per tab. transform maps both values into a new Map, and initLiveDataMap
         * creates a pair of empty MutableLiveData.
         */
        class Map<T>(
            var blocked: T,
            var preferred: T,
        ) {
            fun get(tab: MyAvailabilityTab): T = when (tab) {
                BLOCKED -> blocked
                PREFERRED -> preferred
            }

            fun set(tab: MyAvailabilityTab, value: T) {
                when (tab) {
                    BLOCKED -> blocked = value
                    PREFERRED -> preferred = value
                }
            }

            fun <V> transform(mappingFunction: (T) -> V): Map<V> = Map(
                mappingFunction(blocked),
                mappingFunction(preferred)
            )

            companion object {

                fun <V> initLiveDataMap() = Map(
                    MutableLiveData<V>(),
                    MutableLiveData<V>()
                )
            }
        }
    }

    private val _refreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> get() = _refreshing

    /**
     * The pair holds (showToolbar, showTabs) in the order configToolbarAndTab receives them.
     */
    private val _showToolbarAndTabs = MutableLiveData<Pair<Boolean, Boolean>>()
    val showToolbarAndTabs: LiveData<Pair<Boolean, Boolean>> get() = _showToolbarAndTabs

    /**
     * Starts as BLOCKED; the tab fragment updates it whenever a page is selected.
     */
    val currentTab = MutableLiveData(MyAvailabilityTab.BLOCKED)

    private val _tabsToShow = MutableLiveData<List<MyAvailabilityTab>>()
    val tabsToShow: LiveData<List<MyAvailabilityTab>> get() = _tabsToShow

    // Blocked availability list shown on the blocked tab
    private val _myAvailabilityListFlow = MutableStateFlow<CallState<List<MyAvailabilityListItem>>>(
        CallState.Loading)
    val myAvailabilityListFlow: StateFlow<CallState<List<MyAvailabilityListItem>>> = _myAvailabilityListFlow.asStateFlow()

    /**
     * Per-tab flags that both start false; refreshList clears the flag for whichever tab it
     * reloads.
     */
    var refreshListOnResume = MyAvailabilityTab.Map(false, false)

    init {
        // Load the blocked availability list initially
        refreshTabs()
    }

    /**
     * The spinner here is raised only when the reloaded tab is the selected one. For BLOCKED,
     * geMyAvailabilityBlockList raises it again regardless of which tab is selected.
     */
    fun refreshList(listType: MyAvailabilityTab) {
        refreshListOnResume.set(listType, false)
        if (currentTab.value == listType) {
            _refreshing.value = true
        }

        when(listType) {
            MyAvailabilityTab.BLOCKED -> geMyAvailabilityBlockList()
            MyAvailabilityTab.PREFERRED -> {
                // Nothing is loaded for this tab.
            }
        }
    }

    private fun geMyAvailabilityBlockList() {
        // Resetting to Loading and raising the spinner before the request lets observers see the
        // reload start. The callback later replaces both values.
        _myAvailabilityListFlow.value = CallState.Loading
        _refreshing.value = true

        MinistryOneService.servicePlanning.getBlockedAvailabilityList().enqueue(
            object : Callback<BlockedAvailabilityListResponse> {
                override fun onResponse(
                    call: Call<BlockedAvailabilityListResponse>,
                    response: Response<BlockedAvailabilityListResponse>
                ) {
                    // A non-successful response goes through onFailure with a fresh
                    // RuntimeException, so it produces the same error state and log entry as a
                    // network failure.
                    if (!response.isSuccessful) {
                        onFailure(call, RuntimeException())
                        return
                    }
                    // A null body or null data gives null here. Items are ordered by their
                    // formatted start text, compared as strings.
                    val blockedAvailabilities = response.body()?.data?.map { apiModel ->
                        MyAvailabilityListItem.MyAvailabilityItem.fromApi(apiModel)
                    }?.sortedBy {
                        it.startsAtFormatted
                    }
                    // A null or empty list becomes an Error with the not-found message. Otherwise
                    // one Header carrying the item count is put first; for example, 3 items give a
                    // header showing 3 and a list of 4 entries.
                    _myAvailabilityListFlow.value =
                        blockedAvailabilities.takeUnless { it.isNullOrEmpty() }?.let { signups ->
                            val header = listOf(
                                MyAvailabilityListItem.Header(
                                    getString(R.string.blocked),
                                    signups.size,
                                    isPreferred = false
                                )
                            )
                            CallState.Success(header + signups)
                        } ?: CallState.Error(getString(R.string.no_service_planning_event_details_found))
                    _refreshing.value = false
                }

                override fun onFailure(call: Call<BlockedAvailabilityListResponse>, error: Throwable) {
                    _myAvailabilityListFlow.value = CallState.Error(getString(R.string.error_view_service_planning_screen))
                    _refreshing.value = false
                    Logging.logException(error)
                }
            }
        )
    }

    /**
     * Resets the tab list to BLOCKED alone, which the fragment turns into a single page, and then
     * reloads the blocked list.
     */
    fun refreshTabs() {
        _tabsToShow.value = listOf(MyAvailabilityTab.BLOCKED)
        geMyAvailabilityBlockList()
    }

    fun configToolbarAndTab(showToolbar: Boolean, showTabs: Boolean) {
        _showToolbarAndTabs.value = Pair(showToolbar, showTabs)
    }
}
