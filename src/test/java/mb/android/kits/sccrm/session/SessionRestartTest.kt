/*
 * Tests that a signed-in session, its metadata, its permissions and its interaction types outlive
 * a simulated restart, and that logout clears them. The restart clears SessionMetadata's in-memory
 * state, then reopens ObjectBox and SessionMetadataContext from disk, in that order. Each value is
 * then read back and compared with what was there before.
 */
package mb.android.kits.sccrm.session

import com.norrevex.genesisapp.interactions.InteractionViewType
import mb.android.kits.sccrm.ObjectBox
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.session.entities.InteractionTypes
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.session.entities.SessionMetadataContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The session, its metadata and permissions are kept across a restart, and logout drops them.
 */
@RunWith(RobolectricTestRunner::class)
class SessionRestartTest {

    @Before
    fun setUp() {
        SccrmTestSupport.start()
        SccrmTestSupport.signIn()
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    @Test
    fun sessionAndPermissionsSurviveARestart() {
        // The id is captured before the restart, so it can be compared with the one restored from
        // disk.
        val sessionId = SessionUser.sessionId()
        // Interaction types arrive after sign-in completes, so the test waits for them before
        // simulating the restart.
        SccrmTestSupport.awaitUntil("interaction types") { InteractionTypes.get(InteractionViewType.log).isNotEmpty() }

        // A restart: the in-memory state is gone, the stores are opened again from disk.
        SessionMetadata.clear()
        // ObjectBox must be reopened before SessionMetadataContext.init, which reads from it.
        ObjectBox.init(SccrmTestSupport.app)
        SessionMetadataContext.init()

        assertEquals(sessionId, SessionUser.sessionId())
        assertEquals("Daniel", SessionUser.get()?.data?.fname)
        assertEquals(101, SccrmSettings.load(SccrmTestSupport.app).getUserSession()?.uid)
        assertTrue(SessionMetadata.admin())
        assertTrue(SessionMetadata.canViewAllMembers())
        assertEquals(1L, SccrmOrg.directoryGroupId())
        assertTrue(InteractionTypes.get(InteractionViewType.log).isNotEmpty())

        // Logout has to clear the session id, admin rights and interaction types all at once.
        SccrmSettings.load(SccrmTestSupport.app).logout()
        assertNull(SessionUser.sessionId())
        assertFalse(SessionMetadata.admin())
        assertTrue(InteractionTypes.get(InteractionViewType.log).isEmpty())
    }
}
