/*
 * Shows a check-in QR code built from the code held by QrCodeService and hands off to the badge or
 * people-selection screens. onCreate finishes at once unless the service reports a stored code
 * within its time limit. Otherwise it wires up StationCheckInViewModel, shows any image already
 * saved in the qr_code folder, and renders a fresh 700 by 700 code. That code is saved as the
 * folder's only file and then displayed. The Next button asks the view model what to do next, and
 * its view states either finish this screen or swap to CheckInCompleteActivity.
 */
package com.norrevex.genesisapp.sccrm.qrcode

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProviders
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivitySccrmQrcodeBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.checkin.CheckInCompleteActivity
import com.norrevex.genesisapp.sccrm.checkin.PeopleSelectActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import java.io.File
import java.io.FileOutputStream
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel
import mb.android.kits.sccrm.checkin.viewStates.StationsViewState
import mb.android.kits.sccrm.service.QrCodeService
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.image.ImageType
import org.threeten.bp.Instant

class QRCodeActivity :
    GenesisBaseActivity(),
    GestureDetector.OnGestureListener {

    /**
     * Used both as the log tag in showError and as the screen name sent by trackScreenView.
     */
    var SCREEN_NAME = "SCCRM - Checkin QR Code"

    private var mDetector: GestureDetector? = null
    private var binding: ActivitySccrmQrcodeBinding? = null
    private lateinit var viewModel: StationCheckInViewModel

    /**
     * Must run before the Next button's listener is set, because that listener uses the lateinit
     * viewModel; the observer is bound to this activity's lifecycle.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this)[StationCheckInViewModel::class.java]
        viewModel.stationsViewState.observe(
            this
        ) { newState: StationsViewState -> viewStateChanged(newState) }
    }

    /**
     * Only the message is logged; unAuthenticated is passed on to the inherited
     * handleAuthenticatedResponse.
     */
    private fun showError(message: String, unAuthenticated: Boolean) {
        Log.d(SCREEN_NAME, "Error in response")
        Logging.i("Error message: $message")

        handleAuthenticatedResponse(unAuthenticated)
    }




    /**
     * Finishing after the start keeps this QR screen out of the back stack.
     */
    protected fun showBadgeScreen() {
        startActivity(Intent(this, CheckInCompleteActivity::class.java))
        finish()
    }

    /**
     * In-progress and stations-returned states change nothing here; a QR-code state closes this
     * screen, a badge state swaps to the badge screen, and any other state also finishes.
     */
    private fun viewStateChanged(newState: StationsViewState) {
        when (newState) {
            is StationsViewState.StationsRetrieveInProgress -> {
            }
            is StationsViewState.ShowError -> showError(
                newState.message,
                newState.authFailure
            )
            is StationsViewState.StationsReturned -> {
            }
            is StationsViewState.LoadQRCodeScreen -> {
                closeScreen()
            }
            is StationsViewState.LoadBadgeScreen -> {

                showBadgeScreen()
            }
            else -> finish()
        }
    }

    private fun closeScreen() {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySccrmQrcodeBinding.inflate(LayoutInflater.from(this)).apply { setContentView(this.root) }

        val qrCodeService = QrCodeService()
        // With no stored code inside the time limit there is nothing to show, so the activity
        // finishes before any view model or image work.
        if (!qrCodeService.hasStoredCodeWithinTimeLimit()) {
            finish()
            return
        }
        setupViewModel()
        // The saved image appears first and is then replaced by the code that createSampleQRCode
        // generates.
        showSampleCode()
        createSampleQRCode()
        themeUI()
        demoAppSetup()
        binding?.nextBtn?.setOnClickListener{  viewModel.handleActiveQRCodeOrActiveCheckedIns() }
        binding?.editSelections?.setOnClickListener{ showPeopleSelectCheckin() }
    }

    /**
     * With no current station nothing is started, but this screen still finishes.
     */
    private fun showPeopleSelectCheckin() {
        val intent = Intent(this, PeopleSelectActivity::class.java)
        intent.putExtra(NAVIGATED_FROM_QR_CODE_SCREEN, true)
        val station = CurrentCheckinManager.station
        if (station != null) {
            intent.putExtra("com.norrevex.genesisapp.sccrm.Station", station)
            startActivityForResult(intent, checkInRequestCode)
        }
        finish()
    }

    private fun themeUI() {
        if (Config.themeColors.isLightTheme) {
            binding?.layoutParent?.setBackgroundColor(Color.WHITE)
        } else {
            binding?.layoutParent?.setBackgroundColor(Config.themeColors.backgroundColor)
        }

        binding?.qrtitle?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.qrdescription?.setTextColor(Config.themeColors.secondaryTextColor)
        binding?.nextBtn?.setTextColor(Config.themeColors.textColor)
        binding?.editSelections?.setTextColor(Config.themeColors.actionColor)
    }

    private fun showSampleCode() {
        // Built the same way as in saveImage, so this reads the very folder that saveImage writes.
        val directory = filesDir.toString() + QR_CODE_IMAGE_PATH
        val f = File(directory)

        // A missing folder shows nothing; with several files each is decoded in turn, and the last
        // one listed stays on screen.
        if (f.isDirectory) {
            val files = f.listFiles()

            for (file in files) {
                val bitmap = BitmapFactory.decodeFile(file.path)
                binding?.qrCodeImage?.setImageBitmap(bitmap)
            }

        }
    }

    /**
     * The bitmap is saved before it is shown, so the file on disk matches the displayed code.
     */
    private fun createSampleQRCode() {
        val qrCode = QRCode.from(scannableCode())
            .to(ImageType.JPG)
            .withSize(700, 700)
            .bitmap()
        saveImage(qrCode)
        binding?.qrCodeImage?.setImageBitmap(qrCode)
    }

    /**
     * For a stored code such as ABC123, the encoded text is qr_checkin:ABC123.
     */
    private fun scannableCode(): String {
        val codeFromSharedPreferences: String = QrCodeService().codeFromSharedPrefs

        return "qr_checkin:$codeFromSharedPreferences"
    }

    /**
     * Empties the folder before writing, so it ends up holding a single image named after the
     * current epoch second.
     */
    private fun saveImage(qrCodeImage: Bitmap) {
        val directory = filesDir.toString() + QR_CODE_IMAGE_PATH
        val f = File(directory)

        if (f.isDirectory) {
            val files = f.listFiles()

            for (file in files) {
                deleteAnyPreexistingImages(file)
            }
        }

        val unixTime = Instant.now().epochSecond

        // Creates the folder when it is absent; if the folder already exists this does nothing.
        f.mkdir()

        val file = File(directory,unixTime.toString())

        // use closes the stream even if compress throws; the quality value 100 has no effect on
        // lossless PNG.
        FileOutputStream(file).use { fOutputStream ->
            qrCodeImage.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream)

            fOutputStream.flush()
        }
    }

    /**
     * Children are deleted before the entry itself, because File.delete fails on a directory that
     * is not empty.
     */
    private fun deleteAnyPreexistingImages(fileDirectory: File) {
        if (fileDirectory.isDirectory) {
            for (child in fileDirectory.listFiles()) {
                deleteAnyPreexistingImages(child)
            }
        }

        fileDirectory.delete()
    }

    companion object {
        const val QR_CODE_IMAGE_PATH = "qr_code"
        const val NAVIGATED_FROM_QR_CODE_SCREEN = "CAME_FROM_QR_CODE_SCREEN"
    }

    /**
     * Analytics run on every resume, not only the first time the screen is shown.
     */
    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
    }

    /**
     * Any exception from analytics is logged and swallowed, so it cannot break the resume.
     */
    private fun logAnalyticsForScreen() {
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_QRCODE)
            trackScreenView(SCREEN_NAME)
        } catch (ex: Exception) {
            Logging.logException(ex)
        }
    }

    //region GestureDetector overrides
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * These gesture callbacks take no action and return false, so no gesture is reported as
     * handled.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    //endregion

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    internal fun demoAppSetup() {
    }
}
