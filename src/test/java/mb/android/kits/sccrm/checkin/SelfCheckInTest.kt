/*
 * Drives the self check-in screens end to end on Robolectric, with view models talking to the stub
 * server as a signed-in parent would. Each test first starts the kit and clears the in-progress
 * check-in that CurrentCheckinManager holds, so that a station, people or groups left over from
 * one test cannot show up in the next. View model states are recorded as lists rather than read
 * once, because a later answer can replace a state before the main-looper poll sees it. Screens
 * share state through CurrentCheckinManager, CheckedinManager and QrCodeService rather than
 * through one another, so steps must run in the order shown.
 */
package mb.android.kits.sccrm.checkin

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import java.time.LocalDate
import kotlinx.coroutines.launch
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.SccrmTestSupport.record
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.request.StoreSelfCheckinRequest
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel
import mb.android.kits.sccrm.checkin.viewModels.PersonCheckInViewModel
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel
import mb.android.kits.sccrm.checkin.viewStates.CheckinFamilyViewState
import mb.android.kits.sccrm.checkin.viewStates.StationsViewState
import mb.android.kits.sccrm.service.QrCodeService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.CrmPart

/**
 * A parent checks a child in on their phone: station, family, groups, the stored
 * check-in and its QR code, then the badge screen once the kids desk has scanned it.
 */
@RunWith(RobolectricTestRunner::class)
class SelfCheckInTest {

