/*
 * Drives the Events and Contact screens end to end under Robolectric against the stub server, with
 * no one signed in. Each test launches a screen through FormsTestSupport and waits on the main
 * looper until fetched data shows up. It then posts answers straight to the URL the form's WebView
 * loaded, as the page's submit would, and checks what the server stored. Completion is imitated by
 * calling the page's JavaScript interface and pressing the dialog's button, so the steps run in
 * this order: launch, await the load, post, completeForm, ok.
 */
package com.norrevex.genesisapp.events

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.contact.ContactActivity
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.forms.FormFragment
import com.norrevex.genesisapp.forms.FormsTestSupport
import com.norrevex.genesisapp.forms.FormsTestSupport.await
import com.norrevex.genesisapp.forms.FormsTestSupport.completeForm
import com.norrevex.genesisapp.forms.FormsTestSupport.launch
import com.norrevex.genesisapp.forms.FormsTestSupport.loadedUrl
import com.norrevex.genesisapp.forms.FormsTestSupport.ok
import com.norrevex.genesisapp.forms.FormsTestSupport.pages
import com.norrevex.genesisapp.forms.FormsTestSupport.post
import com.norrevex.genesisapp.forms.FormsTestSupport.rowTexts
import com.norrevex.genesisapp.forms.FormsTestSupport.rows
import com.norrevex.genesisapp.forms.FormsTestSupport.submissions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The Events and Contact screens against the stub server, signed out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenesisAppApplication::class)
class EventsAndContactTest {

    /**
     * Stores the project config unedited before each test, because the screens read their
     * categories and forms from it when launched.
     */
    @Before
    fun setUp() = FormsTestSupport.start()

    @After
    fun tearDown() = FormsTestSupport.stop()

    @Test
    fun theOpenUpcomingEventsAndRegisteringForOne() {
        // The list exists only once the module's fragment is attached, so the first wait guards
        // the lookup. The second wait is for the fetched events, since the adapter starts empty.
        val activity = launch(EventsActivity::class.java, "events")
        await("the list") { activity.findViewById<RecyclerView>(R.id.formsList) != null }
        val list = activity.findViewById<RecyclerView>(R.id.formsList)
        await("the events") { list.adapter!!.itemCount > 0 }
        // The past and the closed event of the category are left out.
        val shown = rowTexts(list)
        // Two rows remain. The retreat row has more text after its title, which the trailing space
        // in the prefix requires, while the camp row is its title alone.
        assertEquals(2, shown.size)
        assertTrue(shown[0], shown[0].startsWith("Fall Retreat Registration "))
        assertEquals("Kids Camp", shown[1])

        // The click only records an intent on the shadow activity; launching FormActivity from
        // that intent is what builds the form screen.
        rows(list)[0].performClick()
        val form = launch(FormActivity::class.java, shadowOf(activity).nextStartedActivity)
        val fragment = form.supportFragmentManager.findFragmentById(R.id.frameContainer)!!
        val url = loadedUrl(fragment)
        // The ampersands around each fragment make it match a whole query parameter, so
        // embedsource=3 cannot be confused with a longer value.
        assertTrue(url, url.contains("viewForm.aspx?formId=evt-retreat&") && url.contains("&embedsource=3&"))

        // A checkbox answer is keyed by the question id and its option label after a colon. The
        // answered page is dropped here because only the stored submission is checked.
        val (status, _) = post(url, mapOf("q_name" to "Ann Lee", "q_agree:I agree to the rules" to "on", "q_sign" to "Ann Lee"))
        assertEquals(200, status)
        // The name question's answer is the first entry of the stored values array.
        assertEquals("Ann Lee", submissions("evt-retreat").last().getAsJsonArray("values")[0].asJsonObject.get("value").asString)
        completeForm(fragment).ok()
        assertTrue(form.isFinishing)
    }

    @Test
    fun theContactAndPrayerFormsAndARefusedThenAcceptedMessage() {
        // The tab titles come from the config, in the order Contact Us then Prayer.
        val activity = launch(ContactActivity::class.java, "contact")
        await("the tabs") { activity.pages().isNotEmpty() }
        val tabs = activity.findViewById<TabLayout>(R.id.customTabLayout)
        assertEquals(listOf("Contact Us", "Prayer"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val contact = activity.pages()[0] as FormFragment
        val url = loadedUrl(contact)
        // Signed out, the contact page loads without a forms token.
        assertTrue(url, url.contains("viewForm.aspx?formId=contact-us&") && !url.contains("fms-token"))

        // A missing required answer: the page comes back with the reason, nothing is stored.
        val (refused, page) = post(url, mapOf("cu_name" to "Ann Lee", "cu_message" to "Hello"))
        assertEquals(400, refused)
        assertTrue(page, page.contains("Please answer: Email"))
        assertTrue(submissions("contact-us").isEmpty())

        // With the email added, the same URL accepts the post. One stored submission then shows
        // that the refused post left nothing behind.
        assertEquals(200, post(url, mapOf("cu_name" to "Ann Lee", "cu_email" to "ann@example.org", "cu_message" to "Hello")).first)
        assertEquals(1, submissions("contact-us").size)
        // The current view is kept so that the rebuilt tab can be told apart by identity rather
        // than by content.
        val submitted = contact.requireView()
        completeForm(contact).ok()
        // The tab is built again: a fresh form page.
        await("a fresh form") { contact.view != null && contact.view !== submitted }
        // The fresh page loads exactly the same URL as the submitted one.
        assertEquals(url, loadedUrl(contact))
    }
}
