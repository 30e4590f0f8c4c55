/*
 * Drives the service-planning screens under Robolectric against a stub server, and checks both
 * what the UI shows and what the server's store holds after each action. Every test starts from
 * ServicePlanningTestSupport.start(), which brings up a new stub server, loads the church config
 * from it and stores a Unity token; stop() undoes this. Screens are built with
 * Robolectric.buildActivity. Progress is polled with awaitUntil, which idles the main looper until
 * a condition holds, so each check after a click waits for the asynchronous reload instead of
 * reading the UI at once. Private helpers open the list, go from a list row to the event activity
 * by replaying the intent it started, open an event menu entry and return to the menu.
 */
package com.norrevex.genesisapp.servicePlanning

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setCurrentMenuId
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTestSupport.assignment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTestSupport.awaitUntil
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTestSupport.listTexts
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTestSupport.rowWith
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTestSupport.server
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTestSupport.texts
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventActivity
import com.norrevex.genesisapp.servicePlanning.musicPlayer.MusicPlayerScreen
import com.norrevex.genesisapp.servicePlanning.myAvailability.AddMyAvailabilityFragment
import com.norrevex.genesisapp.servicePlanning.myAvailability.AddMyAvailabilityViewModel
import com.norrevex.genesisapp.servicePlanning.myAvailability.MyAvailabilityActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

/**
 * The tests keep no state in fields: seed data and recorded request lines both come from the
 * support object's server store, which the tests also edit directly.
 */
@RunWith(AndroidJUnit4::class)
class ServicePlanningScreensTest {

    /**
     * A new server per test matters because tests change the store, by adding 30 events or
     * changing statuses, and later tests expect the seeded values.
     */
    @Before
    fun setUp() = ServicePlanningTestSupport.start()

    /**
     * Stopping clears the server url property and the mock config, so the next start() sets both
     * afresh.
     */
    @After
    fun tearDown() = ServicePlanningTestSupport.stop()

