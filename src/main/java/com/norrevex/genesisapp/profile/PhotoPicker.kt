/*
 * Runs the profile photo flow in three steps. It checks camera permission, opens an image chooser
 * that can also take a camera photo, and sends the chosen image to a square crop screen. It then
 * saves a compressed JPEG of the cropped image on a background thread and passes it to a
 * caller-supplied listener. The host activity or fragment must forward its permission and activity
 * results to onRequestPermissionsResult and onActivityResult, where request codes 254, 903 and 203
 * link each step to the next. Camera photos go to a fixed file in the app's external pictures
 * directory, and failures show a toast and are logged.
 */
package com.norrevex.genesisapp.profile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_BUNDLE
import com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_OPTIONS
import com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_RESULT
import com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_SOURCE
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageOptions
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.utils.ImageRotationUtil
import com.norrevex.genesisapp.utils.MediaUtil
import com.norrevex.genesisapp.utils.startActivityWithResult
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PhotoPicker {
    /**
     * Holds what the listener receives: the compressed JPEG file, the cropped image Uri, and the
     * crop rectangle in the unrotated image's coordinates. The rectangle stays empty when the crop
     * result has fewer than two crop points.
     */
    data class PhotoUploadData(
        val compressedFile: File,
        val croppedUri: Uri,
        val croppedBounds: Rect,
    )

    private val fileName = "profilephoto"
    private val fileExt = "jpg"
    /**
     * The camera writes to this name, and getPhotoFile rebuilds the same name to find that photo
     * again, so the two must stay in sync. The compressed name differs, so compressing never
     * overwrites the camera capture.
     */
    private val fullFileName = "$fileName.$fileExt"
    private val fullCompressedFileName = "$fileName-compressed.$fileExt"

    /** Temp Uri of image before cropping */
    private var uncroppedImageUri: Uri? = null

    /**
     * Without camera permission it only requests it under code 254 and returns;
     * onRequestPermissionsResult then calls show again once permission is granted. The
     * FileProvider authority is the package name plus ".fileprovider" and has to match the
     * provider declared for the app.
     */
    fun show(
        activity: Activity,
        fragment: Fragment? = null
    ) {
        val context: Context = activity
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (fragment != null) // Fragments provide the permission callback so we have to request from it
                fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), 254)
            else // Activities can do it themselves
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 254)
            return
        }
        // This is the same path getPhotoFile returns, so the 903 result can find the camera photo
        // when the camera returns no data Uri.
        val uploadFile = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fullFileName)
        val photoURI = FileProvider.getUriForFile(context, activity.packageName + ".fileprovider", uploadFile)
        val chooser = MediaUtil.getPickImageChooserIntent(context, photoURI)
        // Image provided by android camera
        chooser.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        // Pick image request
        fragment.startActivityWithResult(activity, chooser, 903)
    }

    /**
     * Only code 254 is handled and other codes are ignored. Only grantResults[0] is checked
     * because CAMERA is the single permission requested.
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        fragment: Fragment? = null,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // If Permission is granted, retry now.
            254 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    show(activity, fragment)

                // If permission is denied, warn user to go to settings to turn on permission.
                else
                    MaterialDialog.Builder(activity)
                        .title(R.string.camera_permission_denied_title)
                        .positiveText(R.string.action_settings)
                        .content(R.string.camera_permission_denied_message_profile)
                        .onPositive { _, _ ->
                            openSettings(
                                activity
                            )
                        }
                        .show()
        }
    }

    /**
     * Returns true when it consumed the request code so the caller can skip its own handling. A
     * 903 result that is not RESULT_OK falls through the when and returns false. Every 203 result
     * returns true.
     */
    fun onActivityResult(
        activity: Activity,
        fragment: Fragment? = null,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
        uploadDataListener: (PhotoUploadData) -> Unit,
    ): Boolean {
        when (requestCode) {
            // Pick image request
            903 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A result with no data Uri counts as a camera capture, and the Uri is rebuilt
                    // for the file passed as EXTRA_OUTPUT in show.
                    uncroppedImageUri = getPickImageResultUri(intent)
                    val cropIntent = Intent(activity, CropImageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable(CROP_IMAGE_EXTRA_SOURCE, uncroppedImageUri)
                    val options = CropImageOptions()
                    options.aspectRatioX = 1
                    options.aspectRatioY = 1
                    // A fixed 1:1 ratio keeps the crop square.
                    options.fixAspectRatio = true
                    bundle.putParcelable(CROP_IMAGE_EXTRA_OPTIONS, options)
                    cropIntent.putExtra(CROP_IMAGE_EXTRA_BUNDLE, bundle)
                    // Crop image request
                    fragment.startActivityWithResult(activity, cropIntent, 203)
                    return true
                }
            }

            // Crop image request
            203 -> {
                val result: CropImage.ActivityResult? = if (intent != null) intent.getParcelableExtra<CropImage.ActivityResult>(CROP_IMAGE_EXTRA_RESULT) else null
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Get crop bounds relative to the image's original rotation.
                        val originalBounds = result?.wholeImageRect
                        val rawBounds = result?.cropRect
                        val uri = result?.uriContent
                        // A missing result or missing field is reported as a generic photo error,
                        // and the request still counts as handled.
                        if (result == null || originalBounds == null || rawBounds == null || uri == null) {
                            handlePhotoError(null)
                            return true
                        }
                        // If cropPoints has fewer than two values, cropBounds stays 0,0,0,0 and is
                        // passed on like that.
                        val cropBounds = Rect()
                        if (result.cropPoints.size > 1) {
                            // cropPoints is read as x,y pairs, so indexes 0 and 1 are one corner
                            // and index 6 is the x of another. Example for rotation 180:
                            // originalBounds.right 1200 and cropPoints[6] 900 give left 300.
                            // originalBounds.bottom 1000 and cropPoints[1] 700 give top 300.
                            cropBounds.left = when (result.rotation) {
                                90 -> originalBounds.bottom - result.cropPoints[1].toInt()
                                180 -> originalBounds.right - result.cropPoints[6].toInt()
                                270 -> result.cropPoints[1].toInt()
                                else -> result.cropPoints[0].toInt() // Original rotation
                            }
                            cropBounds.top = when (result.rotation) {
                                90 -> result.cropPoints[0].toInt()
                                180 -> originalBounds.bottom - result.cropPoints[1].toInt()
                                270 -> originalBounds.right - result.cropPoints[0].toInt()
                                else -> result.cropPoints[1].toInt() // Original rotation
                            }
                            // Maps the crop back into the unrotated image's coordinates, with
                            // width and height swapped for 90 and 270. Example: rotation 90,
                            // originalBounds.bottom 1000, cropPoints[0]=50, cropPoints[1]=200,
                            // rawBounds 300x400 gives left 800, top 50, bottom 350, right 1200.
                            cropBounds.bottom = cropBounds.top + (if (result.rotation == 90 || result.rotation == 270) rawBounds.width() else rawBounds.height())
                            cropBounds.right = cropBounds.left + (if (result.rotation == 90 || result.rotation == 270) rawBounds.height() else rawBounds.width())
                        }
                        // Each crop overwrites this same file.
                        val file = File(GenesisAppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fullCompressedFileName)

                        // PERFORM FILE IO OFF THE MAIN THREAD
                        CoroutineScope(Dispatchers.IO).launch {
                            // The rotated bitmap is written at JPEG quality 50. The listener and
                            // any error from rotation, compression or writing are both delivered
                            // on the main thread, so callers can touch UI in either case.
                            try {
                                // Save compressed image and pass it to the listener
                                FileOutputStream(file).use { out ->
                                    ImageRotationUtil.rotate(uri)?.compress(
                                        Bitmap.CompressFormat.JPEG, 50,
                                        out
                                    )
                                }
                                withContext(Dispatchers.Main) {
                                    uploadDataListener(
                                        PhotoUploadData(
                                            compressedFile = file,
                                            croppedUri = uri,
                                            croppedBounds = cropBounds
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                withContext(Dispatchers.Main) {
                                    handlePhotoError(e)
                                }
                            }
                        }
                        return true
                    }
                    // Crop errors use the library's error code. A cancelled crop matches neither
                    // branch and is consumed silently at the return below.
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        handlePhotoError(RuntimeException("There was an error while cropping the image."))
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Shows the generic photo-picker message whatever the error is. A null error is logged as a
     * RuntimeException that carries that message.
     */
    internal fun handlePhotoError(error: Throwable?) {
        handleError(GenesisAppApplication.getInstance().getString(R.string.errorPhotoPicker), error)
    }

    /**
     * A null intent and a null data Uri both take the camera path, so the non-null assertions only
     * run when data.data is present.
     */
    private fun getPickImageResultUri(data: Intent?): Uri {
        val isCamera = data?.data == null
        return if (isCamera) FileProvider.getUriForFile(
            GenesisAppApplication.getInstance(),
            GenesisAppApplication.getInstance().packageName + ".fileprovider",
            getPhotoFile()
        ) else data!!.data!!
    }

    private fun getPhotoFile(): File {
        return File(GenesisAppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$fileName.$fileExt")
    }

    /**
     * Opens this app's details page in system settings, where the user can turn on the denied
     * camera permission. The Uri uses the package scheme.
     */
    private fun openSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", GenesisAppApplication.getInstance().packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }

    /**
     * The toast appears only when a message is given, but something is always logged. A null error
     * is replaced by a RuntimeException that carries the message, or empty text when the message
     * is also null.
     */
    private fun handleError(
        message: String? = null,
        error: Throwable? = null
    ) {
        if (message != null)
            Toast.makeText(GenesisAppApplication.getInstance(), message, Toast.LENGTH_LONG).show()
        Logging.logException(error ?: RuntimeException(message ?: ""))
    }
}
