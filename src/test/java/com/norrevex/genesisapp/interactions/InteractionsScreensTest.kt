/*
 * Drives the interactions screens under Robolectric against the stub server, with a signed-in
 * session set up before each test and torn down after it. Each test builds a real activity from an
 * intent. It pumps the main looper with awaitUntil until paging, view models and network answers
 * settle, then acts through view clicks, the activity-scoped bottom-sheet view model, the people
 * picker dialog and the date picker's listener. Results are checked twice: on screen through the
 * text helpers, and in the stub server's store, whose interaction records are read back with
 * interaction(id) or newest().
 */
package com.norrevex.genesisapp.interactions

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.interactions.AreaTestSupport.awaitUntil
import com.norrevex.genesisapp.interactions.AreaTestSupport.interaction
import com.norrevex.genesisapp.interactions.AreaTestSupport.awaitToast
import com.norrevex.genesisapp.interactions.AreaTestSupport.lastToast
import com.norrevex.genesisapp.interactions.AreaTestSupport.listTexts
import com.norrevex.genesisapp.interactions.AreaTestSupport.rowWith
import com.norrevex.genesisapp.interactions.AreaTestSupport.server
import com.norrevex.genesisapp.interactions.AreaTestSupport.texts
import com.norrevex.genesisapp.interactions.InteractionsViewModel.InteractionsTab
import com.norrevex.genesisapp.views.ThemedTextField
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric creates the app's own Application class for each test, so its start-up code has run
 * before setUp signs in.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = GenesisAppApplication::class)
class InteractionsScreensTest {

    /**
     * Every screen here needs the session's interaction types; start only returns once they are
     * loaded, so type fields and filters open already filled.
     */
    @Before
    fun setUp() = AreaTestSupport.start()

    /**
     * Stopping also clears the mocked project config, so the next test loads its own from the
     * server rather than reusing this one.
     */
    @After
    fun tearDown() = AreaTestSupport.stop()

    /**
     * A getter rather than a stored value, because each test runs with a fresh Application
     * instance.
     */
    private val app get() = ApplicationProvider.getApplicationContext<GenesisAppApplication>()

    /**
     * Matches whole strings only: a TextView holding a longer text that merely contains the given
     * one does not count.
     */
    private fun FragmentActivity.shows(text: String) = text in texts(window.decorView)

    /**
     * Finds a tab's list fragment by the InteractionsTab stored in its arguments under argType.
     * first throws if the pager has not created that fragment yet, which is why the test waits for
     * both before calling this.
     */
    private fun tabView(tabs: InteractionTabsFragment, tab: InteractionsTab): View =
        tabs.childFragmentManager.fragments.filterIsInstance<InteractionsListFragment>()
            .first { it.arguments?.getSerializable(InteractionsListFragment.argType) == tab }.requireView()

