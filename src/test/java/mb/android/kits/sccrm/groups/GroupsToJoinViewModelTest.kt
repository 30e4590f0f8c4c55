/*
 * Tests the list of groups the signed-in person may join, its day and time filters, and how
 * meeting times map to parts of the day. Set-up signs in and resets GroupsToJoinViewModel's shared
 * state, because that state lives outside any one instance. The filter view model and the list
 * view model are separate objects, yet saving filters changes the list's filtered groups right
 * away. This shows the filter choices are held in state that both of them read.
 */
package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.awaitData
import mb.android.kits.sccrm.connectivity
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.groups.FilterOptionTime.MeetingTime
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinFilterViewModel
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The groups the signed-in person may join, their filters, and joining one.
 */
@RunWith(RobolectricTestRunner::class)
class GroupsToJoinViewModelTest {

    @Before
    fun setUp() {
        SccrmTestSupport.start()
        SccrmTestSupport.signIn()
        // Without this reset, filters or groups saved by an earlier test would still apply.
        GroupsToJoinViewModel.resetState()
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    /**
     * This loads the list and blocks until the success state arrives. It is called again after
     * joining a group, to reload it.
     */
    private fun GroupsToJoinViewModel.load() {
        getGroupsToJoinDetails(true)
        SccrmTestSupport.awaitUntil("the groups to join") { viewState.value is GroupsToJoinViewState.GroupsToJoinCallSuccess }
    }

    @Test
    fun listsTheOpenGroupsFiltersThemAndJoinsOne() {
        val list = GroupsToJoinViewModel()
        list.initialize(39.799, -89.644)
        list.load()
        // Daniel is in the Men's Breakfast and Young Families already: only the Bible study is left
        assertEquals(listOf(10), list.filteredGroups.map { it.gid })

        val filters = GroupsToJoinFilterViewModel()
        // Monday with the first time option matches no group, so the list is filtered and empty.
        filters.saveFilterOptions("Monday", filters.time[0], "")
        assertTrue(list.groupsAreFiltered())
        assertTrue(list.filteredGroups.isEmpty())
        // Wednesday evening matches group 10, so it comes back without the list being reloaded.
        filters.saveFilterOptions("Wednesday", "Evening", "")
        assertEquals(listOf(10), list.filteredGroups.map { it.gid })

        // Daniel (uid 101) joins group 10. A fresh GetPersonProvider answer confirms the server
        // now lists it.
        PersonActionAddToGroupProvider(PersonActionAddToGroupProvider.buildRequestBody("101", "10")).awaitData()
        assertTrue(10 in GetPersonProvider(connectivity()).awaitData().groupIds)
        // After reloading, group 10 drops out, because Daniel is already a member.
        list.load()
        assertTrue(list.filteredGroups.isEmpty())
    }

    @Test
    fun meetingTimesFallIntoPartsOfTheDay() {
        assertEquals(MeetingTime.Evening, FilterOptionTime.getMeetingTimeTypeFromTime("7:00 PM"))
        assertEquals(MeetingTime.Morning, FilterOptionTime.getMeetingTimeTypeFromTime("8:00 AM"))
        // 12:15 AM counts as morning. 13:30:00 is read as 24-hour time and gives afternoon.
        assertEquals(MeetingTime.Morning, FilterOptionTime.getMeetingTimeTypeFromTime("12:15 AM"))
        assertEquals(MeetingTime.Afternoon, FilterOptionTime.getMeetingTimeTypeFromTime("13:30:00"))
        // An empty time and the "any" option name both give null, which means no time filter.
        assertNull(FilterOptionTime.getMeetingTimeTypeFromTime(""))
        assertNull(FilterOptionTime.getMeetingTimeTypeFromName("Any meeting time"))
    }
}
