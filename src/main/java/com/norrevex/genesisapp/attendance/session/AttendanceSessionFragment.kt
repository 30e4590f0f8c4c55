/*
 * Hosts one attendance session for a group on a date, reading both from the fragment arguments in
 * onCreate into a view model shared at activity scope. The view wires refresh, date-picker and
 * add-visitor controls to the view model and the hosting activity, then collects view-model flows
 * to drive the label, refresh spinner, toasts, button visibility and date-button state. Each
 * emitted session type swaps a count or individuals child fragment into the content container.
 * Picking a new date writes it both back into the arguments and into the view model.
 */
package com.norrevex.genesisapp.attendance.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AttendanceViewModel.AttendanceGroupItem
import com.norrevex.genesisapp.attendance.model.AttendanceSessionType
import com.norrevex.genesisapp.databinding.FragmentAttendanceSessionBinding
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils.collectLatestOnCreate
import com.norrevex.genesisapp.utils.PickerUtils
import com.norrevex.genesisapp.utils.ViewUtils.setVisibleIf
import kotlinx.datetime.Instant
import kotlinx.datetime.toKotlinInstant

class AttendanceSessionFragment : GenesisBaseFragment() {

    companion object {
        /**
         * Creates a new instance of the attendance session fragment with the required parameters.
         *
         * @param pageId Genesis page ID
         * @param group Attendance group for the session
         * @param dateMillis Specific date for the attendance session
         */
        fun newInstance(pageId: String?, group: AttendanceGroupItem, dateMillis: Long): AttendanceSessionFragment {
            // The "date" and "group" keys written here must match the keys onCreate reads, or
            // onCreate throws.
            val fragment = AttendanceSessionFragment()
            val args = Bundle()
            args.putString("pageId", pageId)
            args.putParcelable("group", group)
            args.putLong("date", dateMillis)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to the activity, so the date and group set here live on the activity's view model
     * rather than on this fragment.
     */
    private val viewmodel: AttendanceSessionViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: FragmentAttendanceSessionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When arguments is null the whole block is skipped, so neither required-argument check
        // runs.
        arguments?.let {
            // Set required arguments.
            it.getLong("date").let { dateMillis ->
                if (dateMillis != 0L) {
                    viewmodel.date.setDate(Instant.fromEpochMilliseconds(dateMillis))
                } else {
                    throw IllegalArgumentException("Missing date arg.")
                }
            }
            val group = it.getParcelable<AttendanceGroupItem>("group")
            if (group != null) {
                viewmodel.setGroup(group)
            } else {
                throw IllegalArgumentException("Missing group id.")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttendanceSessionBinding.inflate(inflater, container, false)

        binding.attendanceSessionRefresh.setOnRefreshListener { viewmodel.refresh() }
        binding.attendanceSessionDatePicker.setOnClickListener { onDateClicked() }
        // The cast requires the host to be AttendanceSessionActivity; any other host throws a
        // ClassCastException on click.
        binding.attendanceSessionAddVisitorButton.setOnClickListener {
            (activity as AttendanceSessionActivity).addVisitorFragment()
        }

        return binding.root
    }

    /**
     * Sets up bindings for ever-changing UI elements.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewmodel.refreshing.collectLatestOnCreate(viewLifecycleOwner) {
            binding.attendanceSessionRefresh.isRefreshing = it
        }

        viewmodel.date.dateButtonText.collectLatestOnCreate(viewLifecycleOwner) {
            binding.attendanceSessionDatePicker.text = it
        }

        // Every emission builds a fresh child, even if the type is unchanged, and replaces
        // whatever child currently fills the container.
        viewmodel.sessionType.collectLatestOnCreate(viewLifecycleOwner) { sessionType ->
            val childFragment = when (sessionType) {
                AttendanceSessionType.Count -> {
                    AttendanceCountFragment.newInstance()
                }
                AttendanceSessionType.Individuals -> {
                    AttendanceIndividualsFragment.newInstance()
                }
            }

            // The class's simple name names the back-stack entry, so entries for the two child
            // types can be told apart.
            val tag = when (sessionType) {
                AttendanceSessionType.Count -> AttendanceCountFragment::class.simpleName
                AttendanceSessionType.Individuals -> AttendanceIndividualsFragment::class.simpleName
            }

            // addToBackStack records each swap, so Back undoes one type change at a time.
            childFragmentManager.beginTransaction().replace(
                R.id.attendanceSessionContentContainer,
                childFragment
            ).addToBackStack(tag).commit()
        }

        viewmodel.sessionLabel.collectLatestOnCreate(viewLifecycleOwner) {
            binding.attendanceSessionLabel.text = it
        }

        viewmodel.toastMessages.collectLatestOnCreate(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }

        viewmodel.addVisitorButtonVisible.collectLatestOnCreate(viewLifecycleOwner) { visible ->
            binding.attendanceSessionAddVisitorButton.setVisibleIf(visible)
        }

        // Only the date picker follows this flag; the refresh and add-visitor controls keep their
        // own state.
        viewmodel.buttonsEnabled.collectLatestOnCreate(viewLifecycleOwner) { enabled ->
            binding.attendanceSessionDatePicker.isEnabled = enabled
        }
    }

    /**
     * Prompts the user to select a date with a date picker, then sets that date in the view model.
     */
    fun onDateClicked() {
        PickerUtils.openDatePicker(
            fragmentManager = parentFragmentManager
        ) { date ->
            arguments?.putLong("date", date.toInstant().toEpochMilli())
            viewmodel.date.setDate(date.toInstant().toKotlinInstant())
        }
    }
}
