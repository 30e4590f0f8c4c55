/*
 * Tests GiftsProvider against the stub server. Signed in, it returns the seeded gifts newest
 * first; signed out, the server's refusal comes back as an Error state flagged as an auth failure.
 */
package mb.android.kits.sccrm.giving

import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.awaitData
import mb.android.kits.sccrm.awaitResult
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.giving.net.GiftsProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The signed-in person's giving history.
 */
@RunWith(RobolectricTestRunner::class)
class GiftsProviderTest {

    @Before
    fun setUp() {
        SccrmTestSupport.start()
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    @Test
    fun givesTheSignedInPersonsGiftsNewestFirst() {
        SccrmTestSupport.signIn()
        // The provider's data wraps the gift list in a data field, so it is read twice.
        val gifts = GiftsProvider().awaitData().data
        assertEquals(listOf("2025-03-02", "2025-02-02", "2025-01-05"), gifts.map { it.date })
        assertEquals(175.5, gifts[0].amount, 0.0)
        assertEquals("Building Fund", gifts[0].fund)
    }

    @Test
    fun signedOutTheServerRefusesAsAnAuthFailure() {
        val state = GiftsProvider().awaitResult()
        // Set-up leaves the kit signed out, so this request has no session.
        assertTrue(state is CallState.Error && state.authFailure)
    }
}
