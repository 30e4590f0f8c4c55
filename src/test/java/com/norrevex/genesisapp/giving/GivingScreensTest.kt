/*
 * Exercises the four tabs of the Giving activity under Robolectric against the stub server. Each
 * test calls FormsTestSupport.start itself, since one of them edits the config JSON before it is
 * stored. Before launching, each test signs in through SccrmTestSupport, sets up a Unity session,
 * or stays signed out, as its case needs. The tab helper selects a pager page and waits for its
 * view, and giftRows builds on it for the history list. Forms are checked by their loaded URL,
 * then fetched or posted directly as their WebView would, and the server's stored submissions
 * confirm the result.
 */
package com.norrevex.genesisapp.giving

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.events.FormsListFragment
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.forms.FormFragment
import com.norrevex.genesisapp.forms.FormsTestSupport
import com.norrevex.genesisapp.forms.FormsTestSupport.await
import com.norrevex.genesisapp.forms.FormsTestSupport.completeForm
import com.norrevex.genesisapp.forms.FormsTestSupport.get
import com.norrevex.genesisapp.forms.FormsTestSupport.launch
import com.norrevex.genesisapp.forms.FormsTestSupport.loadedUrl
import com.norrevex.genesisapp.forms.FormsTestSupport.ok
import com.norrevex.genesisapp.forms.FormsTestSupport.post
import com.norrevex.genesisapp.forms.FormsTestSupport.rowTexts
import com.norrevex.genesisapp.forms.FormsTestSupport.rows
import com.norrevex.genesisapp.forms.FormsTestSupport.server
import com.norrevex.genesisapp.forms.FormsTestSupport.submissions
import com.norrevex.genesisapp.models.login.User
import com.norrevex.genesisapp.profile.PleaseSignInFragment
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.TabbedFormsFragment
import mb.android.kits.sccrm.SccrmTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Giving screen against the stub server. Its tabs, as the seeded
 * church configures them: Give, History, Special, Scheduled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenesisAppApplication::class)
class GivingScreensTest {

    @After
    fun tearDown() = FormsTestSupport.stop()

    /** The page of the tab, once shown. */
    private fun GivingActivity.tab(index: Int): Fragment {
        // Waiting until the adapter counts more pages than index keeps getItem from being asked
        // for a tab the config has not yet produced.
        val pager = findViewById<ViewPager>(R.id.tabsViewPager)
        await("the tabs") { pager.adapter!!.count > index }
        pager.currentItem = index
        val page = (pager.adapter as TabbedFormsFragment.TabsPagerAdapter).getItem(index)
        // The wait ends only once the fragment that getItem returned has a view, meaning the pager
        // has actually attached it.
        await("tab $index") { page.view != null }
        return page
    }

    private fun GivingActivity.giftRows(): List<String> {
        // Index 1 is the History tab. Its rows are read only after at least one gift has been
        // fetched into the adapter.
        val list = tab(1).requireView().findViewById<RecyclerView>(R.id.giftsList)
        await("the gifts") { list.adapter!!.itemCount > 0 }
        return rowTexts(list)
    }

    @Test
    fun theGiveFormOpensWithTheTokenAndColoursAndCompletingItShowsTheDoneDialog() {
        FormsTestSupport.start()
        // Signing in before the launch is what makes the Give URL carry a forms token.
        SccrmTestSupport.signIn()
        val activity = launch(GivingActivity::class.java, "give")
        val give = activity.tab(0) as FormFragment

        // The CRM user's forms token (Daniel Carter's forms user 501) and the church's colours.
        val url = loadedUrl(give)
        assertTrue(url, url.startsWith(server.baseUrl() + "viewForm.aspx?formId=give-general&source="))
        // The URL puts embedsource, the comma-separated theme colours and then fms-token last, so
        // endsWith pins both the order and the values of these trailing parameters.
        assertTrue(url, url.endsWith("&embedsource=3&themecolors=2E7D32,757575,212121,1565C0,1&fms-token=fms-token-501"))
        val page = get(url)
        // The fetched page lists the funds and shows the saved card only in masked form.
        assertTrue(page, page.contains("Missions") && page.contains("************4242"))

        // The page's submit: the gift is stored with the saved card (nothing is charged).
        val (status, done) = post(url, mapOf(
            "g_fund:payment:items:fund:1:name" to "2", "g_fund:payment:items:fund:1:amount" to "25.00",
            "payment:totalAmount" to "25.00", "payment:method" to "9001"))
        assertEquals(200, status)
        // A successful post answers with the done page, whose script calls the interface that
        // completeForm invokes directly below.
        assertTrue(done, done.contains("androidInterface.formCompleted()"))
        // single() fails the test if the post stored no gift or more than one.
        val gift = submissions("give-general").single()
        assertEquals(501L, gift.get("userId").asLong)
        assertEquals(9001L, gift.getAsJsonObject("payment").get("paymentId").asLong)

        completeForm(give).ok()
        // Unlike FormActivity in the events test, completing the Give tab leaves the Giving
        // activity open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theSpecialFormsOfTheGivingCategoryAndOpeningOne() {
        FormsTestSupport.start()
        val activity = launch(GivingActivity::class.java, "give")
        // Index 2 is the Special tab, a list of the giving category's forms.
        val special = activity.tab(2) as FormsListFragment
        val list = special.requireView().findViewById<RecyclerView>(R.id.formsList)
        // The wait needs exactly two rows, so any other count runs until the timeout.
        await("the special forms") { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Building Campaign", "Missions Offering"), rowTexts(list))

        rows(list)[0].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FormActivity::class.java.name, next.component!!.className)
        // The click only recorded the intent, so the test launches FormActivity from it to get the
        // form fragment.
        val form = launch(FormActivity::class.java, next).supportFragmentManager.findFragmentById(R.id.frameContainer)!!
        val url = loadedUrl(form)
        // Signed out, the special form's URL has no forms token.
        assertTrue(url, url.contains("viewForm.aspx?formId=special-building&") && !url.contains("fms-token"))
    }

