/*
 * Robolectric tests run the people screens against the stub server: the list, the person view, add
 * and edit, notes, the photo viewer, and the picker with its paging source. Before each test,
 * PeopleTestSupport signs in, stores the church config, turns on the configured-field flags,
 * clears the database and syncs people and groups. Each test then launches a screen with extras
 * and pumps the main looper through await until the views or the server's store reach the expected
 * state. Some tests change store records in place, such as pictures and the hasPicture flag, so
 * they depend on setUp giving them a fresh seed.
 */
package com.norrevex.genesisapp.people

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingSource
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.people.PeopleTestSupport.await
import com.norrevex.genesisapp.people.PeopleTestSupport.launch
import com.norrevex.genesisapp.people.PeopleTestSupport.person
import com.norrevex.genesisapp.people.PeopleTestSupport.rows
import com.norrevex.genesisapp.people.PeopleTestSupport.texts
import com.norrevex.genesisapp.people.picker.PeoplePickerFragment
import com.norrevex.genesisapp.people.picker.PeoplePickerItem
import com.norrevex.genesisapp.people.picker.PeoplePickerPagingSource
import com.norrevex.genesisapp.people.picker.PeoplePickerViewModel
import com.norrevex.genesisapp.views.ThemedTextField
import java.io.File
import java.util.Base64
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.service.SimpleChurchApi
import mb.android.kits.sccrm.service.SimpleChurchService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The people screens against the stub server, signed in as the seeded
 * administrator Daniel Carter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenesisAppApplication::class)
class PeopleScreensTest {

    /**
     * Every test starts from the same synced seed, because the database is cleared and people are
     * synced again here.
     */
    @Before
    fun setUp() = PeopleTestSupport.start()

    /**
     * Stops the stub server so that changes made in the store don't carry into the next test.
     */
    @After
    fun tearDown() = PeopleTestSupport.stop()

    /** The profile the view-person screen loads, as the edit and note screens receive it. */
    private fun profile(uid: Long): PersonData =
        Executors.newSingleThreadExecutor().submit<PersonData> {
            // The synchronous execute() runs on a one-thread executor, and get() blocks the test
            // until it returns. The !! operators fail the test at once if the body or its data is
            // null.
            SimpleChurchService.getProfilePerson(uid).execute().body()!!.data!!
        }.get()

    /**
     * Gives null when the key is absent, so assertions can compare with null instead of throwing.
     */
    private fun JsonObject.text(key: String) = get(key)?.asString

    @Test
    fun listsTheSyncedPeopleAndSearchesThemByName() {
        // A lambda re-finds the list view on each check rather than holding on to one instance.
        val activity = launch(PeopleActivity::class.java) { putExtra(PeopleActivity.PAGE_ID_KEY, "people") }
        val list = { activity.findViewById<RecyclerView>(R.id.peopleList) }
        // Six rows means the sync has delivered every seeded person to the adapter.
        await("the people list") { list()?.adapter?.itemCount == 6 }
        assertEquals("6 people", activity.findViewById<TextView>(R.id.people_count_text).text.toString())
        // by last name, then first name (shown with the preferred name: Daniel is "Dan")
        assertEquals(listOf("Dan Carter", "Emma Carter", "Noah Carter", "Rachel Carter", "Linh Tran", "Minh Tran"),
            rows(list()).map { it.trim() })

        // An uppercase query must match mixed-case last names, so the filter ignores case. The
        // rows are read with no await, so the filter has already applied by the time rows lays the
        // list out.
        activity.findViewById<SearchView>(R.id.directory_search_view).setQuery("TRAN", false)
        assertEquals(listOf("Linh Tran", "Minh Tran"), rows(list()).map { it.trim() })
        assertEquals("2 people", activity.findViewById<TextView>(R.id.people_count_text).text.toString())
    }

