/*
 * Tests the calendar screens against the area stub while signed out. It covers the month list with
 * its month and day headers and month picker, the search screen with its count and empty state,
 * and an event's details with its form button. Expected dates come from today's UTC date formatted
 * with US English patterns, so the header texts match whatever day the tests run. Each test builds
 * its activity and waits on list texts with awaitUntil. Several tests also check the stub's
 * recorded request URLs for the query the screen sent.
 */
package com.norrevex.genesisapp.calendar

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.view.CalendarEventDetailActivity
import com.norrevex.genesisapp.calendar.view.CalendarListActivity
import com.norrevex.genesisapp.calendar.view.CalendarListFragment
import com.norrevex.genesisapp.calendar.view.CalendarListViewModel
import com.norrevex.genesisapp.calendar.view.CalendarSearchFragment
import com.norrevex.genesisapp.calendar.view.MonthPickerView
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.interactions.AreaTestSupport
import com.norrevex.genesisapp.interactions.AreaTestSupport.awaitUntil
import com.norrevex.genesisapp.interactions.AreaTestSupport.listTexts
import com.norrevex.genesisapp.interactions.AreaTestSupport.server
import com.norrevex.genesisapp.interactions.AreaTestSupport.texts
import com.norrevex.genesisapp.services.MinistryOneService
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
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

/** The seeded events sit a number of days from today (UTC): -10, +3, +5 and +40 (all day, two days). */
@RunWith(AndroidJUnit4::class)
@Config(application = GenesisAppApplication::class)
class CalendarScreensTest {

    @Before
    fun setUp() = AreaTestSupport.start(signIn = false)

    @After
    fun tearDown() = AreaTestSupport.stop()