    /**
     * setup() runs the activity to resumed, but its list loads asynchronously, so callers must
     * await a row before reading it.
     */
    private fun openList(): ServicePlanningActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ServicePlanningActivity::class.java)
            .putExtra(ServicePlanningActivity.PAGE_ID_KEY, ServicePlanningTestSupport.SERVE_PAGE_ID)
        return Robolectric.buildActivity(ServicePlanningActivity::class.java, intent).setup().get()
    }

    /**
     * Re-read after every reload rather than kept, since the screen may swap its list or adapter.
     */
    private fun FragmentActivity.list(): RecyclerView = findViewById(R.id.servicePlanningList)

    /**
     * The check is true only when the list exists and one row text equals the given text exactly,
     * because `in` on a List<String> compares whole strings. A missing list gives false, so this
     * can be polled before the screen is built.
     */
    private fun FragmentActivity.listShows(text: String): Boolean =
        findViewById<RecyclerView>(R.id.servicePlanningList)?.let { text in listTexts(it) } == true

    /**
     * The note field is looked up with !!, so passing a note requires the dialog to contain that
     * field; without a note the dialog is just confirmed.
     */
    private fun confirmDialog(note: String? = null) {
        // This is polled because the dialog appears only after the click has been handled on the
        // looper.
        awaitUntil("the dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        note?.let { dialog.findViewById<EditText>(R.id.servicePlanningAssignmentNote)!!.setText(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** The first visit shows the welcome text; then my assignments, through each filter, page by page. */
    @Test
    fun welcomeThenMyAssignmentsPagedAndFiltered() {
        // 30 earlier services make the "previous" list two pages of 25.
        val events = server.store().list("spEvents")
        val assignments = server.store().list("spAssignments")
        for (i in 1..30) {
            // The month is 1 + i % 12 and the day 1 + i % 28. For example, i = 1 gives month 02,
            // day 02, and i = 12 gives month 01, day 13; days never pass 28, so every date parses.
            // Event ids run from 4001 to 4030.
            events.add(com.google.gson.JsonParser.parseString("""{"id": ${4000 + i}, "worshipDate": "2023-%02d-%02dT10:00:00", "location": "Hall $i", "rehearsals": [], "serviceFlows": [], "files": {"songFiles": [], "eventFiles": []}}""".format(1 + i % 12, 1 + i % 28)))
            // Each assignment links to its event through eventId 4000 + i, belongs to
            // service-planning user 7001 and has status 20, the value the second test waits for
            // after an accept.
            assignments.add(com.google.gson.JsonParser.parseString("""{"id": ${6000 + i}, "eventId": ${4000 + i}, "userId": 7001, "teamName": "Worship", "roleName": "Old role $i", "status": 20}"""))
        }
        // The app's shell opened on the Serve menu item.
        setCurrentMenuId(ServicePlanningTestSupport.SERVE_PAGE_ID)
        // No intent is passed; the menu id set just before makes the shell open on Serve.
        val welcome = Robolectric.buildActivity(TabbedNavigationActivity::class.java).setup().get()
        awaitUntil("the welcome screen") { welcome.findViewById<View>(R.id.btnGetStartedServicePlanning) != null }
        assertTrue(texts(welcome.window.decorView).contains("Thank you for serving at Riverside!"))
        // Getting started replaces the welcome view with the assignment list, which the next wait
        // relies on.
        welcome.findViewById<View>(R.id.btnGetStartedServicePlanning).performClick()
        awaitUntil("the upcoming assignments") { welcome.listShows("Vocals") }
        // Upcoming: the pending service, not the declined one.
        assertTrue(welcome.listShows(getString(R.string.pending)))
        // The Chapel service appears only under the declined filter at the end of this test.
        assertFalse(welcome.listShows("Chapel"))
        // This pins the value the welcome preference reads after the Get started click.
        assertTrue(com.norrevex.genesisapp.servicePlanning.db.ServicePlanningPreferencesUtils.isServicePlanningWelcomeMessageNotShown())

        // The selector view model is scoped to the activity, so this is the same instance the
        // filter button fills, and an item can be selected directly instead of tapping a sheet
        // row.
        val sheet = ViewModelProvider(welcome)[BottomSheetSelectorViewModel::class.java]
        fun pick(filter: ServicePlanningViewModel.FilterType) {
            welcome.findViewById<View>(R.id.servicePlanningListFilterButtonContainer).performClick()
            // The !! assumes the click fills the items at once; first throws if the filter is not
            // offered.
            sheet.selectItem(sheet.items.value!!.first { it.value == filter })
        }
        pick(ServicePlanningViewModel.FilterType.previous)
        // This is a lambda because each reload installs a new ConcatAdapter; the paged rows sit in
        // its first child adapter.
        val pagingAdapter = { (welcome.list().adapter as ConcatAdapter).adapters[0] as ServicePlanningListAdapter }
        // 31 is the count the paged adapter reports once both pages have loaded; stopping near 25
        // would mean the second page was never fetched.
        awaitUntil("both pages of previous assignments") { pagingAdapter().itemCount == 31 }
        assertEquals(getString(R.string.previous), welcome.findViewById<TextView>(R.id.servicePlanningListFilterButtonText).text)
        // This proves the second page came from its own paged request.
        assertTrue(server.store().requests().any { "assignments/paged" in it && "page=2" in it })

        pick(ServicePlanningViewModel.FilterType.declined)
        awaitUntil("the declined assignment") { welcome.listShows("Chapel") }
        // Guitar belongs to another status, so the declined filter must hide it.
        assertFalse(welcome.listShows("Guitar"))
    }

    /** Accept, decline with a note, tentative — from the list and from the event's status sheet. */
    @Test
    fun answersReachTheServerAndTheList() {
        // The seeded data gives the signed-in user a Vocals assignment, id 5001, used throughout
        // this test.
        val activity = openList()
        awaitUntil("my assignment") { activity.listShows("Vocals") }

        // Each answer reloads the list into a new adapter; the rows are read from that one.
        var shown = activity.list().adapter
        // Tentative takes no confirmation dialog, unlike accept below.
        rowWith(activity.list(), "Vocals").findViewById<View>(R.id.servicePlanningItemTentative).performClick()
        // On the server, tentative is status 40, accepted 20 and declined 30, as the waits in this
        // test show.
        awaitUntil("tentative on the server") { assignment(5001)["status"].asInt == 40 }
        // Requiring a new adapter stops the old list, which already shows Vocals, from passing the
        // check early.
        awaitUntil("the tentative section") { activity.list().adapter !== shown && activity.listShows(getString(R.string.tentative)) && activity.listShows("Vocals") }

        shown = activity.list().adapter
        rowWith(activity.list(), "Vocals").findViewById<View>(R.id.servicePlanningItemAccept).performClick()
        // Accept asks for confirmation; no note is typed.
        confirmDialog()
        awaitUntil("accepted on the server") { assignment(5001)["status"].asInt == 20 }
        awaitUntil("the accepted section") { activity.list().adapter !== shown && activity.listShows(getString(R.string.accepted)) }

        // Declining from the event screen's status sheet, with a note.
        val event = openEvent(5001)
        // The status button opens the same kind of selector sheet as the list filter, scoped to
        // the event activity.
        event.findViewById<View>(R.id.servicePlanningEventStatusButtonContainer).performClick()
        val sheet = ViewModelProvider(event)[BottomSheetSelectorViewModel::class.java]
        sheet.selectItem(sheet.items.value!!.first { it.value == ServicePlanningListItem.Event.Status.declined })
        // The note is typed into the dialog's note field before confirming.
        confirmDialog(note = "Out of town")
        awaitUntil("declined on the server") { assignment(5001)["status"].asInt == 30 }
        assertEquals("Out of town", assignment(5001)["note"].asString)
        // The event screen's status button shows the new status without a reload being triggered
        // by the test.
        assertEquals(getString(R.string.declined), event.findViewById<TextView>(R.id.servicePlanningEventStatusButtonText).text)
    }

    /**
     * The Vocals row is always clicked; assignmentId only checks the id of the parcelled event, so
     * only the id that row carries passes. Robolectric records started activities without running
     * them, so the event activity is built from the captured intent.
     */
    private fun openEvent(assignmentId: Long): ServicePlanningEventActivity {
        val list = openList()
        awaitUntil("my assignments") { list.listShows("Vocals") }
        rowWith(list.list(), "Vocals").performClick()
        // nextStartedActivity removes the intent from the queue, so it is read only once.
        val started = org.robolectric.Shadows.shadowOf(list).nextStartedActivity
        assertEquals(assignmentId, started.getParcelableExtra<ServicePlanningListItem.Event>(ServicePlanningEventActivity.eventKey)!!.id)
        val activity = Robolectric.buildActivity(ServicePlanningEventActivity::class.java, started).setup().get()
        // This waits for both the menu entry and the location, so the event's data, not just its
        // layout, has arrived.
        awaitUntil("the event") { getString(R.string.serviceFlow) in texts(activity.window.decorView) && "Sanctuary" in texts(activity.window.decorView) }
        return activity
    }

    private fun ServicePlanningEventActivity.open(menu: Int) {
        val rows = findViewById<android.view.ViewGroup>(R.id.servicePlanningEventMenuItemsContainer)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { getString(menu) in texts(it) }.performClick()
        // The wait ends as soon as any fragment is attached, not necessarily the one just opened.
        awaitUntil("${getString(menu)} opened") { supportFragmentManager.fragments.isNotEmpty() }
    }

    /**
     * The text must equal a visible TextView's text exactly.
     */
    private fun ServicePlanningEventActivity.shows(text: String) = text in texts(window.decorView)

    private fun ServicePlanningEventActivity.back() {
        // The back press pops the detail screen; the wait confirms the event menu is visible again
        // before the next step.
        onBackPressedDispatcher.onBackPressed()
        awaitUntil("the event menu") { findViewById<View>(R.id.servicePlanningEventMenuItemsContainer)?.isShown == true }
    }

    /** An event with its teams, rehearsals, files, service flow and a flow item's details; next and previous. */
    @Test
    fun eventWithTeamsRehearsalsFilesAndServiceFlow() {
        val event = openEvent(5001)
        assertTrue(event.shows("Vocals"))

        // This menu entry lists the teams with their members.
        event.open(R.string.assignments)
        awaitUntil("the teams") { event.shows("Rachel Carter") }
        assertTrue(event.shows("Tech") && event.shows("Worship") && event.shows("Daniel Carter"))
        event.back()

        event.open(R.string.rehearsals)
        // The rehearsal time is rendered in this 12-hour, lower-case form.
        awaitUntil("the rehearsal") { event.shows("7:00 pm") }
        event.back()

        event.open(R.string.files)
        awaitUntil("the files") {
            // orEmpty makes a missing files list count as no match instead of a crash.
            event.findViewById<RecyclerView>(R.id.servicePlanningFilesList)?.let { listTexts(it) }.orEmpty()
                .containsAll(listOf("come-thou-fount.mp3", "amazing-grace.mp3", "order-of-service.pdf"))
        }
        event.back()

        event.open(R.string.serviceFlow)
        awaitUntil("the service flow") { event.shows("Opening song") && event.shows("Come Thou Fount") }
        val flowList = event.findViewById<RecyclerView>(R.id.rvServiceFlowList)
        // The click goes to the row's inner container, which handles it, not to the row view
        // itself.
        rowWith(flowList, "Opening song").findViewById<View>(R.id.llContainerView).performClick()
        awaitUntil("the flow item's details") { event.shows("Robert Robinson") }
        // startsWith is used because that row shows more text after the leader's name.
        assertTrue(texts(event.window.decorView).any { it.startsWith("Daniel Carter") })
        // Who leads it, with the note for them.
        event.findViewById<View>(R.id.txtViewMore).performClick()
        awaitUntil("the led-by list") { event.shows("Lead vocal") }
        // Three back presses undo the three screens opened above: led-by, flow item details and
        // service flow.
        repeat(3) { event.onBackPressedDispatcher.onBackPressed() }

        // Next goes to my next assignment (the Chapel service), previous back again.
        awaitUntil("the event menu") { event.findViewById<View>(R.id.servicePlanningEventMenuItemsContainer)?.isShown == true }
        // Right moves to the next of the user's assignments in date order, and left moves back.
        event.findViewById<View>(R.id.servicePlanningEventRight).performClick()
        awaitUntil("the next service") { event.shows("Chapel") }
        event.findViewById<View>(R.id.servicePlanningEventLeft).performClick()
        awaitUntil("the service before") { event.shows("Sanctuary") }
    }

    /** Next from a detail screen, then back: the status picked on the overview is for the event it now shows. */
    @Test
    fun statusAfterNextFromADetailScreenGoesToTheShownEvent() {
        val event = openEvent(5001)
        event.open(R.string.rehearsals)
        awaitUntil("the rehearsal") { event.shows("7:00 pm") }
        // Next is pressed while the rehearsals detail is open, so the detail must switch to the
        // next event's data.
        event.findViewById<View>(R.id.servicePlanningEventRight).performClick()
        // The next service has no rehearsals, so the empty-list text shows.
        awaitUntil("the next service's rehearsals") { event.shows(getString(R.string.str_no_rehearsal_list)) }
        event.back()
        awaitUntil("the next service") { event.shows("Chapel") }

        event.findViewById<View>(R.id.servicePlanningEventStatusButtonContainer).performClick()
        val sheet = ViewModelProvider(event)[BottomSheetSelectorViewModel::class.java]
        sheet.selectItem(sheet.items.value!!.first { it.value == ServicePlanningListItem.Event.Status.tentative })
        // The wait ends when either assignment changes, so a wrong target fails fast and the
        // asserts below say which one changed.
        awaitUntil("tentative on the server") { assignment(5004)["status"].asInt == 40 || assignment(5001)["status"].asInt == 40 }
        // 5004 is the assignment of the event shown after Next; 5001 must keep its seeded status.
        assertEquals(40, assignment(5004)["status"].asInt)
        assertEquals(10, assignment(5001)["status"].asInt)
    }

    /** The service's songs and the player: play, next, previous. */
    @Test
    fun playlistAndPlayer() {
        val event = openEvent(5001)
        event.open(R.string.serviceFlow)
        // The playlist button appears only after the service flow has loaded.
        awaitUntil("the playlist button") { event.findViewById<View>(R.id.btnPlaylist)?.isShown == true }
        event.findViewById<View>(R.id.btnPlaylist).performClick()
        awaitUntil("the songs") { event.findViewById<RecyclerView>(R.id.rvServiceFlowPlayList)?.let { "Amazing Grace" in listTexts(it) } == true }
        val songs = event.findViewById<RecyclerView>(R.id.rvServiceFlowPlayList)
        rowWith(songs, "Come Thou Fount").findViewById<View>(R.id.playSongImage).performClick()
        // The player counts only once its fragment has a view, since findViewById on it is needed
        // next.
        awaitUntil("the player") { event.supportFragmentManager.fragments.any { it is MusicPlayerScreen && it.view != null } }
        // single() fails if more than one player fragment is attached.
        val player = event.supportFragmentManager.fragments.filterIsInstance<MusicPlayerScreen>().single().requireView()
        assertEquals(Config.themeColors.backgroundColor, (player.background as ColorDrawable).color) // the list beneath doesn't show through
        val song = { player.findViewById<TextView>(R.id.txtSongName).text.toString() }
        awaitUntil("the first song") { song() == "Come Thou Fount" }
        // The controls come on once the player is ready with the track the stub serves (play stays off on an error).
        awaitUntil("the controls") { player.findViewById<View>(R.id.nextButton).isEnabled }
        // Play is enabled together with Next once the player is ready.
        assertTrue(player.findViewById<View>(R.id.playPauseButton).isEnabled)
        // The first song's file was actually fetched from the stub.
        assertTrue(server.store().requests().any { it.startsWith("GET /sp/v1/files/3401") })
        // Playback is started before skipping, so Next is exercised while playing.
        player.findViewById<View>(R.id.playPauseButton).performClick()
        player.findViewById<View>(R.id.nextButton).performClick()
        awaitUntil("the next song") { song() == "Amazing Grace" }
        // The author field follows the track change, not just the title.
        assertEquals("John Newton", player.findViewById<TextView>(R.id.txtAuthorName).text.toString())
        player.findViewById<View>(R.id.previousButton).performClick()
        awaitUntil("the previous song") { song() == "Come Thou Fount" }
    }

    /** My blocked dates: list, add, edit, delete; an end before the start can't be saved. */
    @Test
    fun myAvailabilityAddEditDelete() {
        val activity = Robolectric.buildActivity(MyAvailabilityActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.rvMyAvailabilityList) }
        // The seeded span (days from today), as the list shows it.
        val seeded = server.store().find("spBlocked", "id", 6001)!!
        // Both ends are formatted with a US locale so the month abbreviation matches the list
        // regardless of the JVM default, then joined with " - " as the row shows them.
        val span = listOf("startsAt", "endsAt").joinToString(" - ") { LocalDateTime.parse(seeded[it].asString).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)) }
        awaitUntil("the blocked dates") { list() != null && span in listTexts(list()) }

        // Add: a day with times; first the end before the start, which Save refuses.
        activity.findViewById<View>(R.id.addNewMyAvailability).performClick()
        awaitUntil("the form") { activity.findViewById<View>(R.id.btnSave) != null }
        // The view model is scoped to the form fragment, so its setters drive the same state the
        // form's views show.
        val form = activity.supportFragmentManager.fragments.filterIsInstance<AddMyAvailabilityFragment>().single()
        val viewModel = ViewModelProvider(form)[AddMyAvailabilityViewModel::class.java]
        // Only year, month and day are set; the time fields of the current moment stay but are
        // overridden by the setters below.
        val day = Calendar.getInstance().apply { set(2030, Calendar.AUGUST, 5) }
        viewModel.setStartDate(day)
        // Start and end fall on the same day, so only the times decide whether the end comes
        // first.
        viewModel.setEndDate(day)
        viewModel.setAllDay(false)
        viewModel.setStartTime(10, 0)
        // 9:00 ends before the 10:00 start, which must disable Save.
        viewModel.setEndTime(9, 0)
        awaitUntil("the form state") { !activity.findViewById<View>(R.id.btnSave).isEnabled }
        // 12:30 is after 10:00, so Save becomes enabled again.
        viewModel.setEndTime(12, 30)
        awaitUntil("save enabled") { activity.findViewById<View>(R.id.btnSave).isEnabled }
        activity.findViewById<View>(R.id.btnSave).performClick()
        awaitUntil("the new span in the list") { list() != null && "Aug 5, 2030 10:00 AM - Aug 5, 2030 12:30 PM" in listTexts(list()) }
        // The server stores local date-times without a zone; single fails if the save created more
        // or fewer than one match.
        val added = server.store().items("spBlocked").single { it["startsAt"].asString == "2030-08-05T10:00:00" }
        assertEquals("2030-08-05T12:30:00", added["endsAt"].asString)

        // Edit: all day instead.
        rowWith(list(), "Aug 5, 2030 10:00 AM - Aug 5, 2030 12:30 PM").findViewById<View>(R.id.llMainView).performClick()
        awaitUntil("the form") { activity.findViewById<View>(R.id.switchAllDay) != null }
        // The switch is flipped directly, and its listener must push all-day into the form.
        activity.findViewById<android.widget.CompoundButton>(R.id.switchAllDay).isChecked = true
        activity.findViewById<View>(R.id.btnSave).performClick()
        // As an all-day span the row shows only the date, without times.
        awaitUntil("the edited span") { list() != null && "Aug 5, 2030" in listTexts(list()) }
        // The stored span keeps its id across the edit.
        assertEquals(true, server.store().find("spBlocked", "id", added["id"].asLong)["isAllDay"].asBoolean)

        // Delete, confirmed in the dialog.
        rowWith(list(), "Aug 5, 2030").findViewById<View>(R.id.llMainView).performClick()
        // The delete button appears only on the form opened for an existing span.
        awaitUntil("the delete button") { activity.findViewById<View>(R.id.btnDelete)?.isShown == true }
        activity.findViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        // In this dialog the negative action confirms the delete; the server store must lose the
        // span.
        awaitUntil("the span gone") { server.store().find("spBlocked", "id", added["id"].asLong) == null }
        awaitUntil("the list without it") { list() != null && "Aug 5, 2030" !in listTexts(list()) }
    }

    /**
     * Strings are resolved through the app context, so they match what the screens render.
     */
    private fun getString(id: Int): String = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)
}
