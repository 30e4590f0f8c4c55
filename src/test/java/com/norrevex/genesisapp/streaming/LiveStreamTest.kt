/*
 * Drives the live-stream path against the test server, from the status checker to the playing row
 * and StreamingService. StreamStatusChecker polls stream status on its own HandlerThread, with a
 * backoff that goes from 2 to 4 minutes across two failed polls and back to 1 once the stream is
 * found. The static Stream fields carry that result to the Discover page, its live row and
 * StreamingService. The test advances the checker's clock by idling that thread's looper, reaching
 * the thread and backoff through reflection. setUp and tearDown reset the static Stream fields and
 * stop the checker, because they outlive each test.
 */
package com.norrevex.genesisapp.streaming

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.pages.PageActivity
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.pages.PagesTestSupport.awaitUntil
import com.norrevex.genesisapp.pages.PagesTestSupport.server
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LiveStreamTest {

    @Before
    fun setUp() {
        PagesTestSupport.start()
        StreamStatusChecker.stop()   // an earlier test's start may have left it running
        // Must match the churchId on the server's stream record; the test later changes that
        // record's churchId so the status poll fails.
        Stream.churchId = "org-riverside"
        Stream.liveStreamAccountId = "3301"
    }

    @After
    fun tearDown() {
        StreamStatusChecker.stop()
        // Stream's flags are static, so without this reset they would carry into the next test.
        Stream.isLive = false
        Stream.enabled = false
        Stream.audioOnly = false
        PagesTestSupport.stop()
    }

    /**
     * The first "streams" record in the server store, edited in place to steer what the next
     * status poll answers.
     */
    private fun stream() = server.store().items("streams").first()

    /**
     * Reads the checker's private handlerThread by reflection so the test can drive its looper;
     * renaming the field or changing its type breaks this.
     */
    private fun checkerLooper(): Looper =
        (StreamStatusChecker::class.java.getDeclaredField("handlerThread").apply { isAccessible = true }.get(StreamStatusChecker) as HandlerThread).looper

    private fun backoffMinutes(): Long =
        StreamStatusChecker::class.java.getDeclaredField("backoffDelayMinutes").apply { isAccessible = true }.getLong(StreamStatusChecker)

    /** Lets the checker's next poll come due, then waits for its answer. */
    private fun pollAfter(minutes: Long, what: String, condition: () -> Boolean) {
        // Robolectric's paused looper runs delayed messages only when its clock moves, so idling
        // by the current backoff lets the next poll run.
        shadowOf(checkerLooper()).idleFor(Duration.ofMinutes(minutes))
        awaitUntil(what, condition = condition)
    }

    @Test
    fun theCheckerBacksOffOnFailuresThenFindsTheStreamLiveAndItPlays() {
        stream().addProperty("churchId", "org-moved")   // status answers 404 for now
        StreamStatusChecker.start()
        // Stream.enabled comes from the flags loaded first; the 404 status answer then leaves the
        // backoff at 2 minutes.
        awaitUntil("the flags and a failed status poll") { Stream.enabled && backoffMinutes() == 2L }
        // Advancing 2 minutes runs the second poll, which fails again and raises the backoff to 4.
        pollAfter(2, "a second failure") { backoffMinutes() == 4L }

        // With churchId restored and isLive true, the poll due after 4 more minutes marks the
        // stream live.
        stream().addProperty("churchId", "org-riverside")
        stream().addProperty("isLive", true)
        pollAfter(4, "the stream going live") { Stream.isLive }
        // A successful poll sets the backoff back to 1 minute.
        assertEquals(1L, backoffMinutes())

        // Live: the Discover page leads with the stream, which plays the stub's HLS playlist.
        val intent = Intent(ApplicationProvider.getApplicationContext(), PageActivity::class.java).putExtra("pageId", "discover")
        val page = PagesTestSupport.open(PageActivity::class.java, intent)
        val list = page.findViewById<RecyclerView>(R.id.pageRecyclerView)
        awaitUntil("the live row") { (list.adapter?.itemCount ?: 0) > 0 }
        // 104 is checked as the live row's view type at position 0, so the stream leads the page.
        assertEquals(104, list.adapter!!.getItemViewType(0))
        PagesTestSupport.listTexts(list)
        assertTrue(Stream.started)
        // Reads the request log under the store's lock, since the server thread appends to it
        // while the test reads.
        awaitUntil("the playlist request") { synchronized(server.store()) { server.store().requests().any { it.startsWith("GET /live/3301/hls") } } }

        // The streaming service takes the stream over in the background, with its notification.
        StreamingService.StartStreamService(page)
        // Runs the main-looper work StartStreamService posted, so its start request reaches the
        // shadow application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedService
        assertEquals(StreamingService::class.java.name, started.component?.className)
        // Robolectric starts no services itself, so the test creates the one the app asked for;
        // its creation posts the streaming notification checked next.
        Robolectric.buildService(StreamingService::class.java, started).create()
        val notifications = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification(StreamingService.STREAMING_NOTIFICATION_ID))
        // Stopping the service is expected to clear Stream.started.
        StreamingService.StopStreamService(page, true)
        assertTrue(!Stream.started)

        // Audio only is remembered for the next start.
        list.getChildAt(0).findViewById<View>(R.id.pageItemLiveStreamAudioSwitch).performClick()
        assertTrue(GenesisAppApplication.getInstance().prefs().getBoolean(Stream.AUDIO_ONLY_KEY, false))
    }
}
