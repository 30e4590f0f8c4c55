/*
 * Walks the self check-in screens under Robolectric against an in-process stub server, covering
 * the status poll and intro screen, choosing a station, picking family members and their groups,
 * the pending check-in with its QR code and badge, adding a family member, and QR expiry. setUp
 * must run in its order: start the server, fetch the project config from it into MockConfig, load
 * the config, sign in, then clear the singleton check-in state so no station or selection carries
 * over. tearDown stops the status poller before the server and resets the mock config. Tests move
 * asynchronous work forward by idling the main looper, mostly through await, which polls a
 * condition for up to 15 seconds. They follow navigation by taking the next started intent from
 * the current activity's shadow and launching that activity with it.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.canhub.cropper.CropImage
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MockConfig
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinHandler
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity
import com.norrevex.genesisapp.services.MinistryOneService
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.service.QrCodeService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.server.CrmPart
import stubs.server.Store

/**
 * The check-in screens against the stub server, with the seeded parent Daniel Carter
 * (uid 101; children Emma 103 and Noah 104) signed in to the CRM.
 */
@RunWith(AndroidJUnit4::class)
@RobolectricConfig(application = GenesisAppApplication::class)
class CheckInScreensTest {

    private val app get() = ApplicationProvider.getApplicationContext<GenesisAppApplication>()
    /**
     * A getter rather than a stored value, so it always reaches the server that the current setUp
     * started.
     */
    private val store: Store get() = SccrmTestSupport.server.store()
    /**
     * Station id 1 is the id that stationSelected receives in the tests and the id asserted when
     * only one self check-in station exists.
     */
    private val kidsWing = Station("Kids Wing - Main Entrance", 1)

    @Before
    fun setUp() {
        SccrmTestSupport.start()
        // The config is fetched from the stub server and blocked on, and it is put in MockConfig
        // before loadProjectConfig runs; tearDown sets it back to null.
        MockConfig.mockConfig = runBlocking { MinistryOneService.getProjectConfig("riverside") }
        Config.loadProjectConfig()
        SccrmTestSupport.signIn()
        // CurrentCheckinManager holds its state statically, so a station or selection left by an
        // earlier test would change what the screens do here.
        CurrentCheckinManager.clearCurrentCheckinginState()
    }

    @After
    fun tearDown() {
        // The poller is stopped before the server goes away, so no later scheduled poll runs
        // against a stopped server.
        CheckinHandler.getInstance().stop()
        SccrmTestSupport.stop()
        MockConfig.mockConfig = null
    }

    /** The intro screen says check-in is not open; once the poll finds it open, it leads on to the stations. */
    @Test
    fun introSaysNotLiveThenGoesOnToStations() {
        // This is set before the handler starts, so the very first poll already reports check-in
        // as closed.
        store.obj("church").addProperty("checkinLive", false)
        CheckinHandler.getInstance().start()
        // The request is seen by the store before its response reaches the main thread, so idle()
        // then delivers the result into CheckinState.
        await("the first status poll") { store.requests().any { "self_checkin_status" in it } }
        idle()
        assertFalse(CheckinState.getInstance().isLive)
        // When check-in is not live, the title is INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        val closed = launch(CheckInActivity::class.java)
        assertEquals(View.VISIBLE, closed.findViewById<View>(R.id.pin_icon).visibility)
        assertEquals(View.INVISIBLE, closed.findViewById<View>(R.id.checkInTitle).visibility)
        assertEquals(closed.getString(R.string.close), text(closed, R.id.large_close_button))

        // Check-in opens; the next poll, a minute later, finds it.
        store.obj("church").addProperty("checkinLive", true)
        // idleFor moves the paused main looper's clock forward and runs posts that fall due in
        // that time, including the handler's next poll. The poll's answer still arrives
        // asynchronously, so the next line waits for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        await("check-in live") { CheckinState.getInstance().isLive }
        // A new screen is launched so that it is created after the state became live.
        val open = launch(CheckInActivity::class.java)
        assertEquals(View.VISIBLE, open.findViewById<View>(R.id.checkInTitle).visibility)
        assertEquals(open.getString(R.string.action_checkin), text(open, R.id.large_close_button))
        // In the live case the same button acts as the check-in action instead of closing the
        // screen.
        open.findViewById<View>(R.id.large_close_button).performClick()
        assertEquals(CheckInStationsActivity::class.java.name, started(open, "the stations screen").component?.className)
    }

