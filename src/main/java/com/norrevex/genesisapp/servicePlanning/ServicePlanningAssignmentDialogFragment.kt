/*
 * Lets the volunteer confirm accepting or declining one assignment, with an optional note for the
 * scheduler. showDialog puts a Mode and an event into the fragment's arguments. onCreateDialog
 * reads them back and builds an AlertDialog with the mode's title and button, the event's date,
 * time and role, and a text field for the note. Only the positive button posts a StatusUpdate into
 * the activity-scoped DialogViewModel; Cancel just dismisses. Whoever observes statusUpdate then
 * sends the update.
 */
package com.norrevex.genesisapp.servicePlanning

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import com.norrevex.fmskit.utils.SingleObserverTransientLiveEvent
import com.norrevex.genesisapp.R

/**
 * Asks to confirm accepting or declining an assignment, with an optional note for the scheduler.
 * The answer goes out through the activity's DialogViewModel.statusUpdate; the screen that opened
 * the dialog sends it.
 */
class ServicePlanningAssignmentDialogFragment : DialogFragment() {

    /**
     * Each mode ties the status that gets sent to the dialog's title and positive-button label.
     * For example, decline sends declined under the decline_assignment title, with lbl_decline on
     * the button.
     */
    enum class Mode(val status: ServicePlanningListItem.Event.Status, val titleId: Int, val buttonId: Int) {
        accept(ServicePlanningListItem.Event.Status.accepted, R.string.accept_assignment, R.string.lbl_accept),
        decline(ServicePlanningListItem.Event.Status.declined, R.string.decline_assignment, R.string.lbl_decline)
    }

    /**
     * The value posted when the positive button is pressed. note is null when the field was left
     * blank or held only whitespace.
     */
    data class StatusUpdate(
        val event: ServicePlanningListItem.Event,
        val status: ServicePlanningListItem.Event.Status,
        val note: String?,
    )

    class DialogViewModel : ViewModel() {
        /**
         * It lives in a view model owned by the activity, so a value posted here can still be
         * delivered after the dialog has closed.
         */
        val statusUpdate = SingleObserverTransientLiveEvent<StatusUpdate>()
    }

    /**
     * activityViewModels scopes this to the host activity, so the dialog and the screen that
     * opened it share one instance.
     */
    private val viewModel by activityViewModels<DialogViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Both keys must have been filled by showDialog. requireArguments throws when the fragment
        // has no arguments at all.
        val mode = args.getSerializable(MODE_KEY) as Mode
        // From API 33 the typed getParcelable is used, and on older versions the untyped one. A
        // missing event stops the dialog with IllegalArgumentException.
        val event = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            args.getParcelable(EVENT_KEY, ServicePlanningListItem.Event::class.java)
        else
            @Suppress("DEPRECATION") args.getParcelable(EVENT_KEY)) ?: throw IllegalArgumentException("Use showDialog.")

        // Giving the field an id lets its typed text be kept when the dialog's view state is saved
        // and restored.
        val note = EditText(requireContext()).apply {
            id = R.id.servicePlanningAssignmentNote
            setHint(R.string.assignment_note_hint)
        }
        // The message is date_with_time filled with dateWithYear and the upper-cased time,
        // followed by the role on its own line. The negative button has no listener, so cancelling
        // posts nothing.
        return AlertDialog.Builder(requireContext())
            .setTitle(mode.titleId)
            .setMessage(getString(R.string.date_with_time, event.dateWithYear, event.time.uppercase()) + "\n" + event.role)
            .setView(note)
            .setPositiveButton(mode.buttonId) { _, _ ->
                // An empty note is sent as none.
                viewModel.statusUpdate.setValue(StatusUpdate(event, mode.status, note.text.toString().trim().ifEmpty { null }))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val MODE_KEY = "mode"
        private const val EVENT_KEY = "event"
        const val TAG = "ServicePlanningAssignmentDialog"

        /**
         * The mode and event travel in arguments rather than a constructor, so the fragment
         * manager can rebuild the dialog from them after recreation. The dialog is shown under
         * TAG.
         */
        fun showDialog(fragmentManager: FragmentManager, mode: Mode, event: ServicePlanningListItem.Event) {
            ServicePlanningAssignmentDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(MODE_KEY, mode)
                    putParcelable(EVENT_KEY, event)
                }
            }.show(fragmentManager, TAG)
        }
    }
}
