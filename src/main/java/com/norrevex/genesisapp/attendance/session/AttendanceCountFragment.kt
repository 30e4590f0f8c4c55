/*
 * Shows an attendance count that can be stepped up or down, saved, or replaced by typing a number
 * on a numpad bottom sheet. Button taps go straight to the activity-scoped
 * AttendanceSessionViewModel. The numbers typed come back through the activity-scoped
 * NumpadViewModel and are passed on to setCount. onCreateView inflates the binding and wires the
 * clicks before onViewCreated starts collecting state, so the binding exists when the collectors
 * write to it.
 */
package com.norrevex.genesisapp.attendance.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.norrevex.genesisapp.databinding.FragmentAttendanceCountBinding
import com.norrevex.genesisapp.inputs.NumpadFragment
import com.norrevex.genesisapp.inputs.NumpadViewModel
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils

class AttendanceCountFragment : GenesisBaseFragment() {
    private lateinit var binding: FragmentAttendanceCountBinding

    /**
     * Scoped to the host activity, so it outlives recreation of this fragment and is shared with
     * other fragments of that activity that ask for the same type.
     */
    val viewmodel: AttendanceSessionViewModel by activityViewModels()
    private val digitInputModel: NumpadViewModel by activityViewModels()

    companion object {
        fun newInstance() = AttendanceCountFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttendanceCountBinding.inflate(inflater, container, false)

        binding.attendanceCountDecrement.setOnClickListener {
            viewmodel.decrementCount()
        }

        binding.attendanceCountIncrement.setOnClickListener {
            viewmodel.incrementCount()
        }

        binding.attendanceCountSave.setOnClickListener {
            viewmodel.saveCount()
        }

        binding.attendanceCountCountContainer.setOnClickListener {
            // Each tap builds a new sheet, shown on the parent fragment manager under this tag.
            NumpadFragment().show(parentFragmentManager, "bottomSheetDigitInput")
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collecting with viewLifecycleOwner ties these collectors to the view's lifetime, not the
        // fragment's.
        LifecycleUtils.collectLatestOnCreate(viewmodel.countText, viewLifecycleOwner) {
            binding.attendanceCountCount.setText(it)
        }

        // One flag enables or disables all four controls together, including the tap target that
        // opens the numpad.
        LifecycleUtils.collectLatestOnCreate(viewmodel.buttonsEnabled, viewLifecycleOwner) { enabled ->
            binding.attendanceCountCountContainer.isEnabled = enabled

            binding.attendanceCountDecrement.isEnabled = enabled
            binding.attendanceCountIncrement.isEnabled = enabled
            binding.attendanceCountSave.isEnabled = enabled
        }

        // Numbers entered on the numpad sheet replace the current count
        LifecycleUtils.collectLatestOnCreate(digitInputModel.input, viewLifecycleOwner) {
            // A null input is ignored and leaves the count as it is.
            it?.let { cnt -> viewmodel.setCount(cnt) }
        }
    }
}
