package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.utils.Geo
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

/**
 * GroupsToJoinRepository
 *
 * Cache the groups list and organize searching and sorting.
 *
 * @property groupsToJoin List of Groups
 */

object GroupsToJoinRepository {

    /**
     * Null until a list is cached; readers then see an empty list.
     */
    internal var groupsToJoin: List<DataGroup>? = null

    /**
     * The first two entries are a prompt and an "any" choice rather than real days.
     */
    val days = listOf("Select a meeting day",
        "Any meeting day", "Sunday", "Monday", "Tuesday",
        "Wednesday", "Thursday", "Friday", "Saturday")
    /**
     * The first two entries are a prompt and an "any" choice rather than real times.
     */
    val time = listOf("Select a meeting time",
        "Any meeting time", "Morning", "Afternoon", "Evening")

    private fun getInitialResultsToDisplay(): List<DataGroup> {
        var initialResults = groupsToJoin?.filter { it != null } ?: listOf()

        // Groups the user is already subscribed to will be hidden
        val person = SharedPreferencesUtil.getFromSharedPreferences(
            SharedPreferencesUtil.sharedPreferences,
            default_value = GetPersonResult())
        val userGids = person?.groups?.map { it.gid }

        // Exclude the directory group and the groups that the user is subscribed to.
        initialResults = initialResults.filter {
            // A group whose gid is null never equals the directory id, so that check alone keeps
            // it.
            SccrmOrg.directoryGroupId() != it.gid?.toLong()
                    && userGids?.contains(it.gid) != true
        }

        // Keep groups whose maxSize is 0 or whose peopleCount is below maxSize
        initialResults = initialResults.filter {
            // A maxSize of 0 means no limit. A null maxSize with any count fails, since nothing is
            // below 0; 8 of 10 stays, 10 of 10 is dropped.
            it.maxSize == 0 ||
                    ((it.peopleCount ?: 0) < (it.maxSize ?: 0))
        }

        return initialResults
    }

    /**
     * Get List of groups user can join and filter it based on the FilterOptionsText,
     * FilterOptionDay, FilterOptionTime options set by the user, sorted by distance
     * when FilterOptionLocation is set
     */
    fun getFilteredResults(): List<DataGroup> {

        var filteredResults = getInitialResultsToDisplay()

        // Each active filter narrows the previous result: text, then day, then time.
        if (FilterOptionsText.filterActive()) filteredResults =
            filterName(FilterOptionsText.searchText, filteredResults)

        filteredResults =
            if (FilterOptionDay.filterActive()) filterDay(filteredResults)
            else filteredResults

        filteredResults =
            if (FilterOptionTime.filterActive()) filterTime(filteredResults)
            else filteredResults

        // Distance is written onto the cached group objects, so a group with zero or null
        // coordinates keeps whatever distance it had before.
        filteredResults.forEach { group ->
            //Add Distance
            if (group.lat?.equals(0.0) == false && group.lon?.equals(0.0) == false) {
                group.distance = Geo().distance(
                    group.lat ?: 0.0, group.lon ?: 0.0,
                    FilterOptionLocation.lat, FilterOptionLocation.lon, 'M'
                )
            }

            filteredResults = if (FilterOptionLocation.filterActive()) {
                filteredResults.sortedWith(compareBy(nullsLast()) { group -> group.distance })
            } else {
                filteredResults
            }
        }

        return filteredResults
    }

    fun filterName(searchText: String, allGroups: List<DataGroup>): List<DataGroup> {
        return allGroups.filter {
            it.name != null &&
                it.name!!.contains(searchText, true)
        }
    }

    private fun filterDay(allGroups: List<DataGroup>): List<DataGroup> {
        return allGroups.filter {
            // Case-insensitive substring match, so "Sunday" also matches "sundays".
            it.meetingDay != null && it.meetingDay!!.contains(
                FilterOptionDay.selectedText,
                true
            )
        }
    }

    private fun filterTime(allGroups: List<DataGroup>): List<DataGroup> {
        return allGroups.filter {
            // Groups with a null or empty meeting time are dropped before their time type is
            // compared.
            it.meetingTime?.length ?: 0 > 0 && (FilterOptionTime.getMeetingTimeTypeFromTime(it.meetingTime)) == (FilterOptionTime.getMeetingTimeTypeFromName(
                FilterOptionTime.selectedText))
        }
    }

    /**
     * Get List of groups user can join with non 0 lat and lon, so
     * locations can be displayed on map
     */
    fun groupsWithNonZeroLatAndLon(): List<DataGroup> {
        // Built on the filtered results so the map shows the same groups as the list.
        return this.getFilteredResults().filter { it.lat != 0.0 && it.lon != 0.0 }
    }

    // Is any option other than default selected except text filter?
    fun nonTextFiltersActive(): Boolean {
        return FilterOptionTime.filterActive()
                || FilterOptionDay.filterActive()
                || FilterOptionLocation.filterActive()
    }

    fun getGroup(gid: Int): DataGroup? {
        // Searches before the text, day and time filters, so those never hide a group; subscribed
        // or full groups still give null.
        val currentGroupsToJoin = getInitialResultsToDisplay()
        return currentGroupsToJoin.filter { it.gid == gid }.firstOrNull()
    }
}
