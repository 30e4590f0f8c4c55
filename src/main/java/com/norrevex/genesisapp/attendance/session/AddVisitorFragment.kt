/*
 * Collects a visitor's first and last name from two text fields, pushes every edit into
 * AddVisitorViewModel, and mirrors the view model's isSaveEnabled flow onto the save button's
 * enabled state and opacity. Pressing save builds a present visitor row from the current view
 * state and passes it to the host if that host is an AttendanceSessionActivity. It then resets the
 * view model. onViewCreated wires up the fields, the observer and the click listener, and all of
 * these depend on the binding set in onCreateView.
 */
package com.norrevex.genesisapp.attendance.session

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.databinding.FragmentAddVisitorBinding
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils

internal class AddVisitorFragment : GenesisBaseFragment() {

    private val viewModel: AddVisitorViewModel by viewModels()

    private lateinit var binding: FragmentAddVisitorBinding

    companion object {
        fun newInstance() = AddVisitorFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned here before onViewCreated runs, so every later method that touches binding
        // relies on this having happened first.
        binding = FragmentAddVisitorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        firstNameInitialization()
        lastNameInitialization()

        setObservers()
        setListeners()
    }

    private fun setListeners() {
        binding.btnSave.setOnClickListener {
            // Reads a snapshot of the state at click time; the names are already trimmed, and name
            // joins them with one space, so "Ann" and "Lee" give "Ann Lee".
            val viewState = viewModel.viewState.value
            (activity as? AttendanceSessionActivity)?.showAttendanceSession(
                GroupAttendanceIndividualRow.VisitorMember(
                    id = null,
                    fname = viewState.firstName.orEmpty(),
                    lname = viewState.lastName.orEmpty(),
                    name = viewState.firstName + " " + viewState.lastName,
                    hasPicture = false,
                    status = AttendanceStatus.Present,
                    null,
                    type = getString(R.string.visitor)
                )
            )
            // Resetting to an empty ViewState makes isValid false, which flows through
            // isSaveEnabled and disables the button again.
            viewModel.clear()
        }
    }

    private fun lastNameInitialization() {
        binding.addLastName.root.hint = getString(R.string.last_name)
        binding.addLastName.textFieldEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                // Forwards the whole current text on each change; trimming happens in the view
                // model.
                viewModel.updateLastName(text)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun firstNameInitialization() {
        binding.addFirstName.root.hint = getString(R.string.first_name)
        binding.addFirstName.textFieldEdit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s.toString()
                viewModel.updateFirstName(text)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setObservers() {
        LifecycleUtils.collectLatestOnCreate(viewModel.isSaveEnabled, viewLifecycleOwner) {
            changeSaveButtonState(it)
        }
    }

    private fun changeSaveButtonState(enable: Boolean) {
        binding.btnSave.isEnabled = enable
        // A disabled button is drawn at half opacity as a visual cue.
        binding.btnSave.alpha = if (enable) 1.0f else 0.5f
    }
}
