/*
 * Checks FuzzyStringMatcher on one name, and the saving of DeviceAnalytics and UserAnalytics
 * records. When nothing is saved, each record loads as a value equal to its default.
 * clearUserAndClearChurch resets the user record but keeps the device record. setUp hands
 * MbAnalyticsApplication the test application before any record is read.
 */
package mb.android.kits.analytics

import androidx.test.core.app.ApplicationProvider
import mb.android.kits.analytics.AnalyticsHelper
import mb.android.kits.analytics.MbAnalyticsApplication
import mb.android.kits.analytics.network.MbPlatform
import mb.android.kits.analytics.types.DeviceAnalytics
import mb.android.kits.analytics.types.UserAnalytics
import mb.utils.FuzzyStringMatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Fuzzy name matching, and the device and user analytics records.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsAndFuzzyMatchTest {

    @Before
    fun setUp() {
        // The records are saved and loaded through this static application, so it must be set
        // first.
        MbAnalyticsApplication.application = ApplicationProvider.getApplicationContext()
    }

    @Test
    fun fuzzyMatchAcceptsSubstringsAndCloseSpellingsOnly() {
        // A lower-case substring of the name matches.
        assertTrue(FuzzyStringMatcher.match("carter", "Daniel Carter"))
        // A word one letter off from a word of the name still matches.
        assertTrue(FuzzyStringMatcher.match("Danial", "Daniel Carter"))
        assertFalse(FuzzyStringMatcher.match("Xavier", "Daniel Carter"))
    }

    @Test
    fun deviceAndUserRecordsAreSavedLoadedAndCleared() {
        assertEquals(DeviceAnalytics(MbPlatform.Unknown), DeviceAnalytics.load())
        assertEquals(UserAnalytics(), UserAnalytics.load())

        DeviceAnalytics.save(DeviceAnalytics(MbPlatform.Unknown, DeviceAnalytics.DEVICE, "device-1", "35", 1920, 1080))
        UserAnalytics.save(UserAnalytics(ministryId = "auth0|42", userId = "101"))
        assertEquals("device-1", DeviceAnalytics.load().deviceId)
        assertEquals("101", UserAnalytics.load().userId)

        // Clears the user record only; the device record below survives.
        AnalyticsHelper.clearUserAndClearChurch()
        assertEquals(UserAnalytics(), UserAnalytics.load())
        assertEquals("device-1", DeviceAnalytics.load().deviceId)
    }
}
