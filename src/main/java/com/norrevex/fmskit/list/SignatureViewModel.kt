package com.norrevex.fmskit.list

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norrevex.FmsApplication
import com.norrevex.fmskit.network.CallState
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.utils.SingleObserverTransientLiveEvent
import java.io.ByteArrayOutputStream

/**
 * Signatures of a form: the drawn one handed over by SignatureFragment (itemSelectedEvent), and
 * the upload of a signature image to the form's upload URL (uploadEvent: Loading, then Success with
 * the stored file's URL, or Error).
 */
class SignatureViewModel : ViewModel() {
    private var uploadUrl: String? = null

    private val mutableItemSelectedEvent = SingleObserverTransientLiveEvent<Bitmap>()
    val itemSelectedEvent: LiveData<Bitmap> get() = mutableItemSelectedEvent

    private val mutableUploadEvent = SingleObserverTransientLiveEvent<CallState<String>>()
    val uploadEvent: LiveData<CallState<String>> get() = mutableUploadEvent

    fun initialize(url: String) {
        uploadUrl = url
    }

    fun selectItem(bitmap: Bitmap) {
        mutableItemSelectedEvent.setValue(bitmap)
    }

    fun uploadBitmap(bitmap: Bitmap) {
        val url = uploadUrl ?: run {
            mutableUploadEvent.setValue(CallState.Error("No upload URL"))
            return
        }
        mutableUploadEvent.setValue(CallState.Loading)
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        FMSKitServices.getInstance().uploadFile(url, png, "image/png", "signature.png", { result ->
            val fileUrl = result.data
            mutableUploadEvent.setValue(
                if (result.success && fileUrl != null) CallState.Success(fileUrl) else CallState.Error("Upload failed"))
        }, FmsApplication.INSTANCE.volleyRequestQueue)
    }

    /** The drawing dialog's result is handled: stop listening for it until the dialog opens again. */
    fun onDismiss() {
        mutableItemSelectedEvent.removeObserver()
    }
}
