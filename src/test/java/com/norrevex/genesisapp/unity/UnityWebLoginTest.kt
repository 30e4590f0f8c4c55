/*
 * Signs in through UnityWebviewActivity and edits the profile, with the web pages served by the
 * test server. Robolectric's web view runs no script, so submit posts the form with OkHttp and
 * pulls out the JSON message the returned page would hand the app. bridge then passes that message
 * to the fragment's JsInterface, as the page's script would. After sign-in the tests follow what
 * the message sets off: the profile screen, the saved UserSession tokens, the service-planning
 * session and the CRM session. One test runs the sign-in from the More tab under a system property
 * and checks that Serve appears afterwards.
 */
package com.norrevex.genesisapp.unity

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.navigation.StartTestSupport
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.profile.ProfileActivity
import com.norrevex.genesisapp.profile.ProfileTestSupport
import com.norrevex.genesisapp.profile.ProfileTestSupport.app
import com.norrevex.genesisapp.profile.ProfileTestSupport.await
import com.norrevex.genesisapp.profile.ProfileTestSupport.launch
import com.norrevex.genesisapp.profile.ProfileTestSupport.started
import com.norrevex.genesisapp.servicePlanning.db.ServicePlanningSession
import com.norrevex.genesisapp.services.UserSession
import mb.android.kits.sccrm.session.SessionUser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Unity web sign-in and profile edit: the page the app loads is the stub server's, the
 * user signs in there, and the page's message reaches the app through the web view's JS interface
 * (Robolectric's web view runs no script, so the test hands the page's message over).
 */
@RunWith(RobolectricTestRunner::class)
class UnityWebLoginTest {

    @Before
    fun setUp() = ProfileTestSupport.start()

    @After
    fun tearDown() = ProfileTestSupport.stop()

    /**
     * The screen extra decides which page the fragment loads; the URL is read back from the web
     * view's shadow.
     */
    private fun open(screen: UnityWebviewActivity.Screen): Pair<UnityWebviewActivity, WebView> {
        val activity = launch(UnityWebviewActivity::class.java, Intent(app, UnityWebviewActivity::class.java).putExtra("screen", screen))
        val web = activity.findViewById<WebView>(R.id.unityWebview)
        return activity to web
    }

    /** Submits the page's form as the user would and returns the message its script hands the app. */
    private fun submit(url: String, vararg fields: Pair<String, String>): String {
        // FormBody URL-encodes each field pair.
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        // use closes the response after its body is read; the body is assumed present.
        val page = OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().use { it.body!!.string() }
        // The non-greedy match ends at the first "};" after "var message = "; with no match the
        // test fails and shows the page.
        return Regex("var message = (\\{.*?\\});").find(page)?.groupValues?.get(1) ?: error("no message in: $page")
    }

    /**
     * Returns the object the fragment registered under "androidInterface"; the cast fails if it is
     * of another type.
     */
    private fun bridge(web: WebView) = shadowOf(web).getJavascriptInterface("androidInterface") as UnityWebviewFragment.JsInterface

    @Test
    fun signInSwapsTheTokenForGivingServicePlanningAndCrm() {
        val (activity, web) = open(UnityWebviewActivity.Screen.login)
        val url = shadowOf(web).lastLoadedUrl
        // The login URL carries a device_name query; only the path before '?' is posted to.
        assertTrue(url, url.contains("unity/login?device_name="))

        val message = submit(url.substringBefore('?'), "email" to "daniel.carter@example.org", "password" to "Riverside#2024")
        bridge(web).unityMessageHandler(message)

        assertEquals(ProfileActivity::class.java.name, started(activity, "the profile").component?.className)
        val session = UserSession.load(app)
        // Tokens the test server issues begin with "unity-".
        assertTrue(session.unityToken!!.startsWith("unity-"))
        assertEquals("101", session.user!!.unityUserId) // every base screen's resume reads it
        assertNotNull(session.unityGivingToken)
        assertTrue(ServicePlanningSession.loggedIn())
        // The CRM uid arrives only after a further request, so it is awaited rather than read.
        assertEquals(101L, await("the signed-in person (asked for after the CRM token swap)") { SessionUser.uid() })
        // Once the profile is started, the sign-in activity finishes itself.
        assertTrue(activity.isFinishing)
    }

