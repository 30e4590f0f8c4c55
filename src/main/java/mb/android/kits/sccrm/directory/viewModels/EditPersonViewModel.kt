/*
 * Backs the screen that loads, edits and adds a person, and publishes results to it through
 * viewState LiveData, StateFlows and one-shot events. Loads and single saves go through provider
 * objects whose CallState callbacks are mapped onto EditPersonViewState values. Group removals,
 * activations, join dates and note text are collected first by the post and pending members, and
 * then sent together by editPerson. A shared counter of in-flight calls, decremented by
 * EditCallback, fires editRequestsFinished once every one of those calls has come back. The
 * connectivity checker is injected in init before the first load, because every provider is built
 * with it.
 */
package mb.android.kits.sccrm.directory.viewModels

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.people.AddEditPersonActivity
import com.norrevex.genesisapp.profile.PhotoPicker

import java.io.File
import java.util.regex.Pattern

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.directory.EditPersonCheckingNoteProvider
import mb.android.kits.sccrm.directory.EditPersonNoteProvider
import mb.android.kits.sccrm.directory.EditPersonProvider
import mb.android.kits.sccrm.directory.GetPersonByUidProvider
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.ProfilePersonProvider
import mb.android.kits.sccrm.directory.ProfilePictureProvider
import mb.android.kits.sccrm.directory.UpdateProfileVisibilityProvider
import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.entities.ProfileVisibility
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.directory.viewState.EditPersonViewState
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.signin.net.MuxCallProvider
import mb.android.kits.sccrm.utils.SingleObserverTransientLiveEvent

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditPersonViewModel : ViewModel() {

    /**
     * Filled by the net component inject call in init; every provider below takes it, so it must
     * be set before setInitialFormValues runs.
     */
    @Inject
    lateinit var connectivityChecker: ConnectivityChecker
    private val context = SimpleChurchApplication.application
    /**
     * Starts as null (not yet decided); addPerson only publishes a successful AddPersonResult to
     * addUserInfo when this holds true.
     */
    private val _shouldRefreshUserInfo: MutableStateFlow<Boolean?> = MutableStateFlow<Boolean?>(null)
    val shouldRefreshUserInfo: StateFlow<Boolean?> = _shouldRefreshUserInfo.asStateFlow()
    /**
     * Null until addPerson starts; then it moves to Loading and on to Error or, when a refresh was
     * requested, Success.
     */
    private val _addUserInfo: MutableStateFlow<CallState<AddPersonResult>?> = MutableStateFlow(null)
    val addUserInfo: StateFlow<CallState<AddPersonResult>?> = _addUserInfo.asStateFlow()
    private val _viewState: MutableLiveData<EditPersonViewState> = MutableLiveData()
    val viewState: LiveData<EditPersonViewState> get() = _viewState
    /**
     * The picked, cropped photo; when present, editProfile, editPerson and addPerson each also
     * upload it once their own step has been reached.
     */
    val photo: MutableLiveData<PhotoPicker.PhotoUploadData> = MutableLiveData()
    val errorMessageMember = SingleObserverTransientLiveEvent<Int>()
    /**
     * Fires once, when the counter of editPerson calls reaches zero, whether those calls passed or
     * failed.
     */
    val editRequestsFinished = SingleObserverTransientLiveEvent<Boolean>()
    val addRequestsFinished = SingleObserverTransientLiveEvent<Boolean>()

    //how many edit person network requests are still in-flight
    private var pendingEditRequests: Int = 0
    /**
     * Note text waiting to be sent by editPerson; null means no note call is sent or counted.
     */
    var pendingNoteUpdate: String? = null
    var pendingCheckinNoteUpdate: String? = null

    /**
     * Injection must come first, because setInitialFormValues builds a provider with
     * connectivityChecker, and reading it before then would throw.
     */
    init {
        SimpleChurchApplication.netComponent.inject(this)
        setInitialFormValues()
    }

    fun shouldRefreshUserInfo(shouldRefresh: Boolean) {
        _shouldRefreshUserInfo.value = shouldRefresh
    }


    /**
     * Loads the current person as soon as the view model is made, turning Loading, Error and
     * Success into progress, error and loaded view states.
     */
    private fun setInitialFormValues() {
        val provider = GetPersonProvider(connectivityChecker)
        provider.requestData { callState ->
            _viewState.value = when (callState) {
                is CallState.Loading -> EditPersonViewState.GetPersonCallInProgress
                is CallState.Error -> EditPersonViewState.ShowError(callState.error, callState.authFailure)
                is CallState.Success -> EditPersonViewState.GetPersonCallSuccess(callState.data)
            }
        }
    }

    /**
     * Same state mapping as the first load, but for another person fetched by uid, so the form can
     * switch to that family member.
     */
    fun selectedFamilyMemberDetails(uid: Long) {
        val provider = GetPersonByUidProvider(connectivityChecker, uid)
        provider.requestData { callState ->
            _viewState.value = when (callState) {
                is CallState.Loading -> EditPersonViewState.GetPersonCallInProgress
                is CallState.Error -> EditPersonViewState.ShowError(callState.error, callState.authFailure)
                is CallState.Success -> EditPersonViewState.GetPersonCallSuccess(callState.data)
            }
        }
    }

    /**
     * All four must pass: first and last names and mobile must not be blank, and the email must
     * match the pattern, so an empty mobile rejects an otherwise complete form.
     */
    fun validInputs(email: String?, mobile: String?, first: String?, last: String?): Boolean {
        return !first.isNullOrBlank() && !last.isNullOrBlank() && isEmailValid(email) && !mobile.isNullOrBlank()
    }

    private fun isEmailValid(email: String?): Boolean {
        return email != null && !TextUtils.isEmpty(email) && validEmail(email)
    }

    private fun validEmail(email: String): Boolean {
        val pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,63}")
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * For add, only the session permission counts; for edit, the permission, a non-null person and
     * a non-null note whose canEdit is true are all needed, and any missing part gives false.
     */
    fun canEditNotes(type: AddEditPersonActivity.Type, person: PersonData?): Boolean {
        return when (type) {
            AddEditPersonActivity.Type.add -> SessionMetadata.canEditPersonNote()
            AddEditPersonActivity.Type.edit -> {
                if (!SessionMetadata.canEditPersonNote()) {
                    return false
                }

                if (person == null) {
                    return false
                }

                person.note?.let {
                    return it.canEdit
                }

                return false
            }
        }
    }

    /**
     * Same rule as canEditNotes, but checks the check-in note permission and the person's
     * checkinNote.
     */
    fun canEditCheckInNotes(type: AddEditPersonActivity.Type, person: PersonData?): Boolean {
        return when (type) {
            AddEditPersonActivity.Type.add -> SessionMetadata.canViewEditPersonCheckInNote()
            AddEditPersonActivity.Type.edit -> {
                if (!SessionMetadata.canViewEditPersonCheckInNote()) {
                    return false
                }

                if (person == null) {
                    return false
                }

                person.checkinNote?.let {
                    return it.canEdit
                }

                return false
            }
        }
    }

    /**
     * Add mode asks for the edit-note permission, while edit mode only needs the view-note
     * permission; the check-in permission alone shows the section in either mode.
     */
    fun shouldShowNoteAndCheckInNoteSection(type: AddEditPersonActivity.Type): Boolean {
        return when (type) {
            AddEditPersonActivity.Type.add -> {
                SessionMetadata.canEditPersonNote() || SessionMetadata.canViewEditPersonCheckInNote()
            }
            AddEditPersonActivity.Type.edit -> {
                SessionMetadata.canViewPersonNote() || SessionMetadata.canViewEditPersonCheckInNote()
            }
        }
    }

    fun shouldShowPersonalNoteTab(type: AddEditPersonActivity.Type): Boolean {
        return when (type) {
            AddEditPersonActivity.Type.add -> {
                SessionMetadata.canEditPersonNote()
            }
            AddEditPersonActivity.Type.edit -> {
                SessionMetadata.canViewPersonNote()
            }
        }
    }

    fun shouldShowCheckInNoteTab(): Boolean = SessionMetadata.canViewEditPersonCheckInNote()


    /**
     * Validation only gates the profile request; the photo upload below runs whether or not
     * validation passed.
     */
    fun editProfile(editProfileRequest: EditPersonRequest) {
        if (validInputs(editProfileRequest.mail, editProfileRequest.phoneCell, editProfileRequest.fname, editProfileRequest.lname)) {
            val provider = EditPersonProvider(connectivityChecker, editProfileRequest)
            provider.request = editProfileRequest
            provider.requestData { state ->
                _viewState.value = when (state) {
                    is CallState.Loading -> EditPersonViewState.GetPersonCallInProgress
                    is CallState.Error -> EditPersonViewState.ShowError(state.error, state.authFailure)
                    is CallState.Success -> EditPersonViewState.EditPersonCallSuccess()
                }
            }
        }
        photo.value?.let {
            uploadImage(
                it.compressedFile,
                it.croppedBounds.left,
                it.croppedBounds.top,
                it.croppedBounds.height(),
                it.croppedBounds.width(),
                editProfileRequest.userId.toString())
        }
    }

    /**
     * Sends the general edit and, when the request has a userId, every pending group, note and
     * photo call in parallel, with no ordering between them.
     */
    fun editPerson(editProfileRequest: EditPersonRequest, person: PersonData) {
        //one call for the general edit, plus one call for each group removal/activation/join date and note update in flight
        //so a single finished event fires once all of the API calls have completed
        pendingEditRequests =
            1 /*first call in the chain*/ + (if (editProfileRequest.userId == null) 0 else pendingGroupRemovals.size /*calls for group removals*/ +
            pendingGroupActivations.size /*calls for group activation*/+ pendingGroupJoinDates.size /*calls for join date updates*/ +
            (if (pendingNoteUpdate != null && canEditNotes(AddEditPersonActivity.Type.edit, person) && SessionMetadata.canViewPersonNote()) 1 else 0) /*note update call*/ + (if (pendingCheckinNoteUpdate != null && canEditCheckInNotes(AddEditPersonActivity.Type.edit, person)) 1 else 0)) /*check-in note update call*/

        val generalEdit = SimpleChurchService.editProfilePerson(editProfileRequest)
        // Each call gets its own EditCallback carrying the string shown if that call fails.
        generalEdit.enqueue(EditCallback(this, R.string.editPersonError))
        editProfileRequest.userId?.let { uid ->
            pendingGroupRemovals.forEach {
                val removeFromGroup = SimpleChurchService.removeFromGroup(uid, it)
                removeFromGroup.enqueue(EditCallback(this, R.string.editPersonRemoveGroupError))
            }
            pendingGroupActivations.forEach {
                // The error text follows the direction of the change: activate or inactivate.
                val stringToastIfFailure = if (it.value) R.string.editPersonActivateGroupError else R.string.editPersonInactivateGroupError
                val activateGroupCall = SimpleChurchService.setGroupActivation(uid, it.key, it.value)
                activateGroupCall.enqueue(EditCallback(this, stringToastIfFailure))
            }
            pendingGroupJoinDates.forEach {
                val updateJoinDate = SimpleChurchService.updateJoinDate(uid = uid, groupId = it.key, joinDate = it.value)
                updateJoinDate.enqueue(EditCallback(this, R.string.editPersonJoinDateGroupError))
            }
            if (canEditNotes(AddEditPersonActivity.Type.edit, person) && SessionMetadata.canViewPersonNote()) {
                pendingNoteUpdate?.let {
                    val noteUpdate = SimpleChurchService.updateNote(uid, it)
                    noteUpdate.enqueue(EditCallback(this, R.string.editPersonNoteError))
                }
            }
            if (canEditCheckInNotes(AddEditPersonActivity.Type.edit, person)) {
                pendingCheckinNoteUpdate?.let {
                    val checkinNoteUpdate = SimpleChurchService.updateCheckinNote(uid, it)
                    checkinNoteUpdate.enqueue(EditCallback(this, R.string.editPersonCheckinNoteError))
                }
            }
            // The photo upload uses its own provider and is not part of the counter, so
            // editRequestsFinished can fire before it finishes.
            photo.value?.let {
                uploadImage(
                    it.compressedFile,
                    it.croppedBounds.left,
                    it.croppedBounds.top,
                    it.croppedBounds.height(),
                    it.croppedBounds.width(),
                    uid.toString())
            }
        }
    }

    /**
     * Loading is published on addUserInfo at once, before the provider reports anything.
     */
    fun addPerson(request: AddPersonRequest) {
        _addUserInfo.value = CallState.Loading
        val provider = ProfilePersonProvider(connectivityChecker, request)
        provider.requestData { callState ->
            _viewState.value = when (callState) {
                is CallState.Loading -> EditPersonViewState.GetPersonCallInProgress
                is CallState.Error -> EditPersonViewState.ShowError(callState.error, callState.authFailure).also {
                    _addUserInfo.value = CallState.Error(callState.error)
                }
                is CallState.Success -> {
                    // The new person is only published to addUserInfo when a refresh was asked for
                    // through shouldRefreshUserInfo.
                    if (_shouldRefreshUserInfo.value == true) {
                        _addUserInfo.value = CallState.Success(callState.data)
                    }
                    EditPersonViewState.EditPersonCallSuccess()
                }
            }
            // Follow-up work runs only after the person exists, because the note calls and the
            // photo upload need the uid it returned.
            if (callState is CallState.Success) {
                if (canEditNotes(AddEditPersonActivity.Type.add, null)) {
                    val noteUpdate = EditPersonNoteProvider(connectivityChecker, callState.data.uid.toLong(), request.note)
                    // Sent with an empty callback, so its result is not reported back to the
                    // screen.
                    noteUpdate.requestData {}
                }
                if (canEditCheckInNotes(AddEditPersonActivity.Type.add, null)) {
                    val checkinNoteUpdate = EditPersonCheckingNoteProvider(connectivityChecker, callState.data.uid.toLong(), request.checkinNote)
                    checkinNoteUpdate.requestData {}
                }
                // Set right after the note calls are started, not after they finish.
                addRequestsFinished.value = true
                photo.value?.let {
                    uploadImage(
                        it.compressedFile,
                        it.croppedBounds.left,
                        it.croppedBounds.top,
                        it.croppedBounds.height(),
                        it.croppedBounds.width(),
                        callState.data.uid.toString())
                }
                // With no photo to upload, the mux call is made here; otherwise uploadImage makes
                // it once the upload ends.
                if (photo.value == null) {
                    val provider = MuxCallProvider
                    provider.requestData {}
                }
            } else if (callState is CallState.Error) {
                errorMessageMember.value = R.string.addPersonError
            }
        }
    }

    /**
     * Group ids queued for removal; a set, so posting the same group twice queues a single call.
     */
    private val pendingGroupRemovals: MutableSet<Long> = mutableSetOf()
    private val pendingGroupJoinDates: MutableMap<Long, String> = mutableMapOf()
    private val pendingGroupActivations: MutableMap<Long, Boolean> = mutableMapOf()
    /**
     * Removal drops any activation or join date already queued for that group, so no update call
     * is sent for it.
     */
    fun postPendingGroupRemoval(groupId: Long) {
        pendingGroupActivations.remove(groupId)
        pendingGroupJoinDates.remove(groupId)
        pendingGroupRemovals.add(groupId)
    }

    /**
     * A later call for the same group overwrites the earlier value, so only the last choice is
     * sent.
     */
    fun postPendingGroupActivation(groupId: Long, activate: Boolean) {
        pendingGroupActivations[groupId] = activate
    }

    fun postPendingGroupJoinDate(groupId: Long, joinDate: String) {
        pendingGroupJoinDates[groupId] = joinDate
    }


    /**
     * Unpacks the crop rectangle and forwards to the full upload below.
     */
    fun uploadImage(uploadData: PhotoPicker.PhotoUploadData, uid: String) {
        uploadImage(
            uploadData.compressedFile,
            uploadData.croppedBounds.left,
            uploadData.croppedBounds.top,
            uploadData.croppedBounds.height(),
            uploadData.croppedBounds.width(),
            uid)
    }

    /**
     * Builds a multipart form with the action, the crop origin and size as text fields, and the
     * image file as the picture part named by its absolute path.
     */
    fun uploadImage(
        image: File,
        coordX: Int,
        coordY: Int,
        height: Int,
        width: Int,
        uid: String
    ) {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        builder.addFormDataPart("action", "UPLOAD")
        builder.addFormDataPart("coordX", coordX.toString())
        builder.addFormDataPart("coordY", coordY.toString())
        builder.addFormDataPart("height", height.toString())
        builder.addFormDataPart("width", width.toString())
        // The file is sent as it is, labelled image/jpg.
        val fileBody = RequestBody.create("image/jpg".toMediaTypeOrNull(), image)
        val body = image.absolutePath.let { builder.addFormDataPart("picture", it, fileBody).build() }
        val provider = ProfilePictureProvider(connectivityChecker, body, uid)
        provider.requestData { state ->

            if (state is CallState.Error || state is CallState.Success){
                val provider = MuxCallProvider
                provider.requestData {}
            }

            // postValue rather than value, so this update can also be made from a thread other
            // than the main one.
            _viewState.postValue(when (state) {
                is CallState.Loading -> EditPersonViewState.ProfilePictureInProgress
                is CallState.Error -> EditPersonViewState.ShowImageError(state.error, state.authFailure)
                is CallState.Success -> EditPersonViewState.SaveProfilePictureSuccess()
            })
        }
    }

    fun postVisibilitySettings(
        uid: Int,
        profileVisibility: ProfileVisibility
    ) {
        // Publishes progress, failure or success of the visibility change; on success the view
        // state carries the returned data.
        val provider = UpdateProfileVisibilityProvider(connectivityChecker, uid, profileVisibility)
        provider.request = profileVisibility
        provider.requestData { state ->
            _viewState.value = when (state) {
                is CallState.Loading -> EditPersonViewState.UpdateVisibilitySettingsProgress
                is CallState.Error -> EditPersonViewState.UpdateVisibilitySettingsFailure(state.error, state.authFailure)
                is CallState.Success -> EditPersonViewState.UpdateVisibilitySettingsSuccess(state.data)
            }
        }
    }

    private val _configuredDropdownList = MutableStateFlow<SelectedConfiguredTextFieldInfo?>(null)
    val configuredDropdownList: StateFlow<SelectedConfiguredTextFieldInfo?> = _configuredDropdownList.asStateFlow()
    /**
     * Each option string becomes one selector item; a field with null options gives an empty list
     * rather than null.
     */
    fun updateConfigTextFieldInfo(item: ConfigurableTextField, position: Int) {
        _configuredDropdownList.value = SelectedConfiguredTextFieldInfo(
            position,
            item,
            item.textFieldData.options?.map { BottomSheetSelectorItem(it, false, it, null, true) } ?: emptyList())
    }

    /**
     * Counts down the shared pendingEditRequests of its view model; editPerson must set that count
     * before enqueuing, or the zero test may fire early or never.
     */
    internal class EditCallback(val viewmodel: EditPersonViewModel, val errorMessageRes: Int) : Callback<BaseResponseIgnoreData> {
        override fun onResponse(call: Call<BaseResponseIgnoreData>, response: Response<BaseResponseIgnoreData>) {
            val responseBody = response.body()
            // A response with no body, or one whose success flag is false, is handled as a
            // failure.
            if (responseBody != null && responseBody.success) {
                viewmodel.pendingEditRequests = (viewmodel.pendingEditRequests - 1)
                if (viewmodel.pendingEditRequests == 0) {
                    viewmodel.editRequestsFinished.value = true
                }
            } else {
                // A fresh Error stands in for the missing throwable so failure handling stays in
                // one place.
                onFailure(call, Error())
            }
        }
        /**
         * A failed call still counts toward completion and also posts its own error string, so
         * several failures can each post a message.
         */
        override fun onFailure(call: Call<BaseResponseIgnoreData>, error: Throwable) {
            viewmodel.pendingEditRequests = viewmodel.pendingEditRequests - 1
            viewmodel.errorMessageMember.value = errorMessageRes
            if (viewmodel.pendingEditRequests == 0) {
                viewmodel.editRequestsFinished.value = true
            }
        }
    }

    /**
     * Holds the field being picked, its row position and the options to show, for
     * configuredDropdownList.
     */
    inner class SelectedConfiguredTextFieldInfo(val position: Int, val configurableTextField: ConfigurableTextField, val dropDownList: List<BottomSheetSelectorItem<String>>)
}
