/*
 * Tests the signed-in person's profile screen against the stub server, checking each change both
 * in the view model's state and in the server's store. Set-up signs in and then initialises
 * MuxCallProvider, because the profile screens start a directory sync after each change. States
 * are recorded as a list, and one helper waits for the next expected state or an error state.
 * Family creation is driven through its provider directly, with no view model involved.
 */
package mb.android.kits.sccrm.directory

import java.io.File
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.SccrmTestSupport.record
import mb.android.kits.sccrm.awaitData
import mb.android.kits.sccrm.connectivity
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.directory.entities.ProfileVisibility
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.directory.net.request.UID
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.net.MuxCallProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The signed-in person's profile: read, edit, picture, visibility; and creating a family.
 */
@RunWith(RobolectricTestRunner::class)
class EditPersonViewModelTest {

    @Before
    fun setUp() {
        SccrmTestSupport.start()
        // Sign-in must finish before MuxCallProvider.init, which is handed the settings that hold
        // the session.
        SccrmTestSupport.signIn()
        // as the app's start does: the directory sync that the profile screens run after a change
        MuxCallProvider.init(connectivity(), CoreDatabase.database, SccrmSettings.load(SccrmTestSupport.app))
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    /**
     * This waits until the last recorded state is S or one of the two error states, then casts it
     * to S. An error state therefore fails the test with a ClassCastException. Only the last state
     * is checked, so a success that is replaced before a poll is missed.
     */
    private inline fun <reified S : EditPersonViewState> List<EditPersonViewState>.await(): S {
        SccrmTestSupport.awaitUntil(S::class.java.simpleName) {
            lastOrNull().let { it is S || it is EditPersonViewState.ShowError || it is EditPersonViewState.ShowImageError }
        }
        return last() as S
    }

    @Test
    fun readsEditsAndPicturesTheProfileAndSetsItsVisibility() {
        val viewModel = EditPersonViewModel()
        val states = viewModel.viewState.record()
        // Creating the view model loads the profile by itself, so nothing is called before the
        // first await.
        assertEquals("Daniel", states.await<EditPersonViewState.GetPersonCallSuccess>().getPersonResult.fname)

        viewModel.editProfile(EditPersonRequest(userId = 101, fname = "Danny", lname = "Carter",
            mail = "daniel.carter@example.org", phoneCell = "555-201-0101"))
        states.await<EditPersonViewState.EditPersonCallSuccess>()
        // This re-reads uid 101 from the server, so the test checks the stored name and not the
        // view model's copy.
        assertEquals("Danny", GetPersonByUidProvider(connectivity(), 101).awaitData().fname)

        val photo = File.createTempFile("face", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        viewModel.uploadImage(photo, 0, 0, 1, 1, "101")
        states.await<EditPersonViewState.SaveProfilePictureSuccess>()
        // The upload is confirmed by the hasPicture flag on uid 101's record in the store.
        assertTrue(SccrmTestSupport.server.store().find("people", "uid", 101)!!.get("hasPicture").asBoolean)

        viewModel.postVisibilitySettings(101, ProfileVisibility(phoneCell = 0, mail = 2))
        val visibility = states.await<EditPersonViewState.UpdateVisibilitySettingsSuccess>().response.data.visibility!!
        assertEquals(0, visibility.phoneCell)
        assertEquals(2, visibility.mail)
    }

    @Test
    fun createsAFamilyForSomeoneWithoutOneAndKeepsAnExistingOne() {
        // Each call to this lambda sends a fresh create request for uid 101 and returns the fid
        // from the answer.
        val create = { CreateFamilyProvider(connectivity(), CreateFamilyRequest(UID(101))).awaitData().fid }
        // Daniel heads the Carter family already
        assertEquals(1, create())
        // Setting fid to 0 in the store makes Daniel a person without a family, so the second call
        // must create one.
        SccrmTestSupport.server.store().find("people", "uid", 101)!!.addProperty("fid", 0)
        val fid = create()
        assertTrue(fid > 2)
        // The new fid must also be written back to the person's record in the store.
        assertEquals(fid.toLong(), SccrmTestSupport.server.store().find("people", "uid", 101)!!.get("fid").asLong)
    }
}