    /** With one self check-in station the list is skipped; with two, the one tapped is taken. */
    @Test
    fun picksAStationOrSkipsTheOnlyOne() {
        // With a single self check-in station, the stations screen shows no list and starts the
        // people screen at once. It sets the single-station flag and stores station 1.
        val single = launch(CheckInStationsActivity::class.java)
        val people = started(single, "the people screen")
        assertEquals(PeopleSelectActivity::class.java.name, people.component?.className)
        assertTrue(people.getBooleanExtra("com.norrevex.genesisapp.sccrm.SingleStationOnlyAvailable", false))
        assertEquals(1, CurrentCheckinManager.stationId)

        // Enabling station 2 makes two self check-in stations, so this time the list is shown.
        store.find("stations", "id", 2).addProperty("selfCheckinEnabled", true)
        val stations = launch(CheckInStationsActivity::class.java)
        // await returns the view itself once findViewById stops returning null.
        val list = await("the station list") { stations.findViewById<RecyclerView>(R.id.stationList) }
        rowWith(list, "Front Desk").performClick()
        val picked = started(stations, "the people screen")
        // The tapped station travels as a Parcelable extra and is also stored in the manager. Both
        // must say 2.
        assertEquals(2, picked.getParcelableExtra<Station>("com.norrevex.genesisapp.sccrm.Station")!!.stationId)
        assertFalse(picked.getBooleanExtra("com.norrevex.genesisapp.sccrm.SingleStationOnlyAvailable", false))
        assertEquals(2, CurrentCheckinManager.stationId)
    }

    /** The people screen opened with no station chosen closes at once and goes back to the stations. */
    @Test
    fun peopleScreenWithoutAStationGoesBackToTheStations() {
        // Only create() is called, with an intent that has no station extra. The screen finishes
        // during onCreate and starts the stations screen.
        val screen = Robolectric.buildActivity(PeopleSelectActivity::class.java, Intent(app, PeopleSelectActivity::class.java)).create()
        assertTrue(screen.get().isFinishing)
        assertEquals(CheckInStationsActivity::class.java.name, started(screen.get(), "the stations screen").component?.className)
        // An activity finished in onCreate is destroyed without being started.
        screen.destroy()
    }

    /** Family members, then groups and a badge note per person, stored; the badge numbers once scanned. */
    @Test
    fun checksAFamilyInAndShowsTheBadge() {
        // The station is put in the manager, and peopleIntent() also carries it as an extra.
        CurrentCheckinManager.stationSelected(1, kidsWing.stationName, false)
        val peopleScreen = Robolectric.buildActivity(PeopleSelectActivity::class.java, peopleIntent()).setup()
        val people = peopleScreen.get()
        val family = people.findViewById<RecyclerView>(R.id.personList)
        // This waits until both children's rows are bound, which shows the family has loaded, even
        // though only one row is tapped.
        rowWith(family, "Noah Carter")
        // Tapping a person opens the groups screen for that person instead of only toggling a
        // selection.
        rowWith(family, "Emma Carter").performClick()
        val groupIntent = started(people, "the groups screen")

        val groups = launch(CheckInGroupActivity::class.java, groupIntent)
        val groupList = groups.findViewById<RecyclerView>(R.id.groupList)
        await("Emma's groups") { listTexts(groupList).contains("Elementary (6-10)") }
        rowWith(groupList, "Elementary (6-10)").performClick()
        // Tapping a group row selects it, and the counter text reflects one selection.
        assertEquals("1 group selected", text(groups, R.id.groupSelectedText))
        groups.findViewById<EditText>(R.id.badgeInput).setText("Pick up at 11:30")
        groups.findViewById<View>(R.id.nextBtn).performClick()
        // Next finishes the groups screen rather than starting another one, which hands control
        // back to the people screen below.
        assertTrue(groups.isFinishing)

        // Back on the people screen: the family is read again with Emma's group.
        peopleScreen.pause().stop().restart().start().resume()
        await("one person selected") { text(people, R.id.peopleSelectedText) == "1 person selected" }
        // Next on the people screen writes one pending check-in to the store and starts the QR
        // screen.
        people.findViewById<View>(R.id.nextBtn).performClick()
        val qr = started(people, "the QR code screen")
        assertEquals(QRCodeActivity::class.java.name, qr.component?.className)
        // Each single() fails unless there is exactly one pending check-in, holding exactly one
        // person with exactly one group. This person is uid 103 in group 22 with the typed note.
        val pending = store.items("pendingCheckins").single()
        val person = pending.getAsJsonArray("people").single().asJsonObject
        assertEquals(103, person.get("uid").asInt)
        assertEquals(22, person.getAsJsonArray("gids").single().asInt)
        assertEquals("Pick up at 11:30", person.get("note").asString)

        // The kids desk scans the code; the QR screen then leads to the badge screen.
        val code = pending.get("code").asString
        // The desk's scan is played by redeeming the code on the store directly, and the test
        // expects the result 1 before the QR screen is opened.
        assertEquals(1, CrmPart.redeem(store, code))
        val qrScreen = launch(QRCodeActivity::class.java, qr)
        qrScreen.findViewById<View>(R.id.nextBtn).performClick()
        val badgeIntent = started(qrScreen, "the badge screen")
        assertEquals(CheckInCompleteActivity::class.java.name, badgeIntent.component?.className)
        val badges = launch(CheckInCompleteActivity::class.java, badgeIntent)
        // The badge label ends up showing the check-in code itself. It is awaited because the
        // screen fetches it asynchronously.
        await("the badge number") { text(badges, R.id.badgeLabel) == code }
        assertEquals("1 person checked in", text(badges, R.id.titleLayout))
        assertTrue("Emma Carter" in listTexts(badges.findViewById(R.id.checkedInPeopleList)))
    }

