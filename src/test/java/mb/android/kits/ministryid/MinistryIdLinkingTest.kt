/*
 * Runs the MinistryID kit's linking screens against the test server. Its store holds Auth0 users
 * with their access tokens, and links from an Auth0 account's "sub" to a CRM uid. Each test first
 * saves an Auth0 token as the kit would after hosted login. It then drives one path:
 * loginWithAuth0Token, or linking by CRM username and password, by an emailed code, or by the full
 * sign-up form. Screens start with the success and failure extras the kit reads, so a finished
 * link starts LinkedScreen. Each next screen's intent is taken from the shadow and launched by
 * hand, and results are checked in the store through linkedUid.
 */
package mb.android.kits.ministryid

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import mb.android.kits.ministryid.activities.LinkUsingEmailAndPhone
import mb.android.kits.ministryid.activities.LinkUsingUsernameAndPassword
import mb.android.kits.ministryid.activities.SignInFullFormActivityMinId
import mb.android.kits.ministryid.activities.ValidateCodeAnswerMinIdActivity
import mb.android.kits.ministryid.activities.ValidationCodeQuestionMinIdActivity
import mb.android.kits.ministryid.network.MinistryId
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.ministryid.viewmodels.SignUpViewModel
import mb.android.kits.ministryid.viewmodels.SignUpViewState
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException

/**
 * The MinistryID kit against the stub server: sign in with an Auth0 token, and link an Auth0
 * account to a CRM person by password, by one-time code, or by signing up.
 */
@RunWith(RobolectricTestRunner::class)
class MinistryIdLinkingTest {

    /** The app's screen after linking (not part of the kit). */
    class LinkedScreen : Activity()

    /**
     * A getter, so each use reads the store of the server started in setUp.
     */
    private val store get() = SccrmTestSupport.server.store()

    @Before
    fun setUp() {
        SccrmTestSupport.start()
        // As WebMinistryId does before Auth0 sign-in; the server setting points it at the stub server.
        MinistryIdApi.initRetrofitDomain("riverside.crm.test")
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    /** Auth0's hosted login is not rebuilt: take the token the stand-in issued and keep it as WebMinistryId does. */
    private fun auth0SignIn(email: String): String {
        // first throws if no Auth0 user has that email.
        val token = store.items("auth0Users").first { it.get("email").asString == email }.get("accessToken").asString
        // Saved where the kit's later calls read the token from.
        MinistryIdToken.saveMinistryIdToken(token)
        return token
    }

    /**
     * Maps the email to its "sub", then to a linked uid; null while no link exists.
     */
    private fun linkedUid(email: String): Long? {
        val sub = store.items("auth0Users").first { it.get("email").asString == email }.get("sub").asString
        return store.items("auth0Links").firstOrNull { it.get("sub").asString == sub }?.get("uid")?.asLong
    }

    /** The intent MinistryIdToSccrmApi sends to start linking. */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, Intent(intent).setClass(SccrmTestSupport.app, cls)
            .putExtra("INTENT_LOAD_ACTIVITY_FAILURE", "")
            .putExtra("INTENT_LOAD_ACTIVITY_SUCCESS", LinkedScreen::class.java.name)).setup().get()