    @Test
    fun showsAPersonWithFieldsFamilyAndGroupsAndPrintsTheProfile() {
        // The user id extra is a Long.
        val activity = launch(ViewPersonActivity::class.java) { putExtra(ViewPersonActivity.argUserId, 102L) }
        // The group section is awaited along with the name, because the groups can fill in after
        // the name appears.
        await("Rachel's profile") {
            activity.findViewById<TextView>(R.id.viewPersonName).text.toString() == "Rachel Carter" &&
                texts(activity.findViewById(R.id.viewPersonGroupSection)).isNotEmpty()
        }
        val family = texts(activity.findViewById(R.id.viewPersonFamilySection))
        // The family section uses full first names, not preferred names, and leaves out the person
        // being viewed.
        assertTrue(family.containsAll(listOf("Daniel Carter", "Emma Carter", "Noah Carter")))
        assertFalse("the person is not listed in her own family", "Rachel Carter" in family)
        val groups = texts(activity.findViewById(R.id.viewPersonGroupSection))
        assertTrue(groups.containsAll(listOf("Wednesday Bible Study", "Young Families")))
        // configured fields: the date one among the dates, the text one under additional info
        await("the configured fields") { rows(activity.findViewById(R.id.includeDateSelector)).any { "Membership Date" in it } }
        assertTrue(rows(activity.findViewById(R.id.addPersonTextFieldSelector)).any { "Shirt Size" in it && "Medium" in it })

        activity.findViewById<View>(R.id.viewPdfProfile).performClick()
        var chooser: android.content.Intent? = null
        // nextStartedActivity takes the intent off the queue, so the lambda saves it in chooser
        // before testing it.
        await("the PDF share sheet") { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        val pdf = File(PeopleTestSupport.app.cacheDir, "102.pdf")
        // Every PDF file begins with the header "%PDF-". copyOf pads with zero bytes if the file
        // is shorter than five bytes, and in that case the check fails.
        assertTrue(String(pdf.readBytes().copyOf(5)) == "%PDF-")
    }

    @Test
    fun addsAPersonRefusesOneWithoutFirstNameAndEditsOne() {
        val add = launch(AddEditPersonActivity::class.java) { putExtra(AddEditPersonActivity.argType, AddEditPersonActivity.Type.add) }
        // The count taken before saving shows that the refused save adds no record.
        val people = SccrmTestSupport.server.store().items("people").size
        add.findViewById<ThemedTextField>(R.id.addPersonLastName).setText("Hopper")
        add.findViewById<View>(R.id.addPersonSave).performClick()
        assertEquals(add.getString(R.string.error_first_name_required), ShadowToast.getTextOfLatestToast())
        assertEquals(people, SccrmTestSupport.server.store().items("people").size)

        add.findViewById<ThemedTextField>(R.id.addPersonFirstName).setText("Grace")
        add.findViewById<View>(R.id.addPersonSave).performClick()
        // personNamed searches the store by fname. The test waits until the record exists and the
        // screen is finishing.
        await("Grace stored") { PeopleTestSupport.personNamed("Grace") != null && add.isFinishing }
        val grace = PeopleTestSupport.personNamed("Grace")!!
        assertEquals("Hopper", grace.text("lname"))
        // a person added on their own heads a family of their own
        val family = SccrmTestSupport.server.store().find("families", "fid", grace.get("fid").asLong)!!
        assertEquals(grace.get("uid").asLong, family.get("primaryUid").asLong)

        val edit = launch(AddEditPersonActivity::class.java) {
            putExtra(AddEditPersonActivity.argType, AddEditPersonActivity.Type.edit)
            // profile blocks while the intent is being built, so the screen receives the fully
            // loaded record of uid 103.
            putExtra(AddEditPersonActivity.argEditMember, profile(103))
        }
        edit.findViewById<ThemedTextField>(R.id.addPersonPreferredName).setText("Em")
        edit.findViewById<View>(R.id.addPersonSave).performClick()
        await("the edit stored") { person(103).text("preferredName") == "Em" && edit.isFinishing }
        // Emma belongs to no campus, and an edit that leaves the campus alone stores none.
        assertFalse(person(103).has("campusId"))
        val view = launch(ViewPersonActivity::class.java) { putExtra(ViewPersonActivity.argUserId, 103L) }
        // In the view screen's title, the preferred name takes the place of the first name.
        await("the new name shown") { view.findViewById<TextView>(R.id.viewPersonName).text.toString() == "Em Carter" }
    }

    @Test
    fun savesThePersonalAndTheCheckInNote() {
        val screen = launch(AddEditNoteScreen::class.java) { putExtra(AddEditNoteScreen.MEMBER_INFO, profile(104)) }
        screen.findViewById<ThemedTextField>(R.id.addPersonNotesPersonal).setText("Loves dinosaurs")
        screen.findViewById<ThemedTextField>(R.id.addPersonNotesCheckin).setText("Peanut allergy")
        screen.findViewById<View>(R.id.btnSave).performClick()
        // The screen finishes only after the save, and both note fields are checked afterwards.
        await("both notes stored") { screen.isFinishing }
        assertEquals("Loves dinosaurs", person(104).text("note"))
        assertEquals("Peanut allergy", person(104).text("checkinNote"))
        assertEquals(screen.getString(R.string.editPersonSuccess), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showsTheFullPhotoOrTheInitials() {
        val store = SccrmTestSupport.server.store()
        // Desktop ImageIO writes a real 8 by 8 JPEG. It is stored base64-encoded in the pictures
        // collection so the stub server can serve it.
        val jpeg = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it)
        }.toByteArray()
        store.add("pictures", JsonObject().apply { addProperty("uid", 102); addProperty("base64", Base64.getEncoder().encodeToString(jpeg)) })
        // Changes the stored record in place, so the viewer sees that uid 102 has a picture.
        person(102).addProperty("hasPicture", true)

        // The user id extra is an Int here, unlike the Long the view-person screen takes.
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java,
            android.content.Intent(PeopleTestSupport.app, ImageViewerActivity::class.java)
                .putExtra(ImageViewerActivity.EXTRA_IMAGE_HAS_PICTURE, true)
                .putExtra(ImageViewerActivity.EXTRA_IMAGE_USER_ID, 102)
                .putExtra(ImageViewerActivity.EXTRA_IMAGE_USER_NAME, "Rachel Carter")).setup().get()
        val progress = viewer.findViewById<ProgressBar>(R.id.progressBar)
        // The progress bar is hidden once loading ends.
        await("the photo") { progress.visibility == View.GONE }
        // The request log shows the image was actually fetched from the server path, not just
        // shown as initials.
        assertTrue(store.requests().any { it.contains("profilePictures/102.jpg") })
        assertNotNull(viewer.findViewById<android.widget.ImageView>(R.id.zoomableImageView).drawable)
    }