    /** My interactions and everyone's, a page at a time, outstanding or completed. */
    @Test
    fun mineAndEveryonesPagedAndFiltered() {
        // 160 more open interactions for me make my list longer than the first load (150).
        val seeded = server.store().list("interactions")
        // Each of the 160 records has target uid 102, is assigned to and created by uid 101, has
        // ids 1001 to 1160, a complete-by date years ahead and completed false, so every one
        // counts as outstanding on the assigned-to-me tab.
        for (i in 1..160) seeded.add(JsonParser.parseString("""{"id": ${1000 + i}, "aid": 2, "uid": 102, "assignedUid": 101,
            "creatorUid": 101, "instructions": "Visit $i", "summary": "", "dateAssigned": "2025-01-01", "timeAssigned": 0,
            "timeUpdated": 0, "dateCompleteBy": "2031-01-01", "dateCompleted": "", "timeCompleted": "", "completed": false,
            "notifyOnComplete": false}"""))
        val intent = Intent(app, InteractionsActivity::class.java).putExtra(InteractionsActivity.PAGE_ID_KEY, "interactions")
        // setup() runs create, start and resume, so the tab fragment is attached by the time it is
        // looked up.
        val activity = Robolectric.buildActivity(InteractionsActivity::class.java, intent).setup().get()
        // single() fails the test if the activity holds no tab fragment or more than one.
        val tabs = activity.supportFragmentManager.fragments.filterIsInstance<InteractionTabsFragment>().single()
        // The pager adds its child list fragments only after layout, so both are awaited before
        // tabView is used.
        awaitUntil("both tabs") { tabs.childFragmentManager.fragments.filterIsInstance<InteractionsListFragment>().size == 2 }
        // For this signed-in user, each tab must offer the add button.
        InteractionsTab.entries.forEach { assertTrue("$it offers Add", tabView(tabs, it).findViewById<View>(R.id.interactionsListAddButton).isShown) }

        val mine = tabView(tabs, InteractionsTab.assignedToMe)
        val mineList = mine.findViewById<RecyclerView>(R.id.interactionsList)
        // The count comes from the server, not the loaded rows. The 160 seeded records plus the 2
        // outstanding ones already in the store make 162.
        awaitUntil("my count") { mine.findViewById<TextView>(R.id.interactionsListFilterButtonText).text == "162 Outstanding" }
        // Only the first load of 150 is in the adapter at this point, even though the count
        // already says 162.
        awaitUntil("my first page") { mineList.adapter!!.itemCount == 150 }
        // With the server held, the next page stays loading and the list ends in its loading row.
        synchronized(server.store()) { awaitUntil("the loading row") { listTexts(mineList).isNotEmpty() && mineList.adapter!!.itemCount == 151 } }
        // Once the store's lock is released, the pending page answers and replaces the loading
        // row. 150 plus the remaining 12 gives 162 items. listTexts is called inside the condition
        // so the list keeps being laid out and bound while waiting.
        awaitUntil("my second page") { listTexts(mineList).isNotEmpty() && mineList.adapter!!.itemCount == 162 }
        // Index 161 is the last of the 162 items; scrolling there binds the row of the last seeded
        // record.
        mineList.scrollToPosition(161)
        assertTrue("Visit 160" in listTexts(mineList))
        mineList.scrollToPosition(0)
        // The second page must be requested with offset 150, which is exactly the size of the
        // first load.
        assertTrue(server.store().requests().any { "v3/interactions" in it && "offset=150" in it })
        val overdue = rowWith(mineList, "Linh Tran")
        // This seeded row's complete-by date lies in the past, so its alert icon is visible.
        assertTrue(overdue.findViewById<View>(R.id.interactionItemAlert).isShown)
        // The complete-by date and the assigner's short name are shown as one string, so they are
        // matched together.
        assertTrue("Jan 12, 2025 · Assigned by Dan Carter" in texts(overdue))
        assertFalse("Daniel Carter" in texts(overdue)) // my own tab names no assignee

        // The selector view model is scoped to the activity, so it is the same instance the list
        // fragment's filter sheet uses. Selecting on it has the same effect as tapping an item in
        // the sheet.
        val sheet = ViewModelProvider(activity)[BottomSheetSelectorViewModel::class.java]
        // Clicking the filter button first fills the sheet's items. The item is then chosen by its
        // value (the sort order) rather than its label, and first throws if no item has that
        // value.
        fun pick(list: View, order: InteractionsSortOrder) {
            list.findViewById<View>(R.id.interactionsListFilterButtonContainer).performClick()
            sheet.selectItem(sheet.items.value!!.first { it.value == order })
        }
        // Nothing assigned to this user is completed, so the completed filter leaves the list
        // empty with its own message.
        pick(mine, InteractionsSortOrder.completed)
        awaitUntil("my empty completed list") { mine.findViewById<View>(R.id.interactionsEmptyText).isShown }
        assertEquals("No completed interactions", mine.findViewById<TextView>(R.id.interactionsEmptyText).text)

        // Everyone's: the assignee is named on each row.
        tabs.requireView().findViewById<ViewPager>(R.id.tabsViewPager).currentItem = 1
        val everyone = tabView(tabs, InteractionsTab.assignedToOthers)
        // The seeded rows, which are assigned to uid 101, also appear on this tab. So this tab
        // lists interactions whatever their assignee.
        awaitUntil("everyone's interactions") { "Visit 1" in listTexts(everyone.findViewById(R.id.interactionsList)) }
        pick(everyone, InteractionsSortOrder.completed)
        // Exactly one interaction in the store is completed, and the filter label shows that
        // count.
        awaitUntil("everyone's completed") { everyone.findViewById<TextView>(R.id.interactionsListFilterButtonText).text == "1 Completed" }
        val done = rowWith(everyone.findViewById(R.id.interactionsList), "Rachel Carter")
        // The completed row names both its target and its interaction type.
        assertTrue("Linh Tran" in texts(done) && "Prayer Request" in texts(done))
    }

    /**
     * visible() attaches the window so isShown checks work. The wait ends only when the view model
     * holds this id, not merely any loaded interaction.
     */
    private fun openInteraction(id: Long): InteractionActivity {
        val intent = Intent(app, InteractionActivity::class.java).putExtra(InteractionActivity.INTERACTION_ID_KEY, id)
        val activity = Robolectric.buildActivity(InteractionActivity::class.java, intent).setup().visible().get()
        awaitUntil("interaction $id") { activity.viewmodel.interaction.value?.id == id }
        return activity
    }