    @Test
    fun theGiftHistoryFromTheCrmAndSignedOutThePleaseSignInTab() {
        FormsTestSupport.start()
        val signedOut = launch(GivingActivity::class.java, "give")
        // Signed out, the History tab holds a PleaseSignInFragment instead of the gift list.
        val please = signedOut.tab(1) as PleaseSignInFragment
        assertEquals("Please sign in to use Giving.", please.requireView().findViewById<TextView>(R.id.pleaseSignInMessage).text.toString())
        please.requireView().findViewById<Button>(R.id.pleaseSignInButton).performClick()
        assertEquals(com.norrevex.genesisapp.sccrm.signin.SignInActivity::class.java.name,
            shadowOf(signedOut).nextStartedActivity.component!!.className)

        // A freshly launched activity after sign-in rebuilds the tabs, so tab 1 now holds the gift
        // list.
        SccrmTestSupport.signIn()
        val rows = launch(GivingActivity::class.java, "give").giftRows()
        // Each row is its visible texts joined with spaces: date, total, the fund breakdown, then
        // the method, newest first.
        assertEquals(listOf(
            "2025-03-02 \$175.50 Building Fund: \$175.50 Online",
            "2025-02-02 \$150.00 General Fund: \$150.00 Online",
            "2025-01-05 \$150.00 General Fund: \$150.00 Check"), rows)
    }

    @Test
    fun theGiftHistoryOfAUnityUserFromTheGivingService() {
        // The replace matches only the exact text "unity":false with no spaces, flipping the flag
        // before the config is stored so that the screens take the Unity path.
        FormsTestSupport.start { it.replace("\"unity\":false", "\"unity\":true") }
        // Signed in with Unity (the Unity session of CRM user 101).
        UserSession.load().apply { unityToken = "unity-token-101"; user = User().apply { unityUserId = "101" }; save() }
        // A gift split across two funds shows both on one text view, separated by a newline that
        // the space join leaves in place.
        val activity = launch(GivingActivity::class.java, "give")
        assertEquals(listOf(
            "2025-03-02 \$200.00 General Fund: \$150.00\nMissions: \$50.00 Card",
            "2025-02-02 \$150.00 General Fund: \$150.00 Card"), activity.giftRows())
        // The Give form gets the forms token the giving service swapped for the Unity session.
        assertTrue(loadedUrl(activity.tab(0)).endsWith("&fms-token=fms-token-501"))
    }

    @Test
    fun theScheduledTabListsTheScheduledGiftsAndSchedulesOne() {
        FormsTestSupport.start()
        SccrmTestSupport.signIn()
        val activity = launch(GivingActivity::class.java, "give")
        // Index 3 is Scheduled, the same give-general form loaded with embedsource=11 instead of
        // 3.
        val url = loadedUrl(activity.tab(3))
        assertTrue(url, url.contains("formId=give-general&") && url.contains("&embedsource=11&"))
        // Existing schedules are listed in the order the server holds them, the monthly one first.
        assertTrue(get(url).contains("<li>Monthly: \$100.00, next on 2030-04-01</li><li>Weekly: \$20.00, next on 2030-03-09</li>"))

        // Frequency value 3 with a start date makes the post a recurring gift rather than a single
        // one.
        val (status, _) = post(url, mapOf(
            "g_fund:payment:items:fund:1:name" to "1", "g_fund:payment:items:fund:1:amount" to "40.00",
            "payment:totalAmount" to "40.00", "payment:method" to "9001",
            "payment:recurring:frequency" to "3", "payment:recurring:startDate" to "2030-05-01"))
        assertEquals(200, status)
        // The new schedule appears as Monthly with its start date, which confirms that frequency 3
        // is listed as Monthly.
        assertTrue(get(url).contains("<li>Monthly: \$40.00, from 2030-05-01</li>"))
    }
}