    private fun awaitStarted(activity: Activity): Intent {
        var next: Intent? = null
        // Each read takes the intent off the shadow's queue, so each call returns the next started
        // screen.
        SccrmTestSupport.awaitUntil("next screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Compares only the latest toast's text.
     */
    private fun awaitToast(text: String) =
        SccrmTestSupport.awaitUntil("toast '$text'") { ShadowToast.getTextOfLatestToast() == text }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun auth0TokenSignsInLinkedUserOnly() {
        // execute() runs the call on the test thread.
        val linked = MinistryIdApi.loginWithAuth0Token(auth0SignIn("rachel.carter@example.org")).execute().body()!!
        assertTrue(linked.data.userLinked)
        assertEquals(102, linked.data.uid)
        // The returned session id is a server session for uid 102.
        assertEquals(102L, store.sessionUser(linked.data.session_id))

        val unlinked = MinistryIdApi.loginWithAuth0Token(auth0SignIn("linh.tran@example.org")).execute().body()!!
        // An account with no link still signs in, but userLinked is false.
        assertFalse(unlinked.data.userLinked)
        // An unknown token gives no response body.
        assertNull(MinistryIdApi.loginWithAuth0Token("not-a-token").execute().body())

        // The Auth0 account id (userinfo "sub") that the app keeps for analytics.
        val sub = arrayOfNulls<String>(1)
        // getMinistryId answers through an OkHttp callback on another thread; the latch waits up
        // to 10 seconds for either outcome, and sub stays null on failure.
        val done = CountDownLatch(1)
        MinistryId().getMinistryId(MinistryIdToken.getMinistryIdToken(), object : Callback {
            override fun onFailure(call: Call, e: IOException) = done.countDown()
            override fun onResponse(call: Call, response: Response) { sub[0] = MinistryId().getToken(response); done.countDown() }
        })
        done.await(10, TimeUnit.SECONDS)
        assertEquals("auth0|65f0c1a2b3c4d5e6f7a80201", sub[0])
    }

    @Test
    fun linksWithCrmUsernameAndPasswordAfterAWrongOne() {
        auth0SignIn("daniel.carter@example.org")
        val screen = start(LinkUsingUsernameAndPassword::class.java)
        screen.type(R.id.emailInput, SccrmTestSupport.LOGIN)
        screen.type(R.id.passwordInput, "wrong password")
        screen.click(R.id.nextBtn)
        // A wrong password shows the error toast and makes no link.
        awaitToast("Error Logging In. Please try again later")
        assertNull(linkedUid("daniel.carter@example.org"))

        // Only the password is replaced; the username typed earlier is kept.
        screen.type(R.id.passwordInput, SccrmTestSupport.PASSWORD)
        screen.click(R.id.nextBtn)
        val next = awaitStarted(screen)
        assertEquals(LinkedScreen::class.java.name, next.component!!.className)
        // The next screen gets a PermissionsContainer holding the linked CRM uid.
        assertEquals(101, next.getParcelableExtra<PermissionsContainer>("INTENT_PERMS")!!.uid)
        assertEquals(101L, linkedUid("daniel.carter@example.org"))
    }

    @Test
    fun passwordResetFromTheLinkingScreen() {
        auth0SignIn("daniel.carter@example.org")
        val screen = start(LinkUsingUsernameAndPassword::class.java)
        screen.click(R.id.forgotPassword)
        // The forgot-password click opens a MaterialDialog with an input field, taken here as the
        // latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.inputEditText!!.setText("nobody@example.org")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        awaitToast("No user with that username found.")

        screen.click(R.id.forgotPassword)
        val again = ShadowDialog.getLatestDialog() as MaterialDialog
        again.inputEditText!!.setText(SccrmTestSupport.LOGIN)
        again.getActionButton(DialogAction.POSITIVE).performClick()
        awaitToast("Request sent. Please check your email for your new password.")
        // The reset is recorded as the last entry, for uid 101.
        assertEquals(101L, store.items("passwordResets").last().get("uid").asLong)
    }

    @Test
    fun linksWithEmailAndOneTimeCodeAfterAWrongCode() {
        auth0SignIn("linh.tran@example.org")
        val find = start(LinkUsingEmailAndPhone::class.java)
        find.type(R.id.emailInput, "linh.tran@example.org")
        find.click(R.id.nextBtn)

        // Each started intent is passed to start, so its extras reach the next screen.
        val question = start(ValidationCodeQuestionMinIdActivity::class.java, awaitStarted(find))
        assertEquals(View.GONE, question.findViewById<View>(R.id.textCodeBtn).visibility)
        question.click(R.id.emailCodeBtn)

        val answer = start(ValidateCodeAnswerMinIdActivity::class.java, awaitStarted(question))
        // The code the server issued for uid 201, read from the store.
        val code = store.lastOtcCode(201)!!
        // Picks a wrong code that surely differs: 654321 if the real code is 123456, else 123456.
        answer.type(R.id.codeInput, if (code == "123456") "654321" else "123456")
        answer.click(R.id.nextBtn)
        // A refused code shows the error text and makes no link.
        SccrmTestSupport.awaitUntil("code refused") { answer.findViewById<View>(R.id.errorText).visibility == View.VISIBLE }
        assertNull(linkedUid("linh.tran@example.org"))

        answer.type(R.id.codeInput, code)
        answer.click(R.id.nextBtn)
        assertEquals(LinkedScreen::class.java.name, awaitStarted(answer).component!!.className)
        assertEquals(201L, linkedUid("linh.tran@example.org"))
    }

    @Test
    fun signsUpWithTheFullFormWhenNoAccountMatches() {
        auth0SignIn("sam.ortiz@example.org")
        val find = start(LinkUsingEmailAndPhone::class.java)
        find.type(R.id.emailInput, "sam.ortiz@example.org")
        find.click(R.id.nextBtn)

        val form = start(SignInFullFormActivityMinId::class.java, awaitStarted(find))
        // With the activity as owner, this is the same view model the form uses.
        val viewModel = ViewModelProvider(form)[SignUpViewModel::class.java]
        // The form needs the church settings before it submits.
        SccrmTestSupport.awaitUntil("church settings") { viewModel.viewState.value is SignUpViewState.GetOrgDataSuccess }
        val people = store.list("people").size()
        form.type(R.id.LastNameInput, "Ortiz")
        form.click(R.id.nextBtn)
        // The missing first name is caught before any request, so the toast is already there and
        // no person is created.
        assertEquals("First name and Last name are required", ShadowToast.getTextOfLatestToast())
        assertEquals(people, store.list("people").size())

        form.type(R.id.FirstNameInput, "Sam")
        form.click(R.id.nextBtn)
        assertEquals(LinkedScreen::class.java.name, awaitStarted(form).component!!.className)
        // The link may be recorded after the next screen starts, so it is awaited.
        SccrmTestSupport.awaitUntil("link") { linkedUid("sam.ortiz@example.org") != null }
        // The new person carries the Auth0 account's email.
        val person = store.find("people", "uid", linkedUid("sam.ortiz@example.org")!!)!!
        assertEquals("sam.ortiz@example.org", person.get("mail").asString)
    }
}