    private val app get() = ApplicationProvider.getApplicationContext<GenesisAppApplication>()
    private val today = LocalDate.now(ZoneOffset.UTC)
    /**
     * Full weekday, full month name and unpadded day, the form the list's day headers are expected
     * in.
     */
    private fun day(offset: Long) = today.plusDays(offset).format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.US))
    private fun month(m: YearMonth) = m.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US))

    private fun openCalendar(): CalendarListActivity {
        val intent = Intent(app, CalendarListActivity::class.java).putExtra(CalendarListActivity.PAGE_ID_KEY, "calendar")
        // visible() attaches the window, so isShown checks and clicks on laid-out views behave as
        // on a real screen.
        return Robolectric.buildActivity(CalendarListActivity::class.java, intent).setup().visible().get()
    }

    /** The events by month, a header per month and per day, and a month picked from the picker. */
    @Test
    fun calendarByMonthWithSeparatorsAndMonthPicker() {
        val activity = openCalendar()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Waiting for the +3 event confirms the current month has loaded before the rows are read.
        awaitUntil("this month's events") { "Sunday Worship" in listTexts(list) }
        val rows = listTexts(list)
        val thisMonth = YearMonth.from(today)
        assertTrue(month(thisMonth) in rows)
        // Each day with events is headed once; a later day's events come after their header.
        for ((offset, title) in listOf(3L to "Sunday Worship", 5L to "Youth Night")) {
            // Near a month's end, +3 or +5 falls in the next month, so those days are skipped here
            // because only this month's headers are checked.
            if (YearMonth.from(today.plusDays(offset)) != thisMonth) continue
            assertTrue(day(offset) in rows)
            assertTrue(rows.indexOf(day(offset)) < rows.indexOf(title))
        }
        assertTrue(rows.indexOf("Sunday Worship") < rows.indexOf("Youth Night"))

        // Picking the month of the retreat starts the list there.
        val retreat = YearMonth.from(today.plusDays(40))
        val picker = activity.findViewById<MonthPickerView>(R.id.monthPicker)
        // The picker takes a zero-based month, hence monthValue minus 1; the !! fails the test if
        // the picker has no position for that month.
        val position = picker.getItemPosition(retreat.monthValue - 1, retreat.year)!!
        picker.scrollToPosition(position)
        listTexts(picker, 200)
        picker.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // single() fails unless exactly one list fragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CalendarListFragment>().single()
        val viewModel = ViewModelProvider(fragment)[CalendarListViewModel::class.java]
        // The paging data's initial key is the month the list starts from, so a match shows the
        // pick reached the view model before the rows are checked.
        awaitUntil("the picked month") { viewModel.getPagingData().value?.initialKey?.monthValue == retreat.monthValue }
        awaitUntil("the retreat") { "Fall Retreat" in listTexts(list) }
        assertTrue(month(retreat) in listTexts(list))
        // The stub's request log must hold a query from the first day of that month, written as
        // the date followed by T.
        assertTrue(server.store().requests().any { "from=${retreat.atDay(1)}T" in it })
    }

    private fun search(fragment: CalendarSearchFragment, query: String) {
        fragment.requireView().findViewById<SearchView>(R.id.calendarSearchView).setQuery(query, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the search waits for typing to pause
    }

    /** Searching the events, with the results count, then a search that finds nothing. */
    @Test
    fun searchEvents() {
        val activity = openCalendar()
        awaitUntil("the calendar") { "Sunday Worship" in listTexts(activity.findViewById(R.id.list)) }
        activity.findViewById<View>(R.id.search).performClick()
        awaitUntil("the search screen") { activity.supportFragmentManager.fragments.any { it is CalendarSearchFragment } }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CalendarSearchFragment>().single()
        val view = fragment.requireView()

        search(fragment, "worship")
        awaitUntil("the results") { "Sunday Worship" in listTexts(view.findViewById(R.id.list)) }
        // Only the worship event matches, so the count reads in its singular form.
        assertEquals("1 result", view.findViewById<TextView>(R.id.calendarCountText).text.toString())
        // Search results date their rows with the year, unlike the month list's day headers.
        assertTrue(today.plusDays(3).format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US)) in listTexts(view.findViewById(R.id.list)))
        assertTrue(server.store().requests().any { "calendar/search" in it && "query=worship" in it })

        search(fragment, "zzz")
        // The empty view being shown is the signal; its text quotes the query, and the count text
        // is hidden.
        awaitUntil("no results") { view.findViewById<View>(R.id.emptyView).isShown }
        assertEquals("No events match \"zzz\"", view.findViewById<TextView>(R.id.calendarEmptyText).text.toString())
        assertFalse(view.findViewById<View>(R.id.calendarCountText).isShown)
    }

    /** An event's details; its registration form opens once the form is found open. */
    @Test
    fun eventDetailOpensItsForm() {
        // The event is fetched through the service from the stub, and single() fails unless
        // exactly one item comes back; that item is passed to the details screen as its intent
        // extra.
        val item = runBlocking { MinistryOneService.searchCalendar("retreat") }.data.items.single()
        val intent = Intent(app, CalendarEventDetailActivity::class.java).putExtra(CalendarEventDetailActivity.CALENDAR_ITEM_KEY, item)
        val activity = Robolectric.buildActivity(CalendarEventDetailActivity::class.java, intent).setup().visible().get()
        val shown = texts(activity.window.decorView)
        assertTrue("Fall Retreat" in shown && "Two days at the lake." in shown)
        val short = DateTimeFormatter.ofPattern("MMM d", Locale.US)
        // The retreat is all day over two days, so the expected text is its start and end at +40
        // and +41 as short month and day, joined by a dash, then All day.
        assertTrue("${today.plusDays(40).format(short)} - ${today.plusDays(41).format(short)} | All day" in shown)

        val register = activity.findViewById<Button>(R.id.calendarEventDetailFormButton)
        assertTrue(register.isShown)
        // The button is visible at once but is clicked only after it enables; the click must then
        // start the form screen.
        awaitUntil("the form found open") { register.isEnabled }
        register.performClick()
        assertEquals(FormActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