    @Before
    fun setUp() {
        // Start the kit before clearing, since the check-in store is reached through the freshly
        // started app.
        SccrmTestSupport.start()
        CurrentCheckinManager.clearCurrentCheckinginState()
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    @Test
    fun checksAChildInAtAStationWithAQrCode() {
        SccrmTestSupport.signIn()
        // This view model is kept alive to the end, because the same instance later decides
        // between the badge screen and the QR code screen.
        val stationsScreen = StationCheckInViewModel()
        stationsScreen.makeStationsCall()
        SccrmTestSupport.awaitUntil("stations") { stationsScreen.stationsViewState.value is StationsViewState.StationsReturned }
        val stations = (stationsScreen.stationsViewState.value as StationsViewState.StationsReturned).stations
        // only child check-in stations (type 2) are asked for, and the front desk takes no self check-in
        assertEquals(listOf(1), stations.map { it.stationId })
        // The chosen station goes into CurrentCheckinManager, which later builds the stored
        // check-in request from it.
        CurrentCheckinManager.stationSelected(stations[0].stationId, stations[0].stationName, stations[0].limitGroupsToMembership)

        val family = CheckInFamilyViewModel(SccrmTestSupport.app)
        // Recorded, because the organisation's answer may replace the family state before a poll sees it.
        val familyStates = family.checkinFamilyViewState.record()
        // The family answer is expected to list only the two children, uids 103 and 104.
        family.getCheckInFamily()
        SccrmTestSupport.awaitUntil("the family") { familyStates.any { it is CheckinFamilyViewState.CheckinFamilyShowFamily } }
        val members = familyStates.filterIsInstance<CheckinFamilyViewState.CheckinFamilyShowFamily>().first().checkinFamilyMembers
        assertEquals(setOf(103, 104), members.map { it.uid }.toSet())

        val groupsScreen = PersonCheckInViewModel()
        // This collector ignores every value. It only keeps the item list collected in the view
        // model's own scope while the three group calls below run, so the test can read the list's
        // value.
        groupsScreen.viewModelScope.launch { groupsScreen.itemList.collect {} }
        groupsScreen.makeGroupsForPersonCall("103")
        groupsScreen.makeSmartGroupsForPersonCall("1", "103")
        groupsScreen.makeAllGroupsCall()
        // Waiting on group 22 rather than on any Success state means the wait holds until all
        // three calls have merged into the list.
        SccrmTestSupport.awaitUntil("Emma's groups") {
            (groupsScreen.itemList.value as? GroupViewState.Success)?.groups?.any { it.groupId == 22 } == true
        }
        val offered = (groupsScreen.itemList.value as GroupViewState.Success).groups
        // The merged list starts with the smart-groups header, so the first real group sits at
        // index 1.
        assertEquals(PersonCheckInViewModel.SMART_HEADER_TITLE, offered[0].name)
        assertEquals(22, offered[1].groupId)

        // This picks group 22 and a note for Emma (uid 103) only. Noah (104) has no groups, so the
        // stored check-in covers Emma alone.
        CurrentCheckinManager.saveGroups(103, listOf(offered[1]), "Allergic to peanuts", null)
        family.storeSelfCheckin(101)
        SccrmTestSupport.awaitUntil("the stored check-in") {
            familyStates.any { it is CheckinFamilyViewState.StoreSelfCheckinSuccessful || it is CheckinFamilyViewState.ShowError }
        }
        // This takes the last finished state and casts it. If that state is ShowError, the cast
        // throws and fails the test, and the error state shows in the exception.
        val code = (familyStates.last { it is CheckinFamilyViewState.StoreSelfCheckinSuccessful || it is CheckinFamilyViewState.ShowError }
            as CheckinFamilyViewState.StoreSelfCheckinSuccessful).baseResponse.data!!
        val qr = QrCodeService()
        // The code the server returned must equal the code QrCodeService reads from shared
        // preferences. That is how the stored check-in reaches the QR code screen.
        assertEquals(code, qr.codeFromSharedPrefs)
        assertNotNull(qr.getQrCodeImageCodeOrNull())

        // the kids desk scans the code; back on the stations screen the badge screen follows
        assertEquals(1, CrmPart.redeem(SccrmTestSupport.server.store(), code))
        stationsScreen.handleActiveQRCodeOrActiveCheckedIns()
        SccrmTestSupport.awaitUntil("the badge screen") { stationsScreen.stationsViewState.value is StationsViewState.LoadBadgeScreen }
        // After redemption the badge data holds Emma only, and the QR code is gone from storage.
        assertEquals(listOf(103), CheckedinManager.getStoredCheckins()!!.checkins.map { it.uid })
        assertFalse(qr.hasStoredCode())
    }

    @Test
    fun aCheckInNeedsAStationAndAPickedGroup() {
        // With no station and no people, no request can be built, so null is expected.
        assertNull(StoreSelfCheckinRequest.populateWithSharedPrefsData(101))
        CurrentCheckinManager.stationSelected(1, "Kids Wing - Main Entrance", false)
        CurrentCheckinManager.addVisitor("Ava", "Stone", "")
        // A station and a visitor are still not enough: the visitor has no group yet, so the
        // result is still null.
        assertNull(StoreSelfCheckinRequest.populateWithSharedPrefsData(101))

        val visitor = CurrentCheckinManager.getCheckingInPeople().single()
        CurrentCheckinManager.saveGroups(visitor.uid, listOf(Group("Preschool (3-5)", 21)), "", null)
        val request = StoreSelfCheckinRequest.populateWithSharedPrefsData(101)!!
        assertEquals(1, request.stationId)
        assertEquals(listOf(21), request.people.single().gids)
        // A visitor added on the phone has no CRM record, and gets a negative uid that the request
        // passes on as it is.
        assertTrue(request.people.single().uid < 0)
    }

    @Test
    fun aCheckInPartlyDoneKeepsEveryPickedGroup() {
        // The kids desk has already checked Emma into Elementary today; Noah is not checked in yet.
        SccrmTestSupport.server.store().add("checkins", JsonParser.parseString("""{"id": 1, "code": "DESK01", "uid": 103, "fname": "Emma", "lname": "Carter",
            "gid": 22, "groupName": "Elementary (6-10)", "stationId": 1, "guardianUid": 101, "date": "${LocalDate.now()}", "time": "09:20:00"}""").asJsonObject)
        // The seeded desk check-in is put in the store before sign-in, so every answer below
        // already sees it.
        SccrmTestSupport.signIn()
        CurrentCheckinManager.stationSelected(1, "Kids Wing - Main Entrance", false)
        val family = CheckInFamilyViewModel(SccrmTestSupport.app)
        val familyStates = family.checkinFamilyViewState.record()
        family.getCheckInFamily()
        SccrmTestSupport.awaitUntil("the family") { familyStates.any { it is CheckinFamilyViewState.CheckinFamilyShowFamily } }
        CurrentCheckinManager.saveGroups(103, listOf(Group("Elementary (6-10)", 22)), "", null)
        CurrentCheckinManager.saveGroups(104, listOf(Group("Preschool (3-5)", 21)), "", null)
        family.storeSelfCheckin(101)
        // Only success is waited for here. A ShowError state leaves the wait running until the
        // 60-second timeout of awaitUntil fails the test.
        SccrmTestSupport.awaitUntil("the stored check-in") { familyStates.any { it is CheckinFamilyViewState.StoreSelfCheckinSuccessful } }

        // Noah is still to check in, so the stations screen goes back to the QR code.
        val stationsScreen = StationCheckInViewModel()
        stationsScreen.handleActiveQRCodeOrActiveCheckedIns()
        SccrmTestSupport.awaitUntil("the QR code screen") { stationsScreen.stationsViewState.value is StationsViewState.LoadQRCodeScreen }
        // Picking the station again saves the check-in in progress: both children keep their groups.
        CurrentCheckinManager.stationSelected(1, "Kids Wing - Main Entrance", false)
        assertEquals(mapOf(103 to listOf(22), 104 to listOf(21)),
            CurrentCheckinManager.getCheckingInPeople().associate { it.uid to it.groups!!.map { g -> g.groupId } })
    }
}