    /** With the stub's Unity setting (README, Start) the sign-in from More is Unity's; after it Serve is on the More list. */
    @Test
    fun withTheStubsUnitySettingTheSignInFromMoreBringsServe() {
        // Set before startHost so the host starts in this mode; cleared in finally so other tests
        // run without it.
        System.setProperty("stubserver.unity", "true")
        try {
            PagesTestSupport.startHost()
            fun home() = StartTestSupport.home().get() as TabbedNavigationActivity
            fun more(shell: TabbedNavigationActivity): RecyclerView {
                // Selecting the item whose id is TAB_COUNT opens More; the list appears only after
                // the tab's content is added, so it is awaited.
                shell.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = TabbedNavigationActivity.TAB_COUNT
                return await("the More list") { shell.findViewById<RecyclerView>(R.id.moreRecyclerView) }
            }
            val shell = home()
            val before = more(shell)
            // Before sign-in, Serve is missing from the More list.
            assertFalse("Serve" in PagesTestSupport.listTexts(before))
            PagesTestSupport.rowWith(before, "Profile").performClick()
            // Robolectric records but does not start the sign-in activity, so its intent is
            // launched by hand below.
            val login = started(shell, "the sign-in")
            assertEquals(UnityWebviewActivity::class.java.name, login.component?.className)
            val signIn = launch(UnityWebviewActivity::class.java, login)
            val web = signIn.findViewById<WebView>(R.id.unityWebview)
            bridge(web).unityMessageHandler(submit(shadowOf(web).lastLoadedUrl.substringBefore('?'), "email" to "daniel.carter@example.org", "password" to "Riverside#2024"))
            // the sign-in opens the profile; taken here, so that the next start read is the launcher's
            assertEquals(ProfileActivity::class.java.name, started(signIn, "the profile").component?.className)
            // Both sessions are set up asynchronously after the message is handled.
            await("the CRM and service-planning sessions") { SessionUser.loggedIn() && ServicePlanningSession.loggedIn() }
            // A fresh home() is read, so the More list is rebuilt after sign-in.
            assertTrue("Serve" in PagesTestSupport.listTexts(more(home())))
        } finally {
            System.clearProperty("stubserver.unity")
            StartTestSupport.closeAll()
        }
    }

    @Test
    fun profileEditAndDeleteRequest() {
        // Saves a token as if already signed in; the edit screen puts it in its URL.
        UserSession.load(app).apply { unityToken = "unity-token-101" }.save()
        val (edit, web) = open(UnityWebviewActivity.Screen.editProfile)
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url, url.contains("unity/edit?token=unity-token-101"))
        // The edit posts the token and a new first name; the message it returns makes the activity
        // finish with RESULT_OK.
        bridge(web).unityMessageHandler(submit(url.substringBefore('?'), "token" to "unity-token-101", "fname" to "Dan"))
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("Dan", ProfileTestSupport.store.find("people", "uid", 101)!!.get("fname").asString)

        val (again, web2) = open(UnityWebviewActivity.Screen.editProfile)
        // The delete posts to the edit path plus "/delete"; the message it returns gives result
        // code 22.
        bridge(web2).unityMessageHandler(submit(url.substringBefore('?') + "/delete", "token" to "unity-token-101"))
        assertEquals(22, shadowOf(again).resultCode)
        // The delete request is recorded asynchronously, so it is awaited.
        await("the delete request") { ProfileTestSupport.store.items("unityDeleteRequests").firstOrNull() }
    }
}
