/*
 * Backs the groups-to-join filter screen by reading and writing the shared filter objects
 * FilterOptionDay, FilterOptionTime and FilterOptionLocation, so the choices outlive this
 * ViewModel. The screen reads the option lists and the selected positions, setLocation stores a
 * picked point, and saveFilterOptions stores the final choices.
 */
package mb.android.kits.sccrm.groups.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import mb.android.kits.sccrm.groups.AddressTypes
import mb.android.kits.sccrm.groups.FilterOptionDay
import mb.android.kits.sccrm.groups.FilterOptionLocation
import mb.android.kits.sccrm.groups.FilterOptionTime
import mb.android.kits.sccrm.groups.GroupsToJoinRepository
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinFilterViewState

/**
 * The filter screen of the groups to join: reads and saves the day, time and location options.
 */
class GroupsToJoinFilterViewModel : ViewModel() {

    private val mutableViewState = MutableLiveData<GroupsToJoinFilterViewState>()
    val viewState: LiveData<GroupsToJoinFilterViewState> get() = mutableViewState

    val days: List<String> get() = GroupsToJoinRepository.days
    val time: List<String> get() = GroupsToJoinRepository.time

    /** Unknown texts select the first (prompt) entry. */
    val meetingDaySelectedPosition: Int get() = days.indexOf(FilterOptionDay.selectedText).coerceAtLeast(0)
    /**
     * Same rule as for days: a time text not in the list gives position 0.
     */
    val meetingTimeSelectedPosition: Int get() = time.indexOf(FilterOptionTime.selectedText).coerceAtLeast(0)

    val addressText: String get() = FilterOptionLocation.addressText

    /**
     * Stores the point, its kind and its label in FilterOptionLocation; saveFilterOptions may
     * later replace the label alone.
     */
    fun setLocation(latLng: LatLng, addressType: AddressTypes, addressText: String) {
        FilterOptionLocation.lat = latLng.latitude
        FilterOptionLocation.lon = latLng.longitude
        FilterOptionLocation.addressType = addressType
        FilterOptionLocation.addressText = addressText
    }

    /**
     * Stores the texts as given; a day or time text that is not in its list reads back as position
     * 0.
     */
    fun saveFilterOptions(meetingDay: String, meetingTime: String, addressText: String) {
        FilterOptionDay.selectedText = meetingDay
        FilterOptionTime.selectedText = meetingTime
        FilterOptionLocation.addressText = addressText
    }
}
