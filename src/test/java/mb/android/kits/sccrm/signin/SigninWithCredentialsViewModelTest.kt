/*
 * Checks password sign-in and password reset through one SigninWithCredentialsViewModel per test,
 * built on the value SccrmTestSupport.start() returns and ended with stop(). Its states are
 * recorded into a list before any call, so each test can wait for the last state and also inspect
 * the first. Sign-in results are read back from SessionUser, SccrmSettings, SessionMetadata and
 * SccrmOrg, and reset results from the test server's store.
 */
package mb.android.kits.sccrm.signin

import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.SccrmTestSupport.record
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Password sign-in with its secondary requests, a wrong password, and password reset.
 */
@RunWith(RobolectricTestRunner::class)
class SigninWithCredentialsViewModelTest {

    private lateinit var viewModel: SigninWithCredentialsViewModel
    private lateinit var states: List<LoginWithCredentialsViewState>

    @Before
    fun setUp() {
        viewModel = SigninWithCredentialsViewModel(SccrmTestSupport.start())
        states = viewModel.viewState.record()
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    @Test
    fun signInStoresSessionPersonMetadataAndOrganization() {
        viewModel.login(SccrmTestSupport.LOGIN, SccrmTestSupport.PASSWORD)
        SccrmTestSupport.awaitUntil("login") { states.lastOrNull() is LoginWithCredentialsViewState.LoginSuccess }

        // The first recorded state must be the in-progress one, so progress is shown before the
        // success state.
        assertTrue(states.first() is LoginWithCredentialsViewState.LoginWithCredentialsInProgress)
        assertTrue(SessionUser.loggedIn())
        // Besides uid 101 being saved in both the settings and the session, sign-in must have
        // filled in the metadata admin flag and the organization's directory group id of 1.
        assertEquals(101, SccrmSettings.load(SccrmTestSupport.app).currentUserUID)
        assertEquals(101L, SessionUser.uid())
        assertTrue(SessionMetadata.admin())
        assertEquals(1L, SccrmOrg.directoryGroupId())
    }

    @Test
    fun wrongPasswordShowsErrorAndStartsNoSession() {
        viewModel.login(SccrmTestSupport.LOGIN, "not-the-password")
        SccrmTestSupport.awaitUntil("error") { states.lastOrNull() is LoginWithCredentialsViewState.ShowError }

        assertNull(SessionUser.sessionId())
    }

    @Test
    fun passwordResetIsSentForAKnownAccountOnly() {
        viewModel.passwordReset("daniel.carter@example.org")
        SccrmTestSupport.awaitUntil("reset") { states.lastOrNull() is LoginWithCredentialsViewState.ResetPasswordSuccess }
        // Exactly one reset is expected in the server's passwordResets list after the request for
        // the known address.
        assertEquals(1, SccrmTestSupport.server.store().items("passwordResets").size)

        // An address no account uses must end in the reset error state, not in the success state.
        viewModel.passwordReset("nobody@example.org")
        SccrmTestSupport.awaitUntil("reset error") { states.lastOrNull() is LoginWithCredentialsViewState.ShowPasswordResetError }
    }
}
