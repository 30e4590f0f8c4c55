package mb.android.kits.sccrm.groups.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup
import mb.android.kits.sccrm.groups.AddressTypes
import mb.android.kits.sccrm.groups.FilterOptionDay
import mb.android.kits.sccrm.groups.FilterOptionLocation
import mb.android.kits.sccrm.groups.FilterOptionTime
import mb.android.kits.sccrm.groups.FilterOptionsText
import mb.android.kits.sccrm.groups.GroupsToJoinProvider
import mb.android.kits.sccrm.groups.GroupsToJoinRepository
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinViewState
import mb.android.kits.sccrm.network.ConnectivityChecker

/**
 * The groups the signed-in person may join, filtered and sorted by the options kept in the
 * FilterOption objects (they outlive the screen until resetState).
 */
class GroupsToJoinViewModel : ViewModel() {

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    private val mutableViewState = MutableLiveData<GroupsToJoinViewState?>()
    val viewState: LiveData<GroupsToJoinViewState?> get() = mutableViewState

    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    /** Measures distances from the church (lat, lon) unless another location was chosen. */
    fun initialize(lat: Double, lon: Double) {
        if (FilterOptionLocation.addressType == AddressTypes.ChurchLocation) {
            FilterOptionLocation.lat = lat
            FilterOptionLocation.lon = lon
        }
    }

    val latLng: LatLng get() = LatLng(FilterOptionLocation.lat, FilterOptionLocation.lon)

    val filteredGroups: List<DataGroup> get() = GroupsToJoinRepository.getFilteredResults()

    val groupsToAddPinsToMap: List<DataGroup> get() = GroupsToJoinRepository.groupsWithNonZeroLatAndLon()

    val searchText: String get() = FilterOptionsText.searchText

    fun updateSearchText(text: String) {
        FilterOptionsText.searchText = text
    }

    /** The name distances are measured from: the church, or the location the person chose. */
    fun getFromLocationText(organizationName: String?): String =
        if (FilterOptionLocation.addressType == AddressTypes.ChurchLocation) organizationName ?: ""
        else FilterOptionLocation.addressText

    fun hasNonTextFiltersApplied(): Boolean = GroupsToJoinRepository.nonTextFiltersActive()

    fun groupsAreFiltered(): Boolean = FilterOptionsText.filterActive() || hasNonTextFiltersApplied()

    /** Loads the groups from the CRM, or uses the ones loaded before unless refresh is asked. */
    fun getGroupsToJoinDetails(refresh: Boolean) {
        if (!refresh && GroupsToJoinRepository.groupsToJoin != null) {
            mutableViewState.value = GroupsToJoinViewState.GroupsToJoinCallSuccess(filteredGroups)
            return
        }
        GroupsToJoinProvider(connectivityChecker).requestData {
            mutableViewState.value = when (it) {
                CallState.Loading -> GroupsToJoinViewState.GroupsToJoinCallInProgress
                is CallState.Error -> GroupsToJoinViewState.ShowError(it.error)
                is CallState.Success -> {
                    GroupsToJoinRepository.groupsToJoin = it.data
                    GroupsToJoinViewState.GroupsToJoinCallSuccess(filteredGroups)
                }
            }
        }
    }

    companion object {
        /** Forgets the loaded groups and every filter, before the list is opened anew. */
        fun resetState() {
            GroupsToJoinRepository.groupsToJoin = null
            listOf(FilterOptionsText, FilterOptionDay, FilterOptionTime, FilterOptionLocation).forEach { it.resetState() }
        }
    }
}
