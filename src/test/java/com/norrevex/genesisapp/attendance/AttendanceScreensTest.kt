/*
 * Exercises the attendance screens under Robolectric against a stub server: picking a group,
 * loading a saved day, marking members, saving a head count, and adding and removing visitors.
 * setUp starts the stub, loads the project config through the service into MockConfig, and signs
 * in. tearDown stops the stub and clears MockConfig. Most tests go through openSession, which
 * builds the groups screen, taps a group, and builds the session activity from the recorded
 * intent. Results are checked twice, on screen through row texts and in the stub's stored
 * attendance records found by group id.
 */
package com.norrevex.genesisapp.attendance

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.session.AttendanceSessionActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MockConfig
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.PickerUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.coroutines.runBlocking
import mb.android.kits.sccrm.SccrmTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The attendance screens, signed in as Daniel Carter (administrator, leader of
 * "Men's Breakfast", a head-count group, and of "Young Families", tracked per person).
 */
@RunWith(AndroidJUnit4::class)
class AttendanceScreensTest {

    @Before
    fun setUp() {
        SccrmTestSupport.start()
        // The config is fetched from the stub just started, so the order start, fetch, load, sign
        // in matters; runBlocking makes the suspend call finish before loadProjectConfig runs.
        MockConfig.mockConfig = runBlocking { MinistryOneService.getProjectConfig("riverside") }
        Config.loadProjectConfig()
        SccrmTestSupport.signIn()
    }

    @After
    fun tearDown() {
        SccrmTestSupport.stop()
        // Cleared so one test's config is not left for the next.
        MockConfig.mockConfig = null
    }

