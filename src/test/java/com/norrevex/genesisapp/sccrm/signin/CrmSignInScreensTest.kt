/*
 * Checks the CRM sign-in screens against the stub server set up by ProfileTestSupport. The tests
 * cover one-time codes, an unknown contact being sent to the sign-up form, username and password
 * sign-in with a password reset, the sign-up form, and Ministry ID sign-in through Auth0 for
 * linked and unlinked accounts. Each test follows navigation by reading the intent a screen
 * started and launching that target with it. Outcomes are judged through SessionUser and through
 * records the stub store keeps, such as issued one-time codes, password resets and new people.
 * tearDown clears the global check-in login flag before stopping the support.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.auth0.android.provider.AuthenticationActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.profile.ProfileActivity
import com.norrevex.genesisapp.profile.ProfileTestSupport
import com.norrevex.genesisapp.profile.ProfileTestSupport.await
import com.norrevex.genesisapp.profile.ProfileTestSupport.click
import com.norrevex.genesisapp.profile.ProfileTestSupport.launch
import com.norrevex.genesisapp.profile.ProfileTestSupport.started
import com.norrevex.genesisapp.profile.ProfileTestSupport.store
import com.norrevex.genesisapp.utils.CheckinNavigationUtil
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.activities.LinkUsingUsernameAndPassword
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.session.SessionUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The CRM sign-in screens against the stub server. */
@RunWith(RobolectricTestRunner::class)
class CrmSignInScreensTest {

    @Before
    fun setUp() = ProfileTestSupport.start()

    @After
    fun tearDown() {
        // isLoginFromCheckin is global, and the first test sets it, so it is cleared before other
        // tests run.
        CheckinNavigationUtil.clearLoginFromCheckin()
        ProfileTestSupport.stop()
    }

