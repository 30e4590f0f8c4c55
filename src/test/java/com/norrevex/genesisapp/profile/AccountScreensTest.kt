/*
 * Robolectric tests for the legacy giving-account sign-in, sign-up and payment screens, and for
 * the CRM profile edit, profile visibility, logout, payment and delete-account screens, all run
 * against the stub server. There is no @Before. Each test calls ProfileTestSupport.start in its
 * own mode: crmChurch = false blanks the CRM subdomain in the stored configs so the app uses
 * legacy giving accounts, and crmSignedIn = true signs in the seeded CRM administrator. Taps go
 * through click, which idles the main looper. Screens that an activity starts are taken with
 * started and launched by hand with that intent. Results are checked in the stub store's people,
 * etAccounts and deleteRequests records.
 */
package com.norrevex.genesisapp.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.canhub.cropper.CropImage
import com.norrevex.fmskit.models.PaymentMethod
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.profile.ProfileTestSupport.app
import com.norrevex.genesisapp.profile.ProfileTestSupport.await
import com.norrevex.genesisapp.profile.ProfileTestSupport.click
import com.norrevex.genesisapp.profile.ProfileTestSupport.launch
import com.norrevex.genesisapp.profile.ProfileTestSupport.started
import com.norrevex.genesisapp.profile.ProfileTestSupport.store
import com.norrevex.genesisapp.sccrm.signin.ProfileVisibilityActivity
import com.norrevex.genesisapp.services.LoginService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.services.handlers.ResponseHandler
import com.norrevex.genesisapp.models.login.User
import java.io.File
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel
import mb.android.kits.sccrm.session.SessionUser
import okhttp3.Call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The legacy account, profile, payment and delete-account screens. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    /**
     * Stops the stub server that each test's own start call brought up.
     */
    @After
    fun tearDown() = ProfileTestSupport.stop()

    /**
     * Sets the text directly. No key events are sent.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * Gives null when no record has this uid, so callers use !!.
     */
    private fun person(uid: Long) = store.find("people", "uid", uid)

    /** Signs in the seeded giving account as the legacy sign-in screen does. */
    private fun legacySignIn() {
        // The handler sets user on success. await returns only once it is non-null.
        var user: User? = null
        // The church id comes from the loaded project config, so start must run before this.
        LoginService.load(app).authenticate("grace.lee@example.org", "Giving#2024", Config.projectConfig.settings.app.etChurchId,
            object : ResponseHandler<User>() {
                override fun onSuccess(response: User) { user = response }
                // If a failure arrives, user stays null and the await below fails on timeout.
                override fun onRequestFailure(call: Call?, error: Exception?) {}
                override fun onResponseFailure(message: String?, error: Exception?) {}
            })
        // A null result from the lambda keeps await looping.
        await("the legacy sign-in") { user }
    }

    @Test
    fun legacySignInRefusesABadEmailThenSignsIn() {
        // Legacy mode: the stored config names no CRM, and everyone starts signed out.
        ProfileTestSupport.start(crmChurch = false)
        val signIn = launch(SignInActivity::class.java)
        type(signIn, R.id.emailTextInputEditText, "grace.lee")
        type(signIn, R.id.passwordTextInputEditText, "Giving#2024")
        click(signIn, R.id.signInButton)
        // An address without a domain fails the email check. The error is set on the field itself,
        // and sign-in doesn't go ahead.
        assertEquals(signIn.getString(R.string.error_email_required), signIn.findViewById<EditText>(R.id.emailTextInputEditText).error)

        type(signIn, R.id.emailTextInputEditText, "grace.lee@example.org")
        click(signIn, R.id.signInButton)
        // On success the screen finishes with RESULT_OK, and the session reports a signed-in user.
        await("the signed-in result") { signIn.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertTrue(UserSession.load(app).isLoggedIn)
    }

    @Test
    fun legacyPasswordResetAndSignUp() {
        ProfileTestSupport.start(crmChurch = false)
        val signIn = launch(SignInActivity::class.java)
        click(signIn, R.id.forgotPassword)
        // The forgot-password link opens a MaterialDialog, which is taken as the most recent
        // dialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.view.findViewById<EditText>(R.id.txtEmailAddress).setText("grace.lee@example.org")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // The success text becomes visible only once the server has answered the reset request.
        await("the reset answer") { dialog.view.findViewById<View>(R.id.txtSuccess).visibility == View.VISIBLE }

        val signUp = launch(SignUpActivity::class.java)
        // The confirmation password is a shorter prefix of the password, so the first submit must
        // fail the match check.
        listOf(R.id.firstNameEditText to "Noah", R.id.lastNameEditText to "Brooks", R.id.addressEditText to "3 Elm Court",
            R.id.zipcodeEditText to "62704", R.id.emailEditText to "noah.brooks@example.org", R.id.passwordEditText to "Welcome#2025",
            R.id.cPasswordEditText to "Welcome#20", R.id.pinEditText to "1234", R.id.cPinEditText to "1234")
            .forEach { (id, text) -> type(signUp, id, text) }
        click(signUp, R.id.submitButton)
        // The mismatch is shown as a toast, and the screen stays open.
        assertEquals(signUp.getString(R.string.account_creation_passwords_do_not_match), ShadowToast.getTextOfLatestToast())

        type(signUp, R.id.cPasswordEditText, "Welcome#2025")
        click(signUp, R.id.submitButton)
        await("the new account") { signUp.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).resultCode)
        // The new legacy account is found in the store's etAccounts collection by its email.
        assertTrue(store.items("etAccounts").any { it.get("email").asString == "noah.brooks@example.org" })
    }

    /** Under native graphics, as the app runs here: the photo is read through a file descriptor. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun profileEditWithPhoto() {
        // A CRM church with the administrator signed in, whose store uid is 101.
        ProfileTestSupport.start(crmSignedIn = true)
        val profile = launch(ProfileActivity::class.java)
        click(profile, R.id.editProfileImageButton)
        // The edit intent is caught and launched by hand, so its extras reach the edit screen.
        val editIntent = started(profile, "the profile edit screen")
        assertEquals(ProfileSCCRMActivity::class.java.name, editIntent.component?.className)

        val edit = launch(ProfileSCCRMActivity::class.java, editIntent)
        // Waits until the person is loaded into the form, so the save below sends the loaded
        // record.
        await("the loaded person") { edit.findViewById<EditText>(R.id.firstNameInput).text.toString() == "Daniel" }
        // The camera permission is granted before the photo button is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(edit, R.id.photoAdd)
        // Taps on the photo button start a picker for a result, and its intent is answered with a
        // file Uri.
        val pick = shadowOf(edit).nextStartedActivityForResult
        // Sixty-four zero bytes stand in for the picked file. Only its Uri is passed on.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(64)) }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Answering the picker starts the cropper, and that request is answered next.
        val crop = shadowOf(edit).nextStartedActivityForResult
        // The cropper hands back a content Uri of its cached JPEG.
        val cropped = Uri.parse("content://com.canhub.cropper.test/cropped.jpg")
        // A real 100 by 100 JPEG at quality 90, encoded through native graphics, for the content
        // Uri to serve.
        val jpeg = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // The stream is registered on both the application's and the activity's content resolvers,
        // so either one can open the cropped Uri.
        listOf(app, edit).forEach { shadowOf(it.contentResolver).registerInputStreamSupplier(cropped) { jpeg.inputStream() } }
        // The cropper result carries the picked file's Uri and the registered content Uri of the
        // cropped JPEG.
        val result = CropImage.ActivityResult(Uri.fromFile(picked), cropped, null, floatArrayOf(0f, 0f, 100f, 0f, 100f, 100f, 0f, 100f),
            Rect(0, 0, 100, 100), 0, Rect(0, 0, 200, 200), 1)
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        val viewModel = ViewModelProvider(edit)[EditPersonViewModel::class.java]
        // The view model's photo value becomes non-null once the cropped image has been read.
        await("the cropped photo") { viewModel.photo.value }

        type(edit, R.id.preferredNameInput, "Danny")
        click(edit, R.id.nextBtn)
        await("the saved profile") { edit.isFinishing }
        assertEquals("Danny", person(101)!!.get("preferredName").asString)
        // The photo upload is awaited on its own, because the hasPicture flag can be set after the
        // name is stored.
        await("the uploaded photo") { person(101)!!.get("hasPicture").asBoolean }
    }

    @Test
    fun profileVisibilityOfSelfAndFamilyMember() {
        ProfileTestSupport.start(crmSignedIn = true)
        val screen = launch(ProfileVisibilityActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.profileList)
        // takeIf turns an empty adapter into null, so await keeps waiting until rows exist.
        await("the visibility rows") { list.adapter?.itemCount?.takeIf { it > 0 } }
        // measure(0, 0) passes unspecified specs. The layout then gives the list a size, so view
        // holders are created.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Flips the directory toggle on the first row before saving.
        row.findViewById<View>(R.id.iconDirectoryToggle).performClick()
        click(screen, R.id.save)
        await("the saved visibility") { screen.isFinishing }
        assertEquals(screen.getString(R.string.profileVisibilitySaveSuccess), ShadowToast.getTextOfLatestToast())

        val again = launch(ProfileVisibilityActivity::class.java)
        // The profile-type control becomes visible once a family is known, and it opens the member
        // sheet.
        await("the family picker") { again.findViewById<View>(R.id.profileTypeChange).visibility == View.VISIBLE }
        click(again, R.id.profileTypeChange)
        // single() fails the test unless exactly one family-details sheet is showing.
        val sheet = again.supportFragmentManager.fragments.filterIsInstance<com.norrevex.genesisapp.sccrm.signin.FamilyDetailsDialogFragment>().single()
        val members = sheet.requireView().findViewById<RecyclerView>(R.id.familyMembersList)
        members.measure(0, 0); members.layout(0, 0, 1000, 2000)
        members.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Choosing a member dismisses the sheet and fills in the profile type for that member.
        await("the family member's details") { again.findViewById<TextView>(R.id.profileType).text.isNotEmpty() && !sheet.isAdded }
    }

    @Test
    fun logOut() {
        ProfileTestSupport.start(crmSignedIn = true)
        val profile = launch(ProfileActivity::class.java)
        click(profile, R.id.profileLogout)
        // Logout finishes the screen during the click's looper idle, with no await needed.
        assertTrue(profile.isFinishing)
        assertFalse(SessionUser.loggedIn())
    }

    @Test
    fun paymentMethodsAddEditRemove() {
        ProfileTestSupport.start(crmChurch = false)
        // The session needs a giving sign-in before the payment screen is launched.
        legacySignIn()
        // These lambdas read the store again on every call, so each count is current.
        val account = { store.items("etAccounts").first { it.get("email").asString == "grace.lee@example.org" } }
        val methods = { account().getAsJsonArray("paymentMethods") }
        val payments = launch(PaymentActivity::class.java)
        val list = payments.findViewById<RecyclerView>(R.id.methodsList)
        await("the payment methods") { list.adapter?.itemCount?.takeIf { it >= 4 } }

        // The church takes cards and bank accounts: Add asks which, and "Credit Card" (the first) opens the card form.
        val add = addPaymentMethod(payments, list) {
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        }
        type(add, R.id.txtAccountNumber, "1234")
        click(add, R.id.submitButton)
        assertEquals("Card number is not valid", ShadowToast.getTextOfLatestToast())
        type(add, R.id.txtAccountNumber, "5555555555554444")
        // Index 2 of the expiry-year spinner; the inline note says it expires in two years.
        add.findViewById<android.widget.Spinner>(R.id.spinExpYear).setSelection(2) // expires in two years
        click(add, R.id.submitButton)
        await("the added card") { add.isFinishing }
        // Adding one method to the account's seeded methods gives three.
        assertEquals(3, methods().size())
        // An American Express number starting 34 (15 digits) is a valid card too.
        val amex = addPaymentMethod(payments, list) {
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        }
        type(amex, R.id.txtAccountNumber, "343434343434343")
        amex.findViewById<android.widget.Spinner>(R.id.spinExpYear).setSelection(2)
        click(amex, R.id.submitButton)
        await("the added American Express card") { amex.isFinishing }
        assertEquals(4, methods().size())

        // Uses the session's cached methods if there are any. Otherwise it parses the stored JSON
        // into PaymentMethod objects.
        val stored = UserSession.load(app).paymentMethods.ifEmpty { null }
            ?: methods().map { PaymentMethod.fromJSON(it.toString()) }
        val ach = stored.first { it.paymentType == KitUtils.PaymentType.ACH }
        // Starts the details screen from the payment screen, and started then catches that intent.
        PaymentMethodDetailsActivity.launch(payments, ach)
        val edit = launch(PaymentMethodDetailsActivity::class.java, started(payments, "the edit screen"))
        type(edit, R.id.txtAccountNumber, "987654321")
        type(edit, R.id.txtRouting, "071000013")
        click(edit, R.id.submitButton)
        await("the edited account") { edit.isFinishing }

        val before = methods().size()
        // Removal needs the confirmation dialog's positive button before the method is deleted.
        payments.confirmPaymentMethodRemoval(0)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Waits until the stored method count is one below its value before the removal.
        await("the removed method") { methods().size() == before - 1 }
    }

    /** Taps the list's Add button, [choose]s the type if asked, and opens the form the payment screen starts. */
    private fun addPaymentMethod(payments: PaymentActivity, list: RecyclerView, choose: () -> Unit = {}): PaymentMethodDetailsActivity {
        PagesTestSupport.listTexts(list)
        list.findViewById<View>(R.id.addMethodButton).performClick()
        // choose runs between the tap and the capture, so any type dialog is answered before the
        // form starts.
        choose()
        return launch(PaymentMethodDetailsActivity::class.java, started(payments, "the payment method form"))
    }

    @Test
    fun crmUserAddsAndRemovesPaymentMethods() {
        ProfileTestSupport.start(crmSignedIn = true)
        val profile = launch(ProfileActivity::class.java)
        // Waits for the giving token that the CRM sign-in obtains. Without it the payment screen
        // has no account.
        await("the giving sign-in") { UserSession.load(app).etToken }
        click(profile, R.id.editPaymentMethods)
        val payments = launch(PaymentActivity::class.java, started(profile, "the payment screen"))
        val list = payments.findViewById<RecyclerView>(R.id.methodsList)
        await("the payment methods") { list.adapter?.itemCount?.takeIf { it >= 3 } }
        val methods = { store.items("etAccounts").first { it.get("email").asString == "daniel.carter@example.org" }.getAsJsonArray("paymentMethods") }

        // Daniel's church takes cards only: Add opens the card form.
        val add = addPaymentMethod(payments, list)
        type(add, R.id.txtAccountNumber, "5555555555554444")
        add.findViewById<android.widget.Spinner>(R.id.spinExpYear).setSelection(2)
        click(add, R.id.submitButton)
        // A single card added to one seeded method brings the count to two.
        await("the added card") { methods().size() == 2 }

        payments.confirmPaymentMethodRemoval(0)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        await("the removed method") { methods().size() == 1 }
    }

    @Test
    fun deleteAccountRequestReachesTheServer() {
        ProfileTestSupport.start(crmSignedIn = true)
        val screen = launch(DeleteAccountActivity::class.java)
        click(screen, R.id.deleteAccountConfirm)
        // Confirming starts the processing screen, which sends the request.
        assertEquals(DeleteAccountProcessingActivity::class.java.name, started(screen, "the processing screen").component?.className)
        // await returns the first stored delete request once it arrives.
        val request = await("the delete request") { store.items("deleteRequests").firstOrNull() }
        // The request carries the signed-in user's uid, 101, as a string.
        assertEquals("101", request.get("SCCRMUid").asString)
        assertNotNull(request.get("OrganizationId"))
    }
}
