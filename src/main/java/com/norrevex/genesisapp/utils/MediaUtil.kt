package com.norrevex.genesisapp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

object MediaUtil {
    /**
     * A chooser to pick a photo from the gallery, offering the camera apps too; a photo taken is
     * written to outputUri.
     */
    fun getPickImageChooserIntent(context: Context, outputUri: Uri): Intent {
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val cameraIntents = context.packageManager.queryIntentActivities(camera, 0).map { info ->
            Intent(camera)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        return Intent.createChooser(gallery, null)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())
    }
}
