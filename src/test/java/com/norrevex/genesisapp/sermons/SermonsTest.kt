/*
 * Checks the sermons module with PagesTestSupport's stub server: the list, a sermon's details, and
 * what the details' Play button starts. playFromDetails drives the shared path and returns the
 * Play intent without launching it, so each test checks its own player. An audio sermon opens
 * PlayerActivity with a playback notification that can be dismissed. A YouTube sermon opens
 * YoutubePlayerActivity with the video id as an extra.
 */
package com.norrevex.genesisapp.sermons

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.media.PlayerActivity
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.pages.PagesTestSupport.awaitUntil
import com.norrevex.genesisapp.pages.PagesTestSupport.listTexts
import com.norrevex.genesisapp.pages.PagesTestSupport.rowWith
import com.norrevex.genesisapp.pages.PagesTestSupport.texts
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SermonsTest {

    @Before
    fun setUp() = PagesTestSupport.start()

    @After
    fun tearDown() = PagesTestSupport.stop()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The sermons module, a sermon's details, and the details' Play button: what it starts. */
    private fun playFromDetails(title: String): Intent {
        // The page id selects which module page the list screen loads.
        val intent = Intent(context, SermonsListActivity::class.java).putExtra(SermonsListActivity.PAGE_ID_KEY, "sermons")
        val list = PagesTestSupport.open(SermonsListActivity::class.java, intent)
        val rows = list.findViewById<RecyclerView>(R.id.sermonsRecyclerView)
        // The list loads asynchronously, so the wait is for exactly three items.
        awaitUntil("the sermons") { (rows.adapter?.itemCount ?: 0) == 3 }
        assertTrue(listTexts(rows).containsAll(listOf("Living Water", "The Good Shepherd", "Bread of Life")))

        rowWith(rows, title).performClick()
        val detailsIntent = shadowOf(list).nextStartedActivity
        // The tapped row's MediaItem travels to the details screen under argTappedItem.
        assertEquals(title, detailsIntent.getParcelableExtra<MediaItem>(Constants.argTappedItem)?.title)
        val details = PagesTestSupport.open(SermonDetailsActivity::class.java, detailsIntent)
        assertTrue(texts(details.window.decorView).contains(title))

        details.findViewById<android.view.View>(R.id.sermonDetailsPlay).performClick()
        // Only the intent is returned, so the caller decides which player to launch with it.
        return shadowOf(details).nextStartedActivity
    }

    @Test
    fun anAudioSermonPlaysInThePlayerWithItsNotification() {
        val play = playFromDetails("The Good Shepherd")
        assertEquals(PlayerActivity::class.java.name, play.component?.className)

        val player = PagesTestSupport.open(PlayerActivity::class.java, play)
        assertEquals("The Good Shepherd", player.findViewById<android.widget.TextView>(R.id.ministryone_title).text.toString())
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The notification appears only once playback is set up, so it is awaited.
        awaitUntil("the playback notification") { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.first()
        assertEquals("The Good Shepherd", shown.extras.getCharSequence("android.title").toString())
        // Dismissing the notification releases the player; leaving the screen then saves its state.
        shown.deleteIntent.send()
        awaitUntil("the notification dismissed") { notifications.allNotifications.isEmpty() }
        // Saving the instance state after the release checks that leaving the screen still works
        // with no player.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(player, Bundle())
    }

    @Test
    fun aYoutubeSermonPlaysInTheYoutubePlayer() {
        val play = playFromDetails("Bread of Life")
        assertEquals(YoutubePlayerActivity::class.java.name, play.component?.className)
        // The YouTube player gets only the video's id component, not a full URL.
        assertEquals("riverside02", play.getStringExtra(Constants.youtubeUrlComponentParam))

        val youtube = PagesTestSupport.open(YoutubePlayerActivity::class.java, play)
        val content = youtube.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The player screen puts a YouTubePlayerView as the first child of its content view.
        assertTrue(content.getChildAt(0) is YouTubePlayerView)
    }
}
