/*
 * Collects the data for a new person, checks it, and sends it, then optionally uploads a cropped
 * profile picture for a given uid. Each network call goes through a provider built with the
 * injected connectivity checker, and its CallState is mapped to a view state. Person results go to
 * viewState and picture results go to profileViewState. The connectivity checker must be injected
 * in init before any provider is built, so the injection has to come first.
 */
package mb.android.kits.sccrm.checkin.viewModels

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrevex.genesisapp.profile.PhotoPicker
import java.io.File
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.viewStates.AddPersonViewState
import mb.android.kits.sccrm.checkin.viewStates.ProfilePictureViewState
import mb.android.kits.sccrm.directory.AddPersonProvider
import mb.android.kits.sccrm.directory.ProfilePictureProvider
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.network.ConnectivityChecker
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddPersonViewModel : ViewModel() {
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    /**
     * Backing store for viewState. It receives AddPersonInProgress, ShowError or AddPersonSuccess
     * as the add-person call progresses.
     */
    private val mutableLiveData: MutableLiveData<AddPersonViewState> = MutableLiveData()

    val viewState: LiveData<AddPersonViewState>
        get() = mutableLiveData

    /**
     * Backing store for profileViewState. It is fed by the upload callback with postValue, so it
     * can be written from a thread other than the main one.
     */
    private val profilePictureMutableLiveData: MutableLiveData<ProfilePictureViewState> = MutableLiveData()

    val profileViewState: LiveData<ProfilePictureViewState>
        get() = profilePictureMutableLiveData
    /**
     * Holds the picked picture, which callers set from outside. uploadImage(uid) reads it and does
     * nothing while it is null.
     */
    val photo = MutableLiveData<PhotoPicker.PhotoUploadData>()

    init {
        // Fills connectivityChecker through field injection. Every provider built later depends on
        // it, so reading it earlier would throw because the property is lateinit.
        SimpleChurchApplication.netComponent.inject(this)
    }

    /**
     * Both checks must pass. The email has to match the platform email pattern and the phone has
     * to be longer than 6 characters. For example, "5551234" (7 characters) passes and "555123" (6
     * characters) fails.
     */
    fun validInputs(email: String, phone: String): Boolean {
        return when {
            Patterns.EMAIL_ADDRESS.matcher(email).matches() -> when {
                phone.length > 6 -> true
                else -> false
            }
            else -> false
        }
    }

    fun uploadImage(uid: String) {
        when {
            // Turns the crop rectangle into request fields. For example, bounds left 10, top 20,
            // right 110, bottom 220 give coordX 10, coordY 20, height 200, width 100.
            photo.value != null ->
                uploadImage(photo.value!!.compressedFile, photo.value!!.croppedBounds.left, photo.value!!.croppedBounds.top,
                        photo.value!!.croppedBounds.height(), photo.value!!.croppedBounds.width(), uid)
        }
    }

    fun uploadImage(image: File, coordX: Int, coordY: Int, height: Int, width: Int, uid: String) {
        // Builds a multipart form with text fields for the action and crop values, plus the file
        // itself. The file part's filename is the file's absolute path and its content type is
        // image/jpg.
        val requestBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("action", "UPLOAD")
            addFormDataPart("coordX", coordX.toString())
            addFormDataPart("coordY", coordY.toString())
            addFormDataPart("height", height.toString())
            addFormDataPart("width", width.toString())
            addFormDataPart("picture", image.absolutePath, RequestBody.create("image/jpg".toMediaTypeOrNull(), image))
        }.build()

        // Each CallState the provider reports becomes a picture view state, and that state is
        // posted, not set directly.
        ProfilePictureProvider(connectivityChecker, requestBody, uid).requestData {
            when (it) {
                CallState.Loading -> ProfilePictureViewState.ProfilePictureInProgress
                is CallState.Error -> ProfilePictureViewState.ShowError(error = it.error, authFailure = it.authFailure)
                is CallState.Success -> ProfilePictureViewState.SaveProfilePictureSuccess()
            }.also(profilePictureMutableLiveData::postValue)
        }
    }

    fun addPerson(addPersonRequest: AddPersonRequest) {
        val request = AddPersonProvider(connectivityChecker, addPersonRequest)
        // The request is only sent when all required fields are present
        when {
            addPersonRequest.phoneCell.isNullOrBlank() -> {
            }
            !addPersonRequest.isUsernameValid() -> {
            }
            addPersonRequest.fname.isNullOrBlank() -> {
            }
            addPersonRequest.lname.isNullOrBlank() -> {
            }
            addPersonRequest.dateBirth.isNullOrBlank() -> {
            }
            else -> {
                request.request = addPersonRequest
                // Unlike the upload, this assigns with value, which LiveData only accepts on the
                // main thread. A successful result is cast to AddPersonResult.
                request.requestData {
                    mutableLiveData.value = when (it) {
                        CallState.Loading -> AddPersonViewState.AddPersonInProgress
                        is CallState.Error -> AddPersonViewState.ShowError(error = it.error, authFailure = it.authFailure)
                        is CallState.Success -> AddPersonViewState.AddPersonSuccess(it.data as AddPersonResult)
                    }
                }
            }
        }
    }

}