    /** An interaction in full, completed from its screen (notes are then required). */
    @Test
    fun viewAndComplete() {
        val activity = openInteraction(1)
        // The screen must show the type, the past-due label, target, assignee, complete-by date,
        // creator and the instructions of interaction 1.
        listOf("Follow-up Call", "Past due", "Linh Tran", "Daniel Carter", "Complete by Jan 12, 2025",
            "Created by Daniel Carter", "Call Linh to welcome her to the Bible study.").forEach {
            assertTrue("shows $it", activity.shows(it))
        }

        // Toggling completion reveals the completed-date field before anything is saved.
        activity.findViewById<View>(R.id.interactionCompleteToggle).performClick()
        assertTrue(activity.findViewById<View>(R.id.interactionCompletedDate).isShown)
        // Saving a completion without notes is refused with a toast, and the store is not changed.
        activity.findViewById<View>(R.id.interactionSave).performClick()
        assertEquals("Notes is required.", lastToast())

        // The summary is a compound field, so the EditText is reached through its inner
        // textFieldEdit id.
        activity.findViewById<View>(R.id.interactionSummary).findViewById<EditText>(R.id.textFieldEdit).setText("She will come on Wednesday.")
        activity.findViewById<View>(R.id.interactionSave).performClick()
        // Saving is asynchronous, so the test waits on the server's record rather than on the
        // screen.
        awaitUntil("the completed interaction on the server") { interaction(1)["completed"].asBoolean }
        assertEquals("She will come on Wednesday.", interaction(1)["summary"].asString)
        // The completed date is today's local date in ISO form, the same form LocalDate.toString
        // gives.
        assertEquals(LocalDate.now().toString(), interaction(1)["dateCompleted"].asString)
        // On a timeout, awaitToast reports the toast that was shown and the last three requests.
        awaitToast("Success")
    }