    /** The synced groups, searchable; a tap opens that group's session. */
    @Test
    fun picksAGroupFromTheSyncedGroups() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AttendanceActivity::class.java)
            .putExtra(AttendanceActivity.PAGE_ID_KEY, "attendance")
        // PAGE_ID_KEY names the page the screen is opened for, as openSession does below.
        val groups = Robolectric.buildActivity(AttendanceActivity::class.java, intent).setup().get()
        // await runs the main looper with its clock advancing until both group names are in the
        // list's row texts.
        await("the synced groups") { groups.listed(R.id.attendanceGroupsList).containsAll(listOf("Young Families", "Men's Breakfast")) }

        // Passing false only sets the query text without submitting. The filter comes from the
        // query-change handling, whose delayed work the await below drives forward.
        groups.findViewById<SearchView>(R.id.attendanceGroupSearch).setQuery("Young", false)
        await("the filtered list") { "Men's Breakfast" !in groups.listed(R.id.attendanceGroupsList) }
        rowWith(groups.findViewById(R.id.attendanceGroupsList), "Young Families").performClick()

        // Robolectric records the started intent instead of launching it; its component and extra
        // are read directly.
        val started = shadowOf(groups).nextStartedActivity
        assertEquals(AttendanceSessionActivity::class.java.name, started.component!!.className)
        val group = started.getParcelableExtra<AttendanceViewModel.AttendanceGroupItem>(AttendanceSessionActivity.GROUP_KEY)!!
        // The parcelable carries the group's id and member count. Id 12 is the gid that the
        // per-person tests later look up in the stored attendance.
        assertEquals(12 to 3, group.id to group.memberCount)
    }

    /** Picking a day with a saved session shows what was saved that day. */
    @Test
    fun pickingADateShowsItsSavedSession() {
        // Seeds a saved session for group 12 on a fixed date before the screen opens. It has two
        // members with present values 1 and 2 (the second with a reason) and a visitor with a
        // negative uid.
        SccrmTestSupport.server.store().add("attendance", json("""{"gid": 12, "date": "2030-03-03",
            "people": [{"uid": 101, "present": 1}, {"uid": 102, "present": 2, "reason": "Travelling"}],
            "visitors": [{"uid": -1, "present": 1, "type": "Visitor", "fname": "Ruth", "lname": "Park", "name": "Ruth Park"}]}"""))
        val session = openSession("Young Families")
        await("today's session") { "Linh Tran" in session.individuals() }
        // The seeded reason must not appear on today's session, so its later appearance proves the
        // screen reloaded for the picked day.
        assertFalse("Travelling" in session.individuals())

        session.findViewById<View>(R.id.attendanceSessionDatePicker).performClick()
        idle()
        // The date picker is a fragment tagged with PickerUtils' canonical class name, driven
        // through its own methods rather than taps on its grid.
        val picker = session.supportFragmentManager.findFragmentByTag(PickerUtils::class.java.canonicalName) as DatePickerDialog
        // The month is zero based, so 2 selects March, matching the 2030-03-03 seed;
        // notifyOnDateListener then delivers the choice to the screen.
        picker.onDayOfMonthSelected(2030, 2, 3)
        picker.notifyOnDateListener()
        await("the saved session of March 3") { session.individuals().containsAll(listOf("Travelling", "Ruth Park")) }
        assertTrue(session.findViewById<TextView>(R.id.attendanceSessionDatePicker).text.contains("March"))
    }

    /** Present by a tap, absent and excused with a reason from the sheet; saved and shown again. */
    @Test
    fun marksEachPersonAndSaves() {
        val session = openSession("Young Families")
        await("the members") { "Linh Tran" in session.individuals() }
        val list = session.findViewById<RecyclerView>(R.id.attendanceIndividualsList)
        // Taken from the same owner as the screen, so this is the view model instance the screen
        // uses; status reads one member's current entry from its live session.
        val model = ViewModelProvider(session)[com.norrevex.genesisapp.attendance.session.AttendanceSessionViewModel::class.java]
        fun status(uid: Long) = model.session.value!!.attendanceWithIndividuals!!.members.first { it.userId == uid }

        // A plain tap marks the member present; a long press, used by pickStatus, opens the status
        // sheet instead.
        rowWith(list, "Dan Carter").performClick()
        // apiValue 1 is the present value later expected in the saved record.
        await("Dan present") { status(101).status?.apiValue == 1 && status(101).reason != null }
        pickStatus(session, list, "Linh Tran", "Absent")
        await("Linh absent") { status(201).status?.apiValue == 0 }
        pickStatus(session, list, "Rachel Carter", "Sick")
        await("Rachel excused") { status(102).reason == "Sick" }

        session.findViewById<View>(R.id.attendanceIndividualsSave).performClick()
        // Saving is asynchronous: first wait for a record with people for group 12 in the stub,
        // then for the saved toast.
        await("the saved session") { savedAttendance(12)?.has("people") == true }
        await("the saved message") { ShadowToast.getTextOfLatestToast() == getString(R.string.attendanceSaved) }
        // Rows are keyed by uid so the checks don't depend on saved order. The expected present
        // values are 1 for the tapped member, 0 for absent, and 2 for the excused member.
        val saved = savedAttendance(12)!!.getAsJsonArray("people").associate { it.asJsonObject["uid"].asLong to it.asJsonObject }
        assertEquals(listOf(1L, 0L, 2L), listOf(101L, 201L, 102L).map { saved[it]!!["present"].asLong })
        assertEquals("Sick", saved[102L]!!["reason"].asString)

        // A fresh session screen loads from the stub, so the reason and the checked box below come
        // from the saved data, not from the first screen's state.
        val reopened = openSession("Young Families")
        await("the saved statuses") { "Sick" in reopened.individuals() }
        val danBox = rowWith(reopened.findViewById(R.id.attendanceIndividualsList), "Dan Carter").findViewById<android.widget.CheckBox>(R.id.attendanceIndividualCheckbox)
        assertTrue(danBox.isChecked)
    }

    /** A head-count group takes a number from the numpad and the +/- buttons. */
    @Test
    fun savesAHeadCount() {
        val session = openSession("Men's Breakfast")
        // The count container being enabled is taken as the sign that the head-count screen has
        // loaded.
        await("the count screen") { session.findViewById<View>(R.id.attendanceCountCountContainer)?.isEnabled == true }
        session.findViewById<View>(R.id.attendanceCountCountContainer).performClick()
        idle()
        // The numpad opens as a dialog. Tapping 1 then 2 enters 12, and the increment button below
        // raises it to 13.
        val numpad = ShadowDialog.getLatestDialog()
        numpad.findViewById<View>(R.id.numpad_1).performClick()
        numpad.findViewById<View>(R.id.numpad_2).performClick()
        idle()
        session.findViewById<View>(R.id.attendanceCountIncrement).performClick()
        await("13 on screen") { session.findViewById<TextView>(R.id.attendanceCountCount).text.toString() == "13" }

        session.findViewById<View>(R.id.attendanceCountSave).performClick()
        await("the saved count") { savedAttendance(11)?.get("totalPresent")?.asInt == 13 }
        // A head-count save stores totalPresent for group 11 and no per-person array.
        assertFalse(savedAttendance(11)!!.has("people"))

        val reopened = openSession("Men's Breakfast")
        await("the saved count on screen") { reopened.findViewById<TextView>(R.id.attendanceCountCount)?.text?.toString() == "13" }
    }

    /**
     * A visitor from the people list, one by name and one as a new person; a group member is
     * refused; one visitor is removed before saving.
     */
    @Test
    fun addsAndRemovesVisitors() {
        val session = openSession("Young Families")
        await("the members") { "Linh Tran" in session.individuals() }

        // Each pick opens the add-visitor screen again, waits for the person in its people list
        // and taps that row; idle lets the resulting toast or screen change run.
        fun pickPerson(name: String) {
            await("the session screen") { session.findViewById<View>(R.id.attendanceSessionAddVisitorButton) != null }
            session.findViewById<View>(R.id.attendanceSessionAddVisitorButton).performClick()
            await("the people list") { name in session.listed(R.id.addVisitorList) }
            rowWith(session.findViewById(R.id.addVisitorList), name).performClick()
            idle()
        }
        pickPerson("Rachel Carter")
        // A group member is refused with a toast, and back leaves the people list before the next
        // pick.
        assertEquals(getString(R.string.user_is_already_part_of_the_group), ShadowToast.getTextOfLatestToast())
        session.onBackPressed()
        pickPerson("Minh Tran")
        // An added visitor is listed under the visitors header, so both the header text and the
        // name are awaited.
        await("Minh as a visitor") { session.individuals().containsAll(listOf(getString(R.string.lbl_visitors), "Minh Tran")) }

        // A visitor by name, from the add-visitor screen's menu.
        await("the session screen") { session.findViewById<View>(R.id.attendanceSessionAddVisitorButton) != null }
        session.findViewById<View>(R.id.attendanceSessionAddVisitorButton).performClick()
        idle()
        // The menu item opens a selector sheet whose view model belongs to the activity, so the
        // test selects the option on it directly.
        shadowOf(session).clickMenuItem(R.id.actionAddVisitor)
        val sheet = ViewModelProvider(session)[BottomSheetSelectorViewModel::class.java]
        sheet.selectItem(sheet.items.value!!.first { it.name == getString(R.string.visitor_place_holder) })
        idle()
        session.findViewById<View>(R.id.addFirstName).findViewById<EditText>(R.id.textFieldEdit).setText("Grace")
        session.findViewById<View>(R.id.addLastName).findViewById<EditText>(R.id.textFieldEdit).setText("Hopper")
        // Save is awaited until enabled after both names are typed, then clicked.
        await("save enabled") { session.findViewById<View>(R.id.btnSave).isEnabled }
        session.findViewById<View>(R.id.btnSave).performClick()
        await("Grace as a visitor") { "Grace Hopper" in session.individuals() }

        // A new person, through the people area's add-person form.
        await("the session screen") { session.findViewById<View>(R.id.attendanceSessionAddVisitorButton) != null }
        session.findViewById<View>(R.id.attendanceSessionAddVisitorButton).performClick()
        idle()
        shadowOf(session).clickMenuItem(R.id.actionAddVisitor)
        // The same sheet view model is reused, since both selections come from the one activity.
        sheet.selectItem(sheet.items.value!!.first { it.name == getString(R.string.full_person) })
        idle()
        session.findViewById<View>(R.id.addPersonFirstName).findViewById<EditText>(R.id.textFieldEdit).setText("Ada")
        session.findViewById<View>(R.id.addPersonLastName).findViewById<EditText>(R.id.textFieldEdit).setText("Lovelace")
        session.findViewById<View>(R.id.addPersonSave).performClick()
        await("Ada as a visitor") { "Ada Lovelace" in session.individuals() }

        // the session's views are made again each time the add-visitor screens close
        rowWith(session.findViewById(R.id.attendanceIndividualsList), "Minh Tran").performClick()
        // The row tap opens a dialog, and its negative button removes the visitor, as the next
        // await checks.
        idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        await("Minh removed") { "Minh Tran" !in session.individuals() }

        session.findViewById<View>(R.id.attendanceIndividualsSave).performClick()
        await("the saved visitors") { savedAttendance(12)?.has("visitors") == true }
        // Two visitors remain after the removal, in the order added: the by-name one with type
        // Visitor, then the new person with type Individual.
        val visitors = savedAttendance(12)!!.getAsJsonArray("visitors").map { it.asJsonObject }
        assertEquals(listOf("Grace Hopper", "Ada Lovelace"), visitors.map { it["name"].asString })
        assertEquals(listOf("Visitor", "Individual"), visitors.map { it["type"].asString })
        // Ada is a person of the church now, and the visitor row carries her id.
        val ada = SccrmTestSupport.server.store().items("people").first { it["fname"].asString == "Ada" }
        assertEquals(ada["uid"].asLong, visitors[1]["uid"].asLong)
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the groups screen as the menu does, taps the group and opens the session it starts. */
    private fun openSession(groupName: String): AttendanceSessionActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AttendanceActivity::class.java)
            .putExtra(AttendanceActivity.PAGE_ID_KEY, "attendance")
        val groups = Robolectric.buildActivity(AttendanceActivity::class.java, intent).setup().get()
        await("the group $groupName") { groupName in groups.listed(R.id.attendanceGroupsList) }
        rowWith(groups.findViewById(R.id.attendanceGroupsList), groupName).performClick()
        // Each call builds a new groups screen and a new session screen, so a reopened session
        // reloads from the stub.
        return Robolectric.buildActivity(AttendanceSessionActivity::class.java, shadowOf(groups).nextStartedActivity).setup().get()
    }

    /** Long-presses the member's row and picks the option from the status sheet. */
    private fun pickStatus(activity: FragmentActivity, list: RecyclerView, name: String, option: String) {
        // Binding a row reports its status back to the view model off the main thread; let that
        // settle so the long press is the last row chosen.
        listTexts(list)
        // The sleep gives that background work a fixed 100 ms, and the idle after it runs whatever
        // the work posted to the main thread.
        Thread.sleep(100)
        idle()
        rowWith(list, name).performLongClick()
        idle()
        val sheet = ViewModelProvider(activity)[BottomSheetSelectorViewModel::class.java]
        // Options are matched by their display name; first throws if the sheet has no option with
        // that name.
        sheet.selectItem(sheet.items.value!!.first { it.name == option })
        idle()
    }

    /** The texts of the list's rows, none while the list isn't there. */
    private fun FragmentActivity.listed(listId: Int): List<String> = findViewById<RecyclerView>(listId)?.let { listTexts(it) }.orEmpty()

    /**
     * Empty while the individuals list is not in the view tree, so awaits on it keep polling
     * instead of failing.
     */
    private fun FragmentActivity.individuals() = listed(R.id.attendanceIndividualsList)

    /**
     * Null until a record for the group is stored, which lets await poll it.
     */
    private fun savedAttendance(gid: Long): JsonObject? =
        SccrmTestSupport.server.store().items("attendance").firstOrNull { it["gid"].asLong == gid }

    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    private fun getString(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)

    /** Runs the main looper, moving its clock on (debounced searches), until the condition holds. */
    private fun await(what: String, condition: () -> Boolean) {
        // The limit is 15 seconds of wall-clock time. Each pass moves the looper clock 20 ms, so
        // delayed tasks fire, then sleeps 10 ms so background threads can post results.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // A last idle runs tasks still queued after the condition first held.
        idle()
    }

    /**
     * Runs queued main-looper tasks without moving the clock, unlike the idleFor in await.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(view: View): List<String> = PagesTestSupport.texts(view)

    private fun listTexts(list: RecyclerView): List<String> = PagesTestSupport.listTexts(list)

    private fun rowWith(list: RecyclerView, text: String): View = PagesTestSupport.rowWith(list, text)
}
