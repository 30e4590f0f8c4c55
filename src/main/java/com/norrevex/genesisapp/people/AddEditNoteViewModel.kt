/*
 * Saves a person's personal note and check-in note through two separate network calls and merges
 * their outcomes into one update state for the screen. The caller sets person first, and
 * editPerson then starts only the calls that canEditNotes and canEditCheckInNotes allow. Each call
 * writes its own state flow from a Retrofit callback. editNoteFlow combines both flows and reports
 * success only once every permitted call has succeeded; otherwise it reports an error from either
 * call, or Loading. Both flows start as Loading, so a call that is never started stays Loading.
 */
package com.norrevex.genesisapp.people

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SessionMetadata
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddEditNoteViewModel : ViewModel() {

    /**
     * Starts as Loading, not idle, so a personal note call that is never started keeps this flow
     * Loading and the combined state ignores it only through the permission checks below.
     */
    private val _editPersonalNoteStateFlow = MutableStateFlow<CallState<BaseResponseIgnoreData>>(CallState.Loading)
    val editNoteStateFlow: StateFlow<CallState<BaseResponseIgnoreData>> = _editPersonalNoteStateFlow.asStateFlow()

    private val _editCheckInNoteStateFlow = MutableStateFlow<CallState<BaseResponseIgnoreData>>(CallState.Loading)
    val editCheckInNoteStateFlow: StateFlow<CallState<BaseResponseIgnoreData>> = _editCheckInNoteStateFlow.asStateFlow()

    /**
     * Must be set before editPerson or any can-edit check. While it is null, both can-edit checks
     * return false and editPerson reports an error.
     */
    var person: PersonData? = null

    /**
     * Recomputed whenever either call state changes. It is shared only while collected and reads
     * None before the first combination. Example: with only check-in notes editable, a check-in
     * Success next to the untouched personal Loading hits the third branch and gives
     * NoteUpdatedSuccessFully. With both editable, one Success next to Loading gives Loading until
     * the other call finishes, and one Success next to an Error gives that Error.
     */
    val editNoteFlow: StateFlow<NoteUpdateState> = combine(editNoteStateFlow,editCheckInNoteStateFlow){ regResponse, consentResponse ->
        val isPersonalNoteSuccess = regResponse is CallState.Success
        val isCheckInNoteSuccess = consentResponse is CallState.Success
        //success, no error
        if (isPersonalNoteSuccess || isCheckInNoteSuccess) {
            //API, API
            if (canEditNotes() && canEditCheckInNotes() && isPersonalNoteSuccess && isCheckInNoteSuccess) {
                return@combine NoteUpdateState.NoteUpdatedSuccessFully
                //API, !API
            } else if (canEditNotes() && !canEditCheckInNotes() && isPersonalNoteSuccess) {
                return@combine NoteUpdateState.NoteUpdatedSuccessFully
                //!API, API
            } else if (!canEditNotes() && canEditCheckInNotes() && isCheckInNoteSuccess) {
                return@combine NoteUpdateState.NoteUpdatedSuccessFully
            } else if (regResponse is CallState.Error) {
                return@combine NoteUpdateState.Error(regResponse.error)
            } else if (consentResponse is CallState.Error) {
                return@combine NoteUpdateState.Error(consentResponse.error)
            }
            return@combine NoteUpdateState.Loading
        } else {
            //failure, error
            if (regResponse is CallState.Error) {
                return@combine NoteUpdateState.Error(regResponse.error)
            } else if (consentResponse is CallState.Error) {
                return@combine NoteUpdateState.Error(consentResponse.error)
            }
            return@combine NoteUpdateState.Loading
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(),NoteUpdateState.None)

    fun editPerson(note: String? = null, checkInNote: String? = null) {
        // A missing person or uid yields null here.
        val personUserId = person?.uid?.toLong()
        //check User Id over here
        if (personUserId == null) {
            // Only the personal note flow gets this error, yet editNoteFlow still reports it
            // through the failure branch even when only check-in notes are editable.
            _editPersonalNoteStateFlow.value = showEditNoteError()
            return
        }
        // Each call runs only if its own can-edit check passes, so zero, one or both requests may
        // be in flight at once. A null text is sent as an empty string.
        if (canEditNotes()) {
            updateNote(personUserId, note ?: "")
        }
        if (canEditCheckInNotes()) {
            updateCheckInNote(personUserId, checkInNote ?: "")
        }
    }

    private fun updateNote(userId: Long, note: String) {
        // Reset to Loading first, so a Success or Error left from an earlier save cannot complete
        // editNoteFlow early.
        _editPersonalNoteStateFlow.value = CallState.Loading
        SimpleChurchService.updateNote(userId, note).enqueue(
            object : Callback<BaseResponseIgnoreData> {
                override fun onResponse( call: Call<BaseResponseIgnoreData>, response: Response<BaseResponseIgnoreData>
                ) {
                    // A non-2xx response and a 2xx response with no body both become the default
                    // personal note error.
                    if (!response.isSuccessful) {
                        _editPersonalNoteStateFlow.value = showEditNoteError()
                        return
                    }
                    _editPersonalNoteStateFlow.value = response.body()?.let {
                        CallState.Success(it)
                    } ?: showEditNoteError()
                }

                override fun onFailure(call: Call<BaseResponseIgnoreData>, error: Throwable) {
                    // Transport failures carry the exception's message; when that message is null,
                    // the localized default text is used.
                    _editPersonalNoteStateFlow.value = showEditNoteError(error.message)
                }
            }
        )
    }

    /**
     * Mirrors updateNote but writes to the check-in flow and uses the check-in default error text.
     */
    private fun updateCheckInNote(userId: Long, checkInNote: String) {
        _editCheckInNoteStateFlow.value = CallState.Loading
        SimpleChurchService.updateCheckinNote(userId, checkInNote).enqueue(
            object : Callback<BaseResponseIgnoreData> {
                override fun onResponse(call: Call<BaseResponseIgnoreData>, response: Response<BaseResponseIgnoreData>
                ) {
                    if (!response.isSuccessful) {
                        _editCheckInNoteStateFlow.value = showEditCheckInNoteError()
                        return
                    }
                    _editCheckInNoteStateFlow.value = response.body()?.let { CallState.Success(it) }
                        ?: showEditCheckInNoteError()
                }

                override fun onFailure(call: Call<BaseResponseIgnoreData>, error: Throwable) {
                    _editCheckInNoteStateFlow.value = showEditCheckInNoteError(error.message)
                }

            }
        )
    }

    /**
     * Builds an Error holding the given message, or the localized default when none is given. The
     * caller assigns it to the flow.
     */
    private fun showEditNoteError(message: String? = null) = CallState.Error(
        message ?: getString(R.string.there_was_error_to_update_note)
    )

    private fun showEditCheckInNoteError(message: String? = null) = CallState.Error(
        message ?: getString(R.string.there_was_error_to_update_check_in_note)
    )

    /**
     * Editing is offered when at least one of the two notes can be edited.
     */
    fun isNoteOrCheckInNoteEditEnabled() = (canEditNotes() || canEditCheckInNotes())
    /**
     * Needs both the session permission and the person's own note flag; false while person is
     * null.
     */
    fun canEditNotes() = SessionMetadata.canEditPersonNote() && person?.note?.canEdit == true // canEditPersonNote is for Editable
    /**
     * Uses the same combined view/edit session permission that decides whether the check-in tab is
     * shown, plus the person's flag.
     */
    fun canEditCheckInNotes() = SessionMetadata.canViewEditPersonCheckInNote() && person?.checkinNote?.canEdit == true
    /**
     * Tab visibility depends only on session permissions, not on the loaded person.
     */
    fun shouldShowPersonalNoteTab() = SessionMetadata.canViewPersonNote()
    fun shouldShowCheckInNoteTab() = SessionMetadata.canViewEditPersonCheckInNote()
}