    private fun type(activity: android.app.Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun oneTimeCodeSignInFromCheckIn() {
        // The flag is set before the sign-in screen is created, so the whole flow runs as a
        // sign-in started from check-in.
        CheckinNavigationUtil.isLoginFromCheckin = true
        val signIn = launch(SignInActivity::class.java)
        // The cast holds only if the text carries real spans; this checks there is exactly one
        // link, with the expected target.
        val privacy = signIn.findViewById<TextView>(R.id.privacyText).text as Spanned // a link, not its markup
        assertEquals("https://www.app-vendor.example/privacy-policy/", privacy.getSpans(0, privacy.length, URLSpan::class.java).single().url)
        type(signIn, R.id.emailInput, "daniel.carter@example.org")
        // A known email leads to the screen asking how the code should be sent.
        click(signIn, R.id.nextBtn)
        val question = launch(ValidationCodeQuestionActivity::class.java, started(signIn, "the code question"))
        assertEquals(View.VISIBLE, question.findViewById<View>(R.id.emailCodeBtn).visibility)
        click(question, R.id.emailCodeBtn)
        val answer = launch(ValidationCodeAnswerActivity::class.java, started(question, "the code answer"))

        // A code the store never issued is refused. The error text is shown and no new screen
        // starts.
        type(answer, R.id.codeInput, "0000")
        click(answer, R.id.nextBtn)
        await("the wrong code refused") { answer.findViewById<View>(R.id.errorText).visibility == View.VISIBLE }

        // lastOtcCode returns the code the store issued to uid 101 when the email option was
        // chosen.
        type(answer, R.id.codeInput, store.lastOtcCode(101))
        click(answer, R.id.nextBtn)
        assertEquals(SignInSuccess::class.java.name, started(answer, "the success screen").component?.className)
        assertTrue(SessionUser.loggedIn())
    }

    @Test
    fun unknownContactGoesToTheSignUpForm() {
        val signIn = launch(SignInActivity::class.java)
        type(signIn, R.id.emailInput, "nobody@example.org")
        type(signIn, R.id.phoneInput, "555-000-1234")
        click(signIn, R.id.nextBtn)
        val form = started(signIn, "the sign-up form")
        // An email and phone that match nobody lead to the sign-up form, with the email passed
        // along.
        assertEquals(SignInFullFormActivity::class.java.name, form.component?.className)
        assertEquals("nobody@example.org", form.getStringExtra(SignInFullFormActivity.EMAIL_KEY))
    }

    @Test
    fun credentialsSignInAndPasswordReset() {
        val signIn = launch(SignInWithCredentialsActivity::class.java)
        val next = signIn.findViewById<Button>(R.id.nextBtn)
        type(signIn, R.id.emailInput, SccrmTestSupport.LOGIN)
        // Next stays disabled until both the login and the password are filled in.
        assertFalse("no password, no sign-in", next.isEnabled)
        type(signIn, R.id.passwordInput, SccrmTestSupport.PASSWORD)
        assertTrue(next.isEnabled)
        click(signIn, R.id.nextBtn)
        assertEquals(ProfileActivity::class.java.name, started(signIn, "the profile").component?.className)
        assertTrue(SessionUser.loggedIn())

        val again = launch(SignInWithCredentialsActivity::class.java)
        click(again, R.id.passwordResetButton)
        // The reset button opens a MaterialDialog, which is the latest dialog the shadow recorded.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText("rachel.carter@example.org")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // The lambda gives null until a toast exists and then a Boolean, which suits await's
        // null-or-false rule.
        await("the reset confirmation") { ShadowToast.getTextOfLatestToast()?.startsWith("Request sent") }
        assertTrue(store.items("passwordResets").isNotEmpty())
    }

    @Test
    fun signUpOfANewPerson() {
        val intent = android.content.Intent(ProfileTestSupport.app, SignInFullFormActivity::class.java)
            .putExtra(SignInFullFormActivity.EMAIL_KEY, "jo.new@example.org")
            .putExtra(SignInFullFormActivity.PHONE_KEY, "555-777-0001")
        val form = launch(SignInFullFormActivity::class.java, intent)
        // With both names empty, Next shows a toast instead of submitting.
        click(form, R.id.nextBtn)
        assertEquals("First name and Last name are required", ShadowToast.getTextOfLatestToast())

        type(form, R.id.FirstNameInput, "Jo")
        type(form, R.id.LastNameInput, "Newcomer")
        // The form first asks the server for the church's sign-up setting. The extra pause lets
        // that answer settle before Next is pressed.
        await("the church's sign-up setting") { store.requests().any { it.contains("api/organization") } }
        ProfileTestSupport.pause(500)
        click(form, R.id.nextBtn)
        await("the new person") { store.items("people").any { it.get("mail")?.asString == "jo.new@example.org" } }
        assertEquals(ProfileActivity::class.java.name, started(form, "the profile").component?.className)
        assertTrue(SessionUser.loggedIn())
    }

    @Test
    fun ministryIdSignInOfALinkedAccount() {
        // Auth0's universal login opens in the browser (not rebuilt here): one is installed, without custom tabs.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        // A browser activity with a VIEW filter for http and https lets the login page resolve to
        // an installed browser.
        shadowOf(ProfileTestSupport.app.packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
            })
        }
        // With the custom tabs service unbindable, Auth0's screen falls back to a plain browser
        // intent.
        shadowOf(ProfileTestSupport.app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val web = launch(WebMinistryId::class.java)
        // WebMinistryId starts Auth0's AuthenticationActivity with the authorize URI as an extra.
        val login = started(web, "Auth0's login")
        assertEquals("com.auth0.android.provider.AuthenticationActivity", login.component?.className)
        val authorize = login.getParcelableExtra<Uri>("com.auth0.android.EXTRA_AUTHORIZE_URI")!!
        assertTrue(authorize.getQueryParameter("redirect_uri")!!.endsWith("/android/com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c/callback"))
        // Auth0's screen hands the login page on to the browser (its custom tabs: androidx.browser).
        val auth = launch(AuthenticationActivity::class.java, login)
        // The browser is opened on exactly the authorize URI that WebMinistryId built.
        assertEquals(authorize, started(auth, "the browser").data)

        // The stand-in's access token for Rachel (linked), handed on as WebMinistryId does on success.
        val intent = Intent(ProfileTestSupport.app, MinistryIdToSccrmApi::class.java)
            .putExtra(MinistryIdToSccrmApi.INTENT_SUCCESSFUL_WEB_MINISTRY_ID, "a0-at-3Hd8Zq5JmW2cF7vB9xN4")
        // The bridge exchanges the token with the stub server, and a linked account leads to the
        // linked screen.
        val bridge = launch(MinistryIdToSccrmApi::class.java, intent)
        val linked = started(bridge, "the linked screen")
        assertEquals(MinistryIdAcountsSuccessfullyLinked::class.java.name, linked.component?.className)

        val screen = launch(MinistryIdAcountsSuccessfullyLinked::class.java, linked)
        assertEquals(ProfileActivity::class.java.name, started(screen, "the profile").component?.className)
        // After the linked screen, the session belongs to uid 102, the account that was linked.
        assertEquals(102L, SessionUser.uid())
    }

    @Test
    fun ministryIdSignInOfAnUnlinkedAccountGoesOnToLinking() {
        MinistryIdApi.initRetrofitDomain("riverside.crm.test") // as WebMinistryId does before Auth0's login
        val intent = Intent(ProfileTestSupport.app, MinistryIdToSccrmApi::class.java)
            .putExtra(MinistryIdToSccrmApi.INTENT_SUCCESSFUL_WEB_MINISTRY_ID, "a0-at-7Qm2Vx9KpL4nR8sT1wY6") // Daniel, not linked
        // For a token whose account is not linked, the bridge starts the username and password
        // linking screen instead.
        val bridge = launch(MinistryIdToSccrmApi::class.java, intent)
        val next = started(bridge, "the linking screen")
        assertEquals(LinkUsingUsernameAndPassword::class.java.name, next.component?.className)
        // The linking screen is told, by class name as a string, which screen to open once linking
        // succeeds.
        assertEquals(MinistryIdAcountsSuccessfullyLinked::class.java.name, next.getStringExtra("INTENT_LOAD_ACTIVITY_SUCCESS"))
    }
}
