/*
 * Tests sign-up through SignUpViewModel against the stub server, in both of its outcomes. When the
 * church allows self sign-up, a new person is added and signed in. When it does not, an admin note
 * is stored instead of a person. The helper first waits for the view model to store the church's
 * Organization settings, because the path it takes depends on them.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.SccrmTestSupport.record
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.viewModels.SignUpViewModel
import mb.android.kits.sccrm.directory.viewState.SignUpViewState
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.signin.entities.Organization
import mb.android.kits.sccrm.utils.SharedPreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing up adds the person, or, when the church has self sign-up off, asks its admins.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpViewModelTest {
    /**
     * Grace is not in the seeded store, so a success means a new person record was added.
     */
    private val grace = AddPersonRequest(fname = "Grace", lname = "Hopper", mail = "grace.hopper@example.org",
        phoneCell = "555-301-0199", dateBirth = "1990-12-09", male = 0)

    @Before
    fun setUp() {
        SccrmTestSupport.start()
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    /** The screen asks for the church's settings first; they land in shared preferences. */
    private fun signUp(): List<SignUpViewState> {
        // Stale settings are removed first, so the wait below only passes once this view model has
        // loaded them.
        SharedPreferencesUtil.clearFromSharedPreferences(Organization())
        val viewModel = SignUpViewModel(SccrmTestSupport.app)
        SccrmTestSupport.awaitUntil("the church's settings") {
            SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), Organization()) != null
        }
        // Recording starts after the settings load, so only states from addPerson are seen.
        val states = viewModel.viewState.record()
        viewModel.addPerson(grace)
        SccrmTestSupport.awaitUntil("sign-up") {
            // Both success states and ShowError end the wait. The tests then check which one came
            // last.
            states.lastOrNull().let { it is SignUpViewState.SignUpCallSuccess || it is SignUpViewState.CreateAdminNoteSuccess || it is SignUpViewState.ShowError }
        }
        return states
    }

    @Test
    fun selfSignUpAddsThePersonAndSignsThemIn() {
        val added = (signUp().last() as SignUpViewState.SignUpCallSuccess).response
        assertTrue(added.uid > 0)
        // A successful sign-up also starts a session, and its id matches the one in the response.
        assertEquals(added.session_id, SessionUser.sessionId())
        assertEquals("Grace", SccrmTestSupport.server.store().find("people", "uid", added.uid.toLong())!!.get("fname").asString)
    }

    @Test
    fun withSelfSignUpOffTheRequestGoesToTheAdminsAsANote() {
        // Self sign-up is switched off in the store before signUp runs, so the settings the view
        // model loads already carry false.
        SccrmTestSupport.server.store().obj("church").addProperty("selfRegistration", false)
        assertTrue(signUp().last() is SignUpViewState.CreateAdminNoteSuccess)
        val note = SccrmTestSupport.server.store().items("adminNotes").last()
        assertEquals("MinistryOne User Creation Requested", note.get("subject").asString)
        assertTrue(note.get("message").asString.contains("grace.hopper@example.org"))
        // No person record named Grace may exist, only the note.
        assertTrue(SccrmTestSupport.server.store().items("people").none { it.get("fname").asString == "Grace" })
    }
}