    @Test
    fun picksAPersonFromThePagedSearchableList() {
        // A bare AppCompatActivity hosts the dialog fragment. The view model is scoped to that
        // activity, so the test and the picker share one instance.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = ViewModelProvider(host)[PeoplePickerViewModel::class.java]
        var picked: PeoplePickerItem? = null
        // The observer is registered before any click, so the selection event is not missed.
        model.itemSelectedEvent.observe(host) { picked = it }
        // Must run before show, because the fragment reads its title, filter and options from the
        // shared model.
        model.initialize("Pick a person", true, SimpleChurchApi.PermissionFilter.viewMembers, null)
        val picker = PeoplePickerFragment()
        picker.show(host.supportFragmentManager, PeoplePickerFragment.TAG)
        // binding can be null before the view exists and after the dialog is dismissed, so it is
        // read through a lambda each time.
        val list = { picker.binding?.peoplePickerList }
        await("the picker's people") { list()?.adapter?.itemCount == 6 }

        picker.binding!!.peoplePickerSearch.setQuery("carter", false)
        // Of the six seeded people, four have the last name matching "carter".
        await("the search") { list()?.adapter?.itemCount == 4 }
        // Finds the row by its text among the laid-out children, because the order of results
        // isn't asserted.
        val emma = (0 until list()!!.childCount).map { list()!!.getChildAt(it) }
            .first { texts(it).contains("Emma Carter") }
        emma.performClick()
        assertEquals(103L, picked?.id)
        // The picker dismisses itself after a pick, so isAdded becomes false.
        await("the picker closed") { !picker.isAdded }
    }

    @Test
    fun pickerPagesByOffsetUntilTheTotalIsReached() = runBlocking {
        // The trailing lambda is an empty callback.
        val source = PeoplePickerPagingSource(SimpleChurchApi.PermissionFilter.viewMembers, null, null) {}
        // A Refresh with a null key starts at offset 0. A load size of 4 returns the first four of
        // six people, and nextKey 4 is the offset of the next page.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 4, false)) as PagingSource.LoadResult.Page
        assertEquals(4, first.data.size)
        assertEquals(4L, first.nextKey)
        // Appending at offset 4 with size 4 leaves only 6 - 4 = 2 people. The null nextKey then
        // tells Paging that the end has been reached.
        val last = source.load(PagingSource.LoadParams.Append(4L, 4, false)) as PagingSource.LoadResult.Page
        assertEquals(2, last.data.size)
        assertNull(last.nextKey)
    }
}