    /** A child added to the family with photo, gender and relationship; no first name, no person. */
    @Test
    fun addsAPersonToTheFamily() {
        // visible() attaches the window as well, so the views are laid out before they are typed
        // into and clicked.
        val controller = Robolectric.buildActivity(CheckInAddPersonActivity::class.java).setup().visible()
        val screen = controller.get()
        // The signed-in person loads asynchronously, and their family id 1 is what the new person
        // should receive.
        await("the signed-in person") { screen.person?.fid == 1 }
        select(screen, R.id.relationshipSpinner, "Child")
        select(screen, R.id.genderSpinner, "Female")
        type(screen, R.id.lastNameInput, "Carter")
        type(screen, R.id.emailInput, "lily.carter@example.org")
        type(screen, R.id.phoneInput, "555-010-7788")
        type(screen, R.id.birthInput, "03/14/2019")
        val peopleBefore = store.items("people").size
        // Every field except the first name is filled, so Next is disabled. performClick still
        // runs the click listener on a disabled view, so the screen's own check fires: it shows a
        // toast and adds nobody.
        assertFalse(screen.findViewById<View>(R.id.nextBtn).isEnabled)
        screen.findViewById<View>(R.id.nextBtn).performClick()
        idle()
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        assertEquals(peopleBefore, store.items("people").size)

        type(screen, R.id.firstNameInput, "Lily")
        type(screen, R.id.birthInput, "03/14/2019")
        assertTrue(screen.findViewById<View>(R.id.nextBtn).isEnabled)
        // The photo is chosen before Next, so the save includes a picture.
        choosePhoto(screen)
        screen.findViewById<View>(R.id.nextBtn).performClick()
        await("the screen closed") { screen.isFinishing }
        // single() fails unless exactly one stored person has the typed first name.
        val lily = store.items("people").single { it.get("fname").asString == "Lily" }
        assertEquals(1, lily.get("fid").asInt)
        assertEquals("Child", lily.get("relationship").asString)
        // A "Female" selection is stored as male 0, and the month/day/year input is stored as
        // year-month-day.
        assertEquals(0, lily.get("male").asInt)
        assertEquals("2019-03-14", lily.get("dateBirth").asString)
        // The picture reaches the store in its own request after the screen closes, so it is
        // awaited separately.
        await("the photo") { store.find("pictures", "uid", lily.get("uid").asLong) }
        assertTrue(lily.get("hasPicture").asBoolean)
    }

