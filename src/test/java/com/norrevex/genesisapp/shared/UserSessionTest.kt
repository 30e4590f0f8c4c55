/*
 * Checks three things about sessions. A signed-in session is stored, so a screen built later still
 * has it. A screen's resume refreshes the forms token at the backend matching the session's kind:
 * legacy account, CRM or Unity. Signing out through the profile screen's result clears the
 * session. Each test calls ProfileTestSupport.start itself, because the CRM case needs a different
 * start. Server traffic is checked by matching prefixes of the store's recorded request lines, and
 * tokens are read back through UserSession.load, so they come from storage rather than from the
 * screen.
 */
package com.norrevex.genesisapp.shared

import android.content.Intent
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.models.login.User
import com.norrevex.genesisapp.models.store
import com.norrevex.genesisapp.profile.ProfileTestSupport
import com.norrevex.genesisapp.profile.ProfileTestSupport.app
import com.norrevex.genesisapp.profile.ProfileTestSupport.await
import com.norrevex.genesisapp.profile.ProfileTestSupport.launch
import com.norrevex.genesisapp.services.LoginService
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.services.handlers.ResponseHandler
import kotlinx.coroutines.runBlocking
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.session.SessionUser
import okhttp3.Call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in session is stored, so a screen built later (as after a restart) has it; the
 * screen's onResume refreshes the forms token at the service of the session's kind; signing out
 * (the profile screen's answer) clears it.
 */
@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    @After
    fun tearDown() = ProfileTestSupport.stop()

    /**
     * Each call builds a new activity, so it reads the session from storage as after a restart.
     */
    private fun openScreen(): GenesisWebActivity = launch(GenesisWebActivity::class.java,
        Intent(app, GenesisWebActivity::class.java).putExtra(Constants.titleParam, "Privacy")
            .putExtra(Constants.urlParam, SccrmTestSupport.server.baseUrl() + "privacy"))

    /**
     * Request lines start with the method and path, so a prefix selects one endpoint or a whole
     * service.
     */
    private fun asked(prefix: String) = ProfileTestSupport.store.requests().any { it.startsWith(prefix) }

    /** What the profile screen answers when the user signs out there (logoutResultCode). */
    private fun signOutFromProfile(screen: GenesisBaseActivity) {
        // The profile screen is started for a result; the test never runs it and feeds the result
        // back directly.
        screen.showProfileView()
        // 22 is the profile screen's sign-out code, and no data is returned with it.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, 22, null)
    }

    @Test
    fun legacyAccountSessionRefreshesAtTheAccountService() {
        ProfileTestSupport.start()
        var user: User? = null
        // This signs in through the account service with credentials the stub is seeded with; the
        // failure callbacks do nothing.
        LoginService.load(app).authenticate("grace.lee@example.org", "Giving#2024", 77001, object : ResponseHandler<User>() {
            override fun onSuccess(response: User) { user = response }
            override fun onRequestFailure(call: Call?, error: Exception?) = Unit
            override fun onResponseFailure(message: String?, error: Exception?) = Unit
        })
        // The test waits for the success callback to set the user.
        await("the sign-in") { user }

        val screen = openScreen()
        assertTrue(screen.session.isLoggedIn)
        // The token is read from storage after the screen's onResume has refreshed it.
        assertEquals("fms-token-502", await("the forms token") { UserSession.load(app).etToken })
        assertTrue(asked("POST /et/v1/fms/token"))
        // A legacy account session must not touch the giving service.
        assertFalse(asked("POST /giving/v1/"))

        signOutFromProfile(screen)
        val after = UserSession.load(app)
        assertFalse(after.isLoggedIn)
        assertNull(after.etToken)
        // A newly built screen must also see the user as signed out.
        assertFalse(openScreen().session.isLoggedIn)
    }

    @Test
    fun crmSessionRefreshesWithTheCrmSession() {
        ProfileTestSupport.start(crmSignedIn = true)
        val screen = openScreen()
        // The app's own session is signed out while the CRM session is signed in, so this refresh
        // is driven by the CRM session alone.
        assertFalse(screen.session.isLoggedIn)
        assertTrue(SessionUser.loggedIn())
        // the forms token of the CRM person's giving account (Daniel, forms user 501)
        assertEquals("fms-token-501", await("the forms token") { UserSession.load(app).etToken })
        assertFalse(asked("POST /giving/v1/"))

        signOutFromProfile(screen)
        assertFalse(SessionUser.loggedIn())
        assertNull(UserSession.load(app).etToken)
    }

    @Test
    fun unitySessionRefreshesAtTheGivingService() {
        ProfileTestSupport.start()
        // Every stored project config gets the unity flag before the config is fetched and stored
        // again below.
        ProfileTestSupport.store.items("m1Projects").forEach {
            it.getAsJsonObject("config").getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("app").addProperty("unity", true)
        }
        // The refetched config is stored, so the screen reads the Unity setting.
        ConfigHelper().getConfig(runBlocking { MinistryOneService.getProjectConfig(app.getString(R.string.church_project_id)) })!!.store()
        // as a Unity sign-in leaves it (the base screen reads the user's Unity id for Pendo)
        UserSession.load(app).apply {
            // A placeholder giving token; the asserts below expect the screen to call the giving
            // apps and forms token endpoints.
            unityToken = "unity-token-101"; unityGivingToken = "stale"; user = User().apply { unityUserId = "101" }
        }.save()

        val screen = openScreen()
        assertEquals("fms-token-501", await("the forms token") { UserSession.load(app).etToken })
        assertTrue(asked("POST /giving/v1/apps/"))
        assertTrue(asked("POST /giving/v1/forms/token"))
        assertFalse(asked("POST /et/v1/fms/token"))

        signOutFromProfile(screen)
        // Sign-out must remove the token on the server as well as locally.
        await("the Unity sign-out") { ProfileTestSupport.store.items("unityTokens").none { it.get("token").asString == "unity-token-101" } }
        assertNull(UserSession.load(app).unityToken)
    }
}
