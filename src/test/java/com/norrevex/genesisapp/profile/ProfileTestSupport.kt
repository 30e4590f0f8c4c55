package com.norrevex.genesisapp.profile

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.store
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.sccrm.SccrmTestSupport
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.Store

/**
 * Set-up of the sign-in, profile and account screen tests: the stub server, the church's config
 * stored as the launcher stores it, everyone signed out (or the seeded CRM administrator signed in).
 */
object ProfileTestSupport {
    lateinit var app: Application

    val store: Store get() = SccrmTestSupport.server.store()

    /**
     * [crmChurch] false: the church's config names no CRM, so the app uses the legacy giving
     * accounts (their sign-in, sign-up and payment methods).
     */
    fun start(crmSignedIn: Boolean = false, crmChurch: Boolean = true) {
        app = SccrmTestSupport.start()
        if (crmSignedIn) SccrmTestSupport.signIn()
        if (!crmChurch) store.items("m1Projects").forEach {
            it.getAsJsonObject("config").getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("app").addProperty("sccrmSubDomain", "")
        }
        val raw = runBlocking { MinistryOneService.getProjectConfig(app.getString(R.string.church_project_id)) }
        ConfigHelper().getConfig(raw)!!.store()
        Config.loadProjectConfig()
        UserSession.load(app).logout(app)
    }

    fun stop() = SccrmTestSupport.stop()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().visible().get()

    /** Runs the main looper, letting its clock move on (delays, dialogs), until the value is there. */
    fun <T> await(what: String, timeoutMs: Long = 15_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            value()?.takeIf { it != false }?.let { return it }
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Lets answers in flight land: runs the main looper for the given real time. */
    fun pause(ms: Long) {
        val until = System.currentTimeMillis() + ms
        await("$ms ms") { System.currentTimeMillis() >= until }
    }

    /** The next screen the activity started, once it has. */
    fun started(activity: Activity, what: String): Intent = await(what) { shadowOf(activity).nextStartedActivity }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
