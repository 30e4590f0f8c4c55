package com.norrevex.genesisapp.people

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.features.TestFeatureFlagProvider
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.store
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.services.MinistryOneService
import java.time.Duration
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.net.MuxCallProvider
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Set-up of the people and groups screen tests: the stub server, the seeded administrator signed
 * in, the church's config stored as the launcher stores it, and the people and groups synced.
 */
object PeopleTestSupport {
    lateinit var app: Application

    fun start() {
        app = SccrmTestSupport.start()
        SccrmTestSupport.signIn()
        val raw = runBlocking { MinistryOneService.getProjectConfig(app.getString(R.string.church_project_id)) }
        ConfigHelper().getConfig(raw)!!.store()
        Config.loadProjectConfig()
        // The configured date and text fields are off in release builds; the tests switch them on.
        RuntimeBehavior.addProvider(TestFeatureFlagProvider)
        TestFeatureFlagProvider.setFeatureEnabled(FeatureFlag.ENHANCE_PROFILE_CONFIGURED_DATE, true)
        TestFeatureFlagProvider.setFeatureEnabled(FeatureFlag.ENHANCE_PROFILE_CONFIGURED_TEXT, true)
        Executors.newSingleThreadExecutor().submit { CoreDatabase.database.clearAllTables() }.get()
        MuxCallProvider.onLogout()
        val connectivity = ConnectivityCheckerImpl(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        MuxCallProvider.init(connectivity, CoreDatabase.database, SccrmSettings.load(app))
        sync()
    }

    fun stop() {
        TestFeatureFlagProvider.clearFeatures()
        SccrmTestSupport.stop()
    }

    /** Runs the people and groups sync into the database, as the screens' pull-to-refresh does. */
    fun sync() {
        var done: CallState<Boolean>? = null
        MuxCallProvider.requestData { if (it !is CallState.Loading) done = it }
        await("the sync") { done != null && !MuxCallProvider.isRunning }
    }

    /**
     * Runs the main looper, letting its clock move on (debounces, animations, frames), until the
     * condition holds.
     */
    fun await(what: String, timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    fun <A : Activity> launch(activity: Class<A>, extras: Intent.() -> Unit = {}): A =
        Robolectric.buildActivity(activity, Intent(app, activity).apply(extras)).setup().get()

    /** The texts of the visible text views under the view, in layout order. */
    fun texts(view: View): List<String> = PagesTestSupport.texts(view)

    /** Lays the list out (Robolectric's window has no size of its own) and gives its rows' texts. */
    fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
    }

    fun person(uid: Long): JsonObject = SccrmTestSupport.server.store().find("people", "uid", uid)!!

    fun personNamed(fname: String): JsonObject? =
        SccrmTestSupport.server.store().items("people").firstOrNull { it.get("fname")?.asString == fname }
}
