/*
 * Checks that StudioCFragment loads the dashboard in its web view with a bearer token the test
 * server issued for the signed-in CRM user. It also checks that the server accepts that token and
 * refuses another. The fragment is placed in a PageActivity opened on an unknown page id. It is
 * then paused and resumed, so its resume runs with the session already set.
 */
package com.norrevex.genesisapp.studioc

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.pages.PageActivity
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.pages.PagesTestSupport.awaitUntil
import com.norrevex.genesisapp.pages.PagesTestSupport.server
import java.net.HttpURLConnection
import java.net.URL
import mb.android.kits.sccrm.session.SessionUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StudioCTest {

    @Before
    fun setUp() = PagesTestSupport.start()

    @After
    fun tearDown() {
        // The CRM session id is static; clearing it keeps later tests from starting signed in.
        SessionUser.setSessionId(null)
        PagesTestSupport.stop()
    }

    /**
     * Makes a real HTTP request with the given bearer token and returns only the status code,
     * disconnecting after the code is read.
     */
    private fun status(url: String, bearer: String): Int =
        (URL(url).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $bearer")
            responseCode.also { disconnect() }
        }

    @Test
    fun theDashboardOpensWithTheSignedInUsersToken() {
        // Daniel Carter (CRM uid 101) signed in: the CRM session the server issued.
        SessionUser.setSessionId(server.store().newSession(101))

        // An unknown page id still gives an activity to host the fragment; its content is replaced
        // below.
        val intent = Intent(ApplicationProvider.getApplicationContext(), PageActivity::class.java).putExtra("pageId", "no-such-page")
        val controller = Robolectric.buildActivity(PageActivity::class.java, intent).setup()
        val activity = controller.get()
        // commitNow attaches the fragment at once, so its views exist before the lookups below.
        activity.supportFragmentManager.beginTransaction().replace(R.id.frameContainer, StudioCFragment.newInstance()).commitNow()
        controller.pause().resume()

        val webView = activity.findViewById<WebView>(R.id.studioCWebView)
        // The dashboard is loaded some time after resume, so the test waits for a URL.
        awaitUntil("the dashboard") { shadowOf(webView).lastLoadedUrl != null }
        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("${server.baseUrl()}studioc/dashboard", url)
        // The token travels in the Authorization header of the load, not in the URL.
        val token = shadowOf(webView).lastAdditionalHttpHeaders["Authorization"]!!.removePrefix("Bearer ")

        // The token is the one the server issued for this user, and it opens the dashboard; another doesn't.
        val issued = server.store().items("studiocTokens").single { it.get("token").asString == token }
        assertEquals(101L, issued.get("uid").asLong)
        assertEquals(200, status(url, token))
        assertEquals(401, status(url, "not-a-token"))
        // With a session set, the login container stays hidden.
        assertTrue(activity.findViewById<View>(R.id.studioCLoginContainer).visibility == View.GONE)
        controller.pause().stop().destroy()
    }
}
