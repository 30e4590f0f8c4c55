package com.norrevex.genesisapp.navigation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.LaunchActivity
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamStatusChecker
import mb.android.kits.sccrm.SccrmTestSupport
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/**
 * The app started as its launcher icon starts it, against the stub server: the launcher loads the
 * church's config and opens the home shell; helpers to wait for and read screens.
 */
object StartTestSupport {
    val server: StubServer get() = SccrmTestSupport.server
    val app: Application get() = ApplicationProvider.getApplicationContext()
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** A first start: the stub server, nothing stored (Config drops what an earlier test held in memory). */
    fun start() {
        PagesTestSupport.startHost()
        SccrmTestSupport.start()
        Config.loadProjectConfig()
    }

    fun stop() {
        closeAll()
        StreamStatusChecker.stop()
        Stream.isLive = false
        SccrmTestSupport.stop()
    }

    /** Closes the open screens (a new home shell clears the task; open ones would go on getting EventBus events). */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().visible().also { opened.add(it) }

    /** The launcher, opened with the intent of the launcher icon. */
    fun launcher(): LaunchActivity =
        open(LaunchActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).get()

    /** Starts the app and opens the home shell the launcher starts. */
    fun home(): ActivityController<GenesisNavigationActivityKt> {
        closeAll()
        shadowOf(app).clearNextStartedActivities() // starts asked for by earlier screens are not the launcher's
        val launcher = launcher()
        val next = awaitStarted(launcher)
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(next.component!!.className) as Class<GenesisNavigationActivityKt>, next)
    }

    /** The next screen [activity] starts. */
    fun awaitStarted(activity: Activity): Intent {
        var started: Intent? = null
        awaitUntil("a screen started by ${activity.javaClass.simpleName}") {
            started = shadowOf(activity).nextStartedActivity
            started != null
        }
        return started!!
    }

    /** Runs the main looper (Retrofit answers land there) until the condition holds. */
    fun awaitUntil(what: String, condition: () -> Boolean) = PagesTestSupport.awaitUntil(what, condition = condition)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts of every visible TextView under [view]; a list's rows laid out first. */
    fun texts(view: View): List<String> = PagesTestSupport.texts(view)

    fun listTexts(list: RecyclerView): List<String> = PagesTestSupport.listTexts(list)
}
