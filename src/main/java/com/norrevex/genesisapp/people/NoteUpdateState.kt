/*
 * Models the lifecycle of a note update: loading, idle, failure with a message, or success.
 */
package com.norrevex.genesisapp.people

sealed class NoteUpdateState {
    data object Loading : NoteUpdateState()
    data object None : NoteUpdateState()
    data class Error(val errorMessage: String) : NoteUpdateState()
    data object NoteUpdatedSuccessFully : NoteUpdateState()
}
