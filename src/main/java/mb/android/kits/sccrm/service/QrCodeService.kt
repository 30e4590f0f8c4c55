package mb.android.kits.sccrm.service

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import net.glxn.qrgen.android.QRCode
import net.glxn.qrgen.core.image.ImageType
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

private const val sharedPrefsFileName = "mb.android.kits.sccrm.qrcode.storeselfcheckin"
private const val sharedPrefsKeyCode = "PREF_CODE"
private const val sharedPrefsTime = "PREF_TIME_STORED"

/**
 * A service for storing and saving the QR Code in the app to display to the user
 */
class QrCodeService {

    @set:Inject
    lateinit var context: Application

    init {
        // Injection must finish before context is read by any member.
        SimpleChurchApplication.netComponent.inject(this)
    }

    /**
     * Checks whether a saved QR Code was stored within the last 90 minutes
     */
    fun hasStoredCodeWithinTimeLimit(): Boolean =
        Instant.ofEpochSecond(timeStoredFromSharedPrefs).plus(90L, ChronoUnit.MINUTES) > Instant.now()

    /**
     * Checks whether the SP/QR Code exists in the app at all
     */
    fun hasStoredCode() = codeFromSharedPrefs.isNotEmpty()

    /**
     * Gets and returns the string code need to generate the QR Code
     */
    val codeFromSharedPrefs: String
        get() {
            // Reading an expired code wipes the whole preferences file, so a stale code always
            // reads as empty.
            return if (hasStoredCodeWithinTimeLimit()) {
                context.getSharedPreferences(sharedPrefsFileName, MODE_PRIVATE)
                    .getString(sharedPrefsKeyCode, "") ?: ""
            } else {
                clearCodeSharedPrefs()
                ""
            }
        }


    /**
     * Get the Instant the QR Code String was stored in shared prefs
     */
    val timeStoredFromSharedPrefs: Long
        get() {
            // Defaults to 0 when nothing was saved, which the 90 minute check treats as long
            // expired.
            return context.getSharedPreferences(sharedPrefsFileName, MODE_PRIVATE)
                    .getLong(sharedPrefsTime, 0L)
        }

    /**
     * Save a string based QR Code in the app
     * @param code the serialized code to store into shared prefs
     */
    fun saveCodeToSharedPrefs(code: String) {
        val editor = context
                .getSharedPreferences(sharedPrefsFileName, MODE_PRIVATE)
                .edit()
        // Time and code are written in one synchronous commit, so the timestamp always matches the
        // code. The time is in epoch seconds.
        editor.putLong(sharedPrefsTime, Instant.now().epochSecond)
            .putString(sharedPrefsKeyCode, code)
            .commit()
    }

    /**
     * Clear the QR Code saved in SP
     */
    fun clearCodeSharedPrefs() {
        context.getSharedPreferences(sharedPrefsFileName, MODE_PRIVATE)
            .edit()
                .clear()
            .apply()
    }

    /**
     * Returns the first stored QR Code image that is younger than 90 minutes,
     * deleting expired ones along the way
     */
    fun getQrCodeImageCodeOrNull(): Bitmap? {
        val imageFolder = folder
        if (imageFolder.isDirectory) {
            // Each file name must be a whole number of epoch seconds, as written by saveImage;
            // toLong throws on any other name.
            imageFolder.listFiles().forEach { f ->
                val creationTime = Instant.ofEpochSecond(f.name.toLong())
                // A file named 1000 stays valid until second 6400, which is 90 minutes or 5400
                // seconds later.
                if (creationTime.plus(90L, ChronoUnit.MINUTES) > Instant.now()) {
                    return BitmapFactory.decodeFile(f.path)
                }
                // Only files listed before the first valid one are deleted; files after it are
                // left alone.
                deleteAnyPreexistingImages(f)
            }
        }
        return null
    }

    private val folder: File
        get() {
            // No separator is inserted. This must stay identical to the path built in saveImage.
            val path = context.filesDir.toString() + QR_CODE_IMAGE_PATH
            return File(path)
        }

    /**
     * Create and store the QR Code Image from the string code provided
     * @param qrCodeMessage The string to encode into the [Bitmap]
     */
    fun createAndStoreQrCodeImage(qrCodeMessage: String) : Bitmap {
        // The image is requested as JPG at 400 by 400 but saved as PNG.
        val image = QRCode
            .from(qrCodeMessage)
            .to(ImageType.JPG)
            .withSize(400,400)
            .bitmap()!!
        saveImage(image)
        return image
    }

    /**
     * Save the QR Code Image to internal storage
     */
    private fun saveImage(qrCodeImage: Bitmap) {
        val directory = context.filesDir.toString() + QR_CODE_IMAGE_PATH
        val epocSeconds = Instant.now().epochSecond
        File(directory).mkdir()
        // Two saves within the same second write to the same file, and the later save replaces the
        // earlier one.
        val file = File(directory, epocSeconds.toString())
        FileOutputStream(file).use { fileOutputStream ->
            qrCodeImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
    }

    /**
     * Deletes depth first, so a directory is emptied before its own delete. The default removes
     * the whole image folder.
     */
    fun deleteAnyPreexistingImages(file: File = folder) {
        if (file.isDirectory) {
            file.listFiles().forEach { f -> deleteAnyPreexistingImages(f) }
        }
        file.delete()
    }

    companion object {
        const val QR_CODE_IMAGE_PATH = "qr_code"
    }
}
