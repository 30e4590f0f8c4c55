package com.norrevex.genesisapp.pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MockConfig
import com.norrevex.genesisapp.services.MinistryOneService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/**
 * The stub server and the seeded church's config from it, for the pages, sermons, live stream,
 * messages and StudioC tests; waiting for answers and reading what lists show.
 */
object PagesTestSupport {
    lateinit var server: StubServer
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Opens the screen with the intent the app sends; stop() closes it again. */
    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /**
     * The host's part before the app runs, as a device does it: the app's process takes the package's
     * name (Robolectric leaves the app's processName unset, and WorkManager then takes this for a
     * secondary process and runs no work), and the manifest's startup provider is created (Robolectric
     * creates no providers), which starts WorkManager and the process lifecycle. Once a JVM:
     * WorkManager stays initialised across tests.
     */
    fun startHost() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        app.applicationInfo.processName = app.packageName
        if (!WorkManager.isInitialized()) Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    fun start() {
        startHost()
        server = StubServer.start(0)
        System.setProperty("genesisapp.server.url", server.baseUrl())
        MockConfig.mockConfig = runBlocking { MinistryOneService.getProjectConfig("riverside") }
        Config.loadProjectConfig()
    }

    fun stop() {
        // Open screens would go on receiving EventBus events in later tests.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        server.stop()
        System.clearProperty("genesisapp.server.url")
        MockConfig.mockConfig = null
    }

    /** Runs the main looper (Retrofit, Volley and Room answers land there) until the condition holds. */
    fun awaitUntil(what: String, timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The texts of every visible TextView under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays the list out tall enough to bind all its rows, then returns their texts. */
    fun listTexts(list: RecyclerView, height: Int = 20_000): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return texts(list)
    }

    /** The row of [list] showing [text]. */
    fun rowWith(list: RecyclerView, text: String): View {
        listTexts(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
            ?: throw AssertionError("No row shows \"$text\": ${texts(list)}")
    }
}
