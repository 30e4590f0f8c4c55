/*
 * Drives the one-time-code sign-in through three view models against the test server that
 * SccrmTestSupport starts before each test and stops after it. The uid from the address lookup is
 * handed to the code-sending and code-checking view models through passedUid, so the steps must
 * run in this order. Each step records the view model's states and waits until the state that ends
 * the step is the last one recorded. The issued code is read back from the server's store rather
 * than from a message.
 */
package mb.android.kits.sccrm.signin

import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.SccrmTestSupport.record
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.signin.entities.OtcContactType
import mb.android.kits.sccrm.signin.viewModels.FindUserByContactMethodViewModel
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeAnswerViewModel
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeQuestionViewModel
import mb.android.kits.sccrm.signin.viewState.MatchedFoundUserViewState
import mb.android.kits.sccrm.signin.viewState.ValidateCodeAnswerViewState
import mb.android.kits.sccrm.signin.viewState.ValidateCodeQuestionViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Find the account by email, send a one-time code, sign in with it; a wrong code fails.
 */
@RunWith(RobolectricTestRunner::class)
class OneTimeCodeSignInTest {

    @Before
    fun setUp() {
        SccrmTestSupport.start()
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    @Test
    fun findUserSendCodeAndSignInWithIt() {
        val find = FindUserByContactMethodViewModel()
        val found = find.viewState.record()
        find.getCode("rachel.carter@example.org", "")
        SccrmTestSupport.awaitUntil("lookup") { found.lastOrNull() is MatchedFoundUserViewState.UniqueUserFound }
        val user = found.last() as MatchedFoundUserViewState.UniqueUserFound
        assertEquals(102, user.uid)
        assertTrue(user.otcContactType is OtcContactType.PhoneCellAndMail)

        val question = ValidateCodeQuestionViewModel().apply { passedUid = user.uid }
        val sent = question.viewState.record()
        question.sendCode(textCode = false)
        SccrmTestSupport.awaitUntil("code sent") { sent.lastOrNull() == ValidateCodeQuestionViewState.CodeSuccessfullySent }
        // Reads the code the test server stored for uid 102, so the test can answer with it
        // without any mailbox or phone.
        val code = SccrmTestSupport.server.store().lastOtcCode(102L)

        val answer = ValidateCodeAnswerViewModel(SccrmTestSupport.app).apply { passedUid = user.uid }
        val answered = answer.viewState.record()
        // The wrong code never equals the issued one: an issued 123456 is answered with 654321,
        // and any other code with 123456.
        answer.sendCode(if (code == "123456") "654321" else "123456")
        SccrmTestSupport.awaitUntil("wrong code") { answered.lastOrNull() is ValidateCodeAnswerViewState.ShowError }
        // A refused code must leave no session behind.
        assertNull(SessionUser.sessionId())

        // The same view model must still accept the right code after a refusal, and the session
        // must then belong to the user the lookup found.
        answer.sendCode(code)
        SccrmTestSupport.awaitUntil("code sign-in") { answered.lastOrNull() is ValidateCodeAnswerViewState.LoginWithCodeSuccess }
        assertEquals(102L, SessionUser.uid())
    }
}
