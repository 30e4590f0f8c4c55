package com.norrevex.genesisapp.servicePlanning

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MockConfig
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * The stub server, the church's config from it and volunteer Daniel Carter (CRM uid 101, service
 * planning user 7001) signed in to Unity; his service-planning session is made by the app's first
 * call.
 */
object ServicePlanningTestSupport {
    const val UNITY_TOKEN = "unity-token-101"
    const val SERVE_PAGE_ID = "serve"

    lateinit var server: StubServer

    fun start() {
        // A flag an earlier test's event screen left set in this JVM: each test starts as a new process.
        ServicePlanningListFragment.refreshOnResume = false
        server = StubServer.start(0)
        System.setProperty("genesisapp.server.url", server.baseUrl())
        MockConfig.mockConfig = runBlocking { MinistryOneService.getProjectConfig("riverside") }
        Config.loadProjectConfig()
        UserSession.load().apply { unityToken = UNITY_TOKEN }.save()
    }

    fun stop() {
        server.stop()
        System.clearProperty("genesisapp.server.url")
        MockConfig.mockConfig = null
    }

    fun assignment(id: Long): JsonObject = server.store().need("spAssignments", "id", id, "Assignment")

    /** Runs the main looper (Retrofit answers and paging land there) until the condition holds. */
    fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            // Robolectric's clock stands still unless moved: ExoPlayer's playback thread schedules its
            // next step on it, so the player only gets ready when the clock advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of every visible TextView under [view]; a list's rows laid out first; the row showing a text. */
    fun texts(view: View): List<String> = PagesTestSupport.texts(view)

    fun listTexts(list: RecyclerView): List<String> = PagesTestSupport.listTexts(list)

    fun rowWith(list: RecyclerView, text: String): View = PagesTestSupport.rowWith(list, text)
}