    /** The QR screen shows the stored check-in's code; 90 minutes on it is no longer offered. Native graphics read the image file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsTheQrCodeUntilItExpires() {
        // This repeats the first check-in steps but saves the group straight into the manager,
        // skipping the groups screen.
        CurrentCheckinManager.stationSelected(1, kidsWing.stationName, false)
        val peopleScreen = Robolectric.buildActivity(PeopleSelectActivity::class.java, peopleIntent()).setup()
        // The family must be loaded before the groups are saved, so that the restart after it
        // reads the family with uid 103 already selected.
        await("the family") { listTexts(peopleScreen.get().findViewById(R.id.personList)).contains("Emma Carter") }
        CurrentCheckinManager.saveGroups(103, listOf(Group("Elementary (6-10)", 22)), "", null)
        peopleScreen.pause().stop().restart().start().resume()
        await("one person selected") { text(peopleScreen.get(), R.id.peopleSelectedText) == "1 person selected" }
        peopleScreen.get().findViewById<View>(R.id.nextBtn).performClick()
        val qrIntent = started(peopleScreen.get(), "the QR code screen")
        val code = store.items("pendingCheckins").single().get("code").asString

        val qr = launch(QRCodeActivity::class.java, qrIntent)
        assertFalse(qr.isFinishing)
        // The cast only works because native graphics mode decodes the stored image file into a
        // real bitmap, 700 pixels wide.
        val image = (qr.findViewById<ImageView>(R.id.qrCodeImage).drawable as BitmapDrawable).bitmap
        assertEquals(700, image.width)
        // The code stored in shared preferences by QrCodeService matches the code the store holds
        // for the pending check-in.
        assertEquals("qr_checkin:$code", "qr_checkin:" + QrCodeService().codeFromSharedPrefs)

        // 90 minutes on: the stored code and its image have aged out.
        val old = System.currentTimeMillis() / 1000 - 91 * 60
        // commit() writes synchronously, so the next QrCodeService below reads the old time.
        app.getSharedPreferences("mb.android.kits.sccrm.qrcode.storeselfcheckin", Context.MODE_PRIVATE).edit()
            .putLong("PREF_TIME_STORED", old).commit()
        // Each stored image is renamed to the old timestamp in seconds, so the image ages out
        // along with the preference.
        File(app.filesDir.toString() + QRCodeActivity.QR_CODE_IMAGE_PATH).listFiles()!!.forEach {
            it.renameTo(File(it.parentFile, old.toString()))
        }
        assertFalse(QrCodeService().hasStoredCodeWithinTimeLimit())
        // With no code inside the time limit, the QR screen finishes at once. The stations screen
        // then goes to the people screen, since only one station is enabled.
        assertTrue(launch(QRCodeActivity::class.java).isFinishing)
        val stations = launch(CheckInStationsActivity::class.java)
        assertEquals(PeopleSelectActivity::class.java.name, started(stations, "the people screen").component?.className)
    }

    /**
     * Without this station extra the people screen closes itself, as the earlier test shows.
     */
    private fun peopleIntent() = Intent(app, PeopleSelectActivity::class.java)
        .putExtra("com.norrevex.genesisapp.sccrm.Station", kidsWing)

    /**
     * setup() runs the full create, start and resume sequence and returns the live activity.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * idle() runs only the tasks that are already due, so delayed posts need idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the value is there (not null, not false). */
    private fun <T> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            idle()
            value()?.takeIf { it != false }?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * consumes one started screen. The lambda returns null until one is there.
     */
    private fun started(activity: Activity, what: String): Intent = await(what) { shadowOf(activity).nextStartedActivity }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
        idle()
    }

    private fun select(activity: Activity, id: Int, item: String) {
        val spinner = activity.findViewById<Spinner>(id)
        // The matching item is found by == against the adapter's items. first() throws if the
        // spinner offers no such item.
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == item })
        // The listener is called directly so the screen reacts now instead of waiting for the
        // spinner's own dispatch.
        spinner.onItemSelectedListener?.onItemSelected(spinner, spinner.selectedView, spinner.selectedItemPosition, 0)
        idle()
    }

    /** The photo as the picker hands it over: picked, then cropped. */
    private fun choosePhoto(activity: Activity) {
        // With the camera permission already granted, the photo button goes straight to the picker
        // rather than asking first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<View>(R.id.photoAdd).performClick()
        // Each result is returned to the exact intent the screen started for it: first the
        // picker's, then the crop screen's.
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The file is written so the returned URI points at an existing file.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(activity).nextStartedActivityForResult
        val cropped = Uri.fromFile(File(app.cacheDir, "cropped.jpg").apply { writeBytes(ByteArray(64)) })
        // The crop result is built the way the cropper library reports it: the original and
        // cropped URIs, no error, four corner points, a 100×100 crop of a 200×200 image, no
        // rotation, and a sample size of 1.
        val result = CropImage.ActivityResult(Uri.fromFile(picked), cropped, null, floatArrayOf(0f, 0f, 100f, 0f, 100f, 100f, 0f, 100f),
            Rect(0, 0, 100, 100), 0, Rect(0, 0, 200, 200), 1)
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        // There is no condition to wait on here, so the looper is pumped for half a second of wall
        // time while the photo is handled.
        val end = System.currentTimeMillis() + 500
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
    }

    private fun texts(view: View): List<String> = PagesTestSupport.texts(view)

    /** Lays the list out tall enough to bind its rows, then returns their texts. */
    private fun listTexts(list: RecyclerView): List<String> = PagesTestSupport.listTexts(list, 5000)

    /**
     * Only rows currently attached as children of the RecyclerView are searched, and the tall
     * layout in listTexts is what binds them. Matching trims the text and ignores case.
     */
    private fun rowWith(list: RecyclerView, text: String): View {
        await("a row showing $text") { listTexts(list).any { it.trim().equals(text, ignoreCase = true) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { row -> texts(row).any { it.trim().equals(text, ignoreCase = true) } }
    }
}