    /**
     * One idle of the main looper lets the work posted during creation run, such as filling the
     * default type, before the caller reads the form.
     */
    private fun openAddEdit(intent: Intent): AddEditInteractionActivity {
        val activity = Robolectric.buildActivity(AddEditInteractionActivity::class.java, intent).setup().visible().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Clicking the edit opens the picker dialog, tagged peoplePicker. The wait lays the picker's
     * list out 4,000 pixels tall until the name is among its rows. On a timeout, the error is
     * rethrown with the picker, its texts and the activity's fragments. After the row is tapped,
     * the field must show the same name.
     */
    private fun AddEditInteractionActivity.pickPerson(edit: Int, field: Int, name: String) {
        findViewById<View>(edit).performClick()
        val picker = { supportFragmentManager.findFragmentByTag("peoplePicker") as? DialogFragment }
        try {
            awaitUntil("$name in the people picker") {
                picker()?.view?.findViewById<RecyclerView>(R.id.peoplePickerList)?.let { name in listTexts(it, 4_000) } == true
            }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${picker()} ${picker()?.view?.let { texts(it) }} ${supportFragmentManager.fragments}")
        }
        rowWith(picker()!!.requireView().findViewById(R.id.peoplePickerList), name).performClick()
        awaitUntil("$name picked") { findViewById<ThemedTextField>(field).text() == name }
    }

    /**
     * The idle lets the click show the date dialog. The listener is then called directly with a
     * zero-based month, so month 3 becomes 2 and is stored as 2031-03-05. Dismissing closes the
     * dialog as a tap on OK would.
     */
    private fun AddEditInteractionActivity.pickDate(field: Int, year: Int, month: Int, day: Int) {
        findViewById<View>(field).findViewById<View>(R.id.themedTextFieldDateEdit).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = supportFragmentManager.findFragmentByTag("fragmentTag") as DatePickerDialog
        dialog.onDateSetListener.onDateSet(dialog, year, month - 1, day)
        dialog.dismiss()
    }

    /**
     * Sets the text straight on the EditText with that id, with no key events.
     */
    private fun AddEditInteractionActivity.type(edit: Int, text: String) = findViewById<EditText>(edit).setText(text)

    /**
     * The newest record is the one with the highest id. The !! fails if the store holds no
     * interactions at all.
     */
    private fun newest() = server.store().items("interactions").maxByOrNull { it["id"].asLong }!!

    /** Log, then assign, then edit an interaction; the people are picked, the dates chosen. */
    @Test
    fun logAssignAndEdit() {
        val before = server.store().items("interactions").size
        // A log form opens with the first interaction type already chosen. It is saved completed
        // and needs notes instead of instructions.
        val log = openAddEdit(Intent(app, AddEditInteractionActivity::class.java).putExtra("type", InteractionViewType.log))
        assertEquals("Follow-up Call", log.findViewById<ThemedTextField>(R.id.addInteractionType).text())
        log.pickPerson(R.id.addInteractionTargetEdit, R.id.addInteractionTargetText, "Linh Tran")
        log.pickPerson(R.id.addInteractionAssigneeEdit, R.id.addInteractionAssigneeText, "Dan Carter")
        log.findViewById<View>(R.id.addInteractionSave).performClick()
        assertEquals("Notes is required.", lastToast()) // an empty summary is refused
        log.type(R.id.addInteractionSummaryEdit, "Welcomed Linh at the door.")
        log.findViewById<View>(R.id.addInteractionSave).performClick()
        // Exactly one record more than before means the log was sent once.
        awaitUntil("the logged interaction") { server.store().items("interactions").size == before + 1 }
        with(newest()) {
            // uid is the picked target, 201. assignedUid is the picked assignee, 101, the
            // signed-in user. aid 1 comes from the default type left unchanged.
            assertEquals(201L, this["uid"].asLong)
            assertEquals(101L, this["assignedUid"].asLong)
            assertEquals(1L, this["aid"].asLong)
            assertEquals("Welcomed Linh at the door.", this["summary"].asString)
            // A logged interaction is stored as completed today.
            assertEquals(LocalDate.now().toString(), this["dateCompleted"].asString)
        }
        // After a successful save the form finishes itself.
        awaitUntil("the log screen closed") { log.isFinishing }

        // An assign form takes instructions, a complete-by date and a notify toggle, and is saved
        // not completed.
        val assign = openAddEdit(Intent(app, AddEditInteractionActivity::class.java).putExtra("type", InteractionViewType.assign))
        assign.pickPerson(R.id.addInteractionTargetEdit, R.id.addInteractionTargetText, "Minh Tran")
        assign.pickPerson(R.id.addInteractionAssigneeEdit, R.id.addInteractionAssigneeText, "Rachel Carter")
        assign.type(R.id.addInteractionInstructionsEdit, "Bring the family a meal.")
        assign.pickDate(R.id.addInteractionCompleteByDate, 2031, 3, 5)
        assign.findViewById<View>(R.id.addInteractionNotifyOnCompleteToggle).performClick()
        assign.findViewById<View>(R.id.addInteractionSave).performClick()
        // before + 2 counts the logged record and this one.
        awaitUntil("the assigned interaction") { server.store().items("interactions").size == before + 2 }
        val assigned = newest()
        // The target picked here is stored as uid 202 and the assignee as 102. The complete-by
        // date is 2031-03-05 from the zero-based month 2 passed to the dialog.
        assertEquals(202L, assigned["uid"].asLong)
        assertEquals(102L, assigned["assignedUid"].asLong)
        assertEquals("2031-03-05", assigned["dateCompleteBy"].asString)
        assertTrue(assigned["notifyOnComplete"].asBoolean)
        assertFalse(assigned["completed"].asBoolean)

        // Edit from the interaction's screen: new instructions and a later date, nothing else changes.
        val shown = openInteraction(assigned["id"].asLong)
        // The edit menu item starts the add/edit screen. Robolectric only records the start, so
        // the recorded intent is used to build that activity.
        shadowOf(shown).clickMenuItem(R.id.actionViewInteractionEdit)
        val edit = openAddEdit(shadowOf(shown).nextStartedActivity)
        // The edit form opens filled from the existing record.
        assertEquals("Minh Tran", edit.findViewById<ThemedTextField>(R.id.addInteractionTargetText).text())
        edit.type(R.id.addInteractionInstructionsEdit, "Bring the family a meal on Friday.")
        edit.pickDate(R.id.addInteractionCompleteByDate, 2031, 3, 7)
        edit.findViewById<View>(R.id.addInteractionSave).performClick()
        // The new date 2031-03-07 on the server is the sign that the edit was saved.
        awaitUntil("the edit on the server") { interaction(assigned["id"].asLong)["dateCompleteBy"].asString == "2031-03-07" }
        // Fields not touched in the form keep their earlier values, including the type id.
        with(interaction(assigned["id"].asLong)) {
            assertEquals("Bring the family a meal on Friday.", this["instructions"].asString)
            assertEquals(202L, this["uid"].asLong)
            assertEquals(102L, this["assignedUid"].asLong)
            assertEquals(assigned["aid"].asLong, this["aid"].asLong)
        }
        // An edit ends with its own toast text, unlike the Success toast after completing.
        awaitToast("Interaction saved")
    }
}
