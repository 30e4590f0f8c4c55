/*
 * Opens PageActivity for a page id from the seeded config, waits for its rows, and checks row view
 * types, visible texts and the intent each tap starts. PagesTestSupport provides the stub server
 * and config for each test and closes the opened screens afterwards.
 */
package com.norrevex.genesisapp.pages

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.events.EventsActivity
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.pages.PagesTestSupport.awaitUntil
import com.norrevex.genesisapp.pages.PagesTestSupport.listTexts
import com.norrevex.genesisapp.pages.PagesTestSupport.rowWith
import com.norrevex.genesisapp.sermons.SermonDetailsActivity
import com.norrevex.genesisapp.streaming.Stream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PageScreenTest {

    @Before
    fun setUp() = PagesTestSupport.start()

    @After
    fun tearDown() {
        // The Stream flags are global and set directly by the discover test, so they are cleared
        // before the next test.
        Stream.isLive = false
        Stream.enabled = false
        PagesTestSupport.stop()
    }

    /**
     * Returns the screen and its page list once the list has at least one row.
     */
    private fun openPage(pageId: String): Pair<PageActivity, RecyclerView> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PageActivity::class.java).putExtra("pageId", pageId)
        val activity = PagesTestSupport.open(PageActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.pageRecyclerView)
        // Rows arrive asynchronously; a list with no adapter yet counts as zero rows.
        awaitUntil("the page's rows") { (list.adapter?.itemCount ?: 0) > 0 }
        return activity to list
    }

    /**
     * Read from the adapter, so rows outside the laid-out area are counted too.
     */
    private fun RecyclerView.viewTypes() = (0 until adapter!!.itemCount).map { adapter!!.getItemViewType(it) }

    @Test
    fun homePageShowsItsBlocksAndFollowsTaps() {
        val (activity, list) = openPage("home")

        // banner, text, divider, text with image, YouTube video, link | section divider, section title, in-app video
        assertEquals(listOf(0, 3, 1, 4, 6, 2, 100, 103, 5), list.viewTypes())
        val texts = listTexts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("Welcome to Riverside", "Sundays at 9 and 11", "All are welcome",
            "Join us at 48 River Road.", "Kids", "Plan a visit", "Watch")))

        // The link button opens its URL; the banner opens the page it points at (the Events module).
        rowWith(list, "Plan a visit").findViewById<android.view.View>(R.id.pageItemLinkText).performClick()
        // nextStartedActivity takes intents off a queue, so each check reads the intent of the tap
        // just before it.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.norrevex.com/riverside/visit", browser.dataString)

        rowWith(list, "Welcome to Riverside").performClick()
        val events = shadowOf(activity).nextStartedActivity
        assertEquals(EventsActivity::class.java.name, events.component?.className)
        assertEquals("events", events.getStringExtra(EventsActivity.PAGE_ID_KEY))

        // The Kids block opens its form.
        rowWith(list, "Kids").performClick()
        val form = shadowOf(activity).nextStartedActivity
        assertEquals(FormActivity::class.java.name, form.component?.className)
        assertEquals("evt-camp", form.getStringExtra("formId"))
    }

    @Test
    fun discoverPageShowsTheLiveStreamTheLatestSermonAndEvents() {
        Stream.enabled = true
        Stream.isLive = true
        val (activity, list) = openPage("discover")
        // The sermon and event rows arrive after the page's first rows; three rows is the point
        // this test waits for.
        awaitUntil("sermon and events") { list.adapter!!.itemCount >= 3 }

        // With the stream enabled and live, the first row must be of view type 104.
        assertEquals(104, list.viewTypes().first())
        val texts = listTexts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("Latest Sermon", "Living Water", "Fall Retreat Registration", "Kids Camp")))
        assertTrue("past events stay out", "Spring Picnic" !in texts)

        rowWith(list, "Living Water").performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(SermonDetailsActivity::class.java.name, details.component?.className)
        // The tapped sermon reaches the details screen as a MediaItem under
        // Constants.argTappedItem, and its guid names the sermon.
        assertEquals("sermon-3", details.getParcelableExtra<MediaItem>(Constants.argTappedItem)?.guid)
    }
}
