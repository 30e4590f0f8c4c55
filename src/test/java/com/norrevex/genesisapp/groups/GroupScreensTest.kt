/*
 * Tests the groups screens under Robolectric against the stub server, as PeopleTestSupport's
 * signed-in user. The helpers read server records directly: profile runs a blocking service call
 * on a separate thread and waits for it, while membership scans the stored membership items. Group
 * lists are found as child fragments of the single GroupTabsFragment and matched by their Type
 * argument and by having a view. Each test launches a screen, waits on the main looper for rows,
 * acts through views or the options menu, and then checks the rendered rows or the stored
 * memberships.
 */
package com.norrevex.genesisapp.groups

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.setCurrentMenuId
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.people.AddEditPersonActivity
import com.norrevex.genesisapp.people.PeopleTestSupport
import com.norrevex.genesisapp.people.PeopleTestSupport.await
import com.norrevex.genesisapp.people.PeopleTestSupport.launch
import com.norrevex.genesisapp.people.PeopleTestSupport.rows
import com.norrevex.genesisapp.people.PeopleTestSupport.texts
import com.norrevex.genesisapp.people.map.MapVisibility
import java.util.concurrent.Executors
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel
import mb.android.kits.sccrm.service.SimpleChurchService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * The groups screens against the stub server, signed in as the seeded
 * administrator Daniel Carter (leader of the Men's Breakfast and Young Families).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenesisAppApplication::class)
class GroupScreensTest {

    /**
     * The server and session start first. GroupsToJoinViewModel's state is then reset so that
     * results or filters from an earlier test don't carry over.
     */
    @Before
    fun setUp() {
        PeopleTestSupport.start()
        GroupsToJoinViewModel.resetState()
    }

    @After
    fun tearDown() = PeopleTestSupport.stop()

    /**
     * The call runs on a new single-thread executor, and get() blocks until the result arrives.
     * The !! operators make a missing body or data fail the test.
     */
    private fun profile(uid: Long): PersonData =
        Executors.newSingleThreadExecutor().submit<PersonData> {
            SimpleChurchService.getProfilePerson(uid).execute().body()!!.data!!
        }.get()

    /**
     * Returns the first stored membership matching both ids, or null when there is none, which is
     * why the join test can poll on it.
     */
    private fun membership(uid: Long, gid: Long) = SccrmTestSupport.server.store().items("memberships")
        .firstOrNull { it.get("uid").asLong == uid && it.get("gid").asLong == gid }

    /**
     * single() throws if the activity holds no GroupTabsFragment or more than one.
     */
    private fun FragmentActivity.tabs() = supportFragmentManager.fragments.filterIsInstance<GroupTabsFragment>().single()

    /**
     * A list counts only once it has a view, so a null result means that tab has not been shown
     * yet, not that it is absent.
     */
    private fun FragmentActivity.list(type: GroupsListFragment.Type): GroupsListFragment? =
        tabs().childFragmentManager.fragments.filterIsInstance<GroupsListFragment>()
            .firstOrNull { it.requireArguments().getSerializable(GroupsListFragment.argType) == type && it.view != null }

    @Test
    fun myGroupsAllGroupsWithSearchAndAPersonsGroups() {
        val activity = launch(GroupsActivity::class.java) { putExtra(GroupsActivity.PAGE_ID_KEY, "groups") }
        // The two lists are created by the tab fragment and fill independently, so both are
        // awaited before either is read.
        await("both tabs") { activity.list(GroupsListFragment.Type.allGroups) != null && activity.list(GroupsListFragment.Type.myGroups) != null }
        val mine = activity.list(GroupsListFragment.Type.myGroups)!!.requireView()
        await("my groups") { rows(mine.findViewById(R.id.groupsList)).size == 2 }
        // Only the first word of each row is compared, and containsAll ignores order, so this
        // check does not depend on how my groups are sorted.
        assertTrue(rows(mine.findViewById(R.id.groupsList)).map { it.substringBefore(" ") }.containsAll(listOf("Men's", "Young")))

        val all = activity.list(GroupsListFragment.Type.allGroups)!!.requireView()
        // All six groups must load before searching. setQuery with submit false filters as the
        // text changes, and "bible" leaves one row.
        await("all groups") { rows(all.findViewById(R.id.groupsList)).size == 6 }
        all.findViewById<SearchView>(R.id.groupsListSearch).setQuery("bible", false)
        await("the search") { rows(all.findViewById(R.id.groupsList)).size == 1 }
        assertTrue(rows(all.findViewById(R.id.groupsList)).single().startsWith("Wednesday Bible Study"))
        // With one match, the count label uses the singular.
        assertEquals("1 group", all.findViewById<TextView>(R.id.groupsCountText).text.toString())

        // Rachel's groups, from her profile's "all groups" link
        val hers = launch(GroupsListActivity::class.java) {
            // The viewPersonGroups type together with a fetched profile switches this list to one
            // person's groups.
            putExtra(GroupsListActivity.argType, GroupsListFragment.Type.viewPersonGroups)
            putExtra(GroupsListActivity.argMember, profile(102))
        }
        // The person's two groups come back in a fixed order, Wednesday before Young.
        await("Rachel's groups") { rows(hers.findViewById(R.id.groupsList)).size == 2 }
        assertEquals(listOf("Wednesday", "Young"), rows(hers.findViewById(R.id.groupsList)).map { it.substringBefore(" ") })
    }

    @Test
    fun groupDetailsWithLeadersAndMembersTheMapAndMemberChanges() {
        val activity = launch(GroupDetailsActivity::class.java) {
            putExtra(GroupDetailsFragment.argGroupName, "Young Families")
            putExtra(GroupDetailsFragment.argGroupId, 12L)
        }
        val list = activity.findViewById<RecyclerView>(R.id.peopleList)
        // Four adapter items make up a header row for the group followed by its three people.
        await("the group's people") { list.adapter?.itemCount == 4 }
        val shown = rows(list)
        assertTrue(shown[0].contains("Young Families"))
        // Rows after the header read name then role, with leaders listed before the member.
        assertEquals(listOf("Dan Carter Group Leader", "Rachel Carter Group Leader", "Linh Tran Group Member"), shown.drop(1))

        // A map with a position makes the toggles available; hiding and showing follow the menu.
        MapVisibility.showToggleVisibilityButton = true
        // The map lives in the header row, which is child 0 of the list.
        val map = list.getChildAt(0).findViewById<View>(R.id.mapView)
        // Calling onOptionsItemSelected directly stands in for a menu tap. Hiding sets GONE, not
        // INVISIBLE, and showing restores VISIBLE.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionHideMap))
        assertEquals(View.GONE, map.visibility)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.actionShowMap))
        assertEquals(View.VISIBLE, map.visibility)

        // Linh's groups on the edit screen: leave the Young Families, inactive and a new join date in the Bible study
        val edit = launch(AddEditPersonActivity::class.java) {
            putExtra(AddEditPersonActivity.argType, AddEditPersonActivity.Type.edit)
            putExtra(AddEditPersonActivity.argEditMember, profile(201))
        }
        val groupRows = edit.findViewById<android.view.ViewGroup>(R.id.addPersonGroupsList)
        // row finds an edit-screen group row by any visible text equal to the group name; first()
        // throws if no row matches.
        fun row(name: String) = (0 until groupRows.childCount).map { groupRows.getChildAt(it) }.first { texts(it).contains(name) }
        row("Wednesday Bible Study").findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.editPersonGroupActive).isChecked = false
        // The month/day/year text typed here is checked below as the stored date 2023-03-01.
        row("Wednesday Bible Study").findViewById<EditText>(R.id.themedTextFieldDateEdit).setText("3/1/2023")
        row("Young Families").findViewById<View>(R.id.editPersonGroupRemove).performClick()
        edit.findViewById<View>(R.id.addPersonSave).performClick()
        // The activity finishing after save is taken as the sign that the changes reached the
        // server.
        await("the group changes stored") { edit.isFinishing }
        // The removal is kept as a removed flag on the membership record, since the lookup must
        // still find it for !! not to fail.
        assertTrue(membership(201, 12)!!.get("removed").asBoolean)
        assertFalse(membership(201, 10)!!.get("active").asBoolean)
        assertEquals("2023-03-01", membership(201, 10)!!.get("joinDate").asString)
    }

    @Test
    fun groupsToJoinFilteredByDayTimeAndLocationThenJoined() {
        // The groups module in the app's tabbed shell, where opening a screen hides the one under it.
        setCurrentMenuId("groups")
        val activity = launch(TabbedNavigationActivity::class.java)
        await("my groups") { activity.list(GroupsListFragment.Type.myGroups) != null }
        activity.list(GroupsListFragment.Type.myGroups)!!.requireView().findViewById<View>(R.id.joinAGroup).performClick()
        val join = { activity.supportFragmentManager.findFragmentByTag(GroupsToJoinFragment.FRAGMENT_TAG) as GroupsToJoinFragment? }
        // Before any filter is set, exactly one group is offered to join.
        await("the groups to join") { join()?.view?.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.itemCount == 1 }

        // Picks the day and time by matching the spinners' item text, where first() throws on an
        // unknown choice, then types the place and saves. It returns only after the filter
        // fragment is gone and the join list is visible again, so each call leaves the list ready
        // to read.
        fun filter(day: String, time: String, place: String) {
            join()!!.requireView().findViewById<View>(R.id.filters).performClick()
            val filters = { activity.supportFragmentManager.findFragmentByTag(GroupsToJoinFilterFragment.FRAGMENT_TAG)?.view }
            await("the filters") { filters() != null }
            for ((spinner, choice) in listOf(R.id.meetingDaySpinner to day, R.id.meetingTimeSpinner to time)) {
                val options = filters()!!.findViewById<Spinner>(spinner)
                options.setSelection((0 until options.count).first { options.getItemAtPosition(it).toString() == choice })
            }
            filters()!!.findViewById<EditText>(R.id.locationEditText).setText(place)
            filters()!!.findViewById<View>(R.id.save).performClick()
            await("back on the list") { filters() == null && join()?.isVisible == true }
        }
        val groups = { rows(join()!!.requireView().findViewById(R.id.recyclerview)) }
        filter("Monday", "Evening", "")
        // Monday evening matches no group, so an empty list is the expected result.
        await("no Monday evening group") { groups().isEmpty() }
        // a place the geocoder can't find: distances are measured from the church
        filter("Wednesday", "Evening", "Nowhere at all")
        await("the Wednesday evening group") { groups().size == 1 }
        // The row starts with the name and the meeting schedule and ends with a distance from the
        // church, which the place the geocoder cannot find falls back to.
        assertTrue(groups().single().startsWith("Wednesday Bible Study Wednesdays at 7:00 PM"))
        assertTrue(groups().single().endsWith("miles from Riverside Community Church"))

        join()!!.requireView().findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).performClick()
        val details = shadowOf(activity).nextStartedActivity
        // The details intent carries the from-groups-to-join flag set to true, and the details
        // screen is built from that same intent.
        assertTrue(details.getBooleanExtra(GroupDetailsFragment.argFromGroupsToJoin, false))
        val detailsActivity = Robolectric.buildActivity(GroupDetailsActivity::class.java, details).setup().get()
        val button = detailsActivity.findViewById<TextView>(R.id.joinButton)
        // Opened from the join list, the details screen shows the join button.
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // Joining stores a membership for user 101 in group 10, which this wait polls the store
        // for.
        await("Daniel in the Bible study") { membership(101, 10) != null }
    }
}
