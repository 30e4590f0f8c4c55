/*
 * Shows a form for adding, editing or deleting one availability entry, with start and end dates,
 * start and end times and an all-day switch. newInstance puts an optional existing item into the
 * arguments, and onCreate hands it to the view model. onViewCreated first starts the observers and
 * then wires the pickers, the switch and the buttons to view model setters. The observers,
 * collected on the view lifecycle, redraw the form from viewState and toggle the buttons. They
 * also react to a save or delete result with a toast, a refresh flag on the list screen and a pop
 * of the back stack.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentAddMyAvailabilityBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.PickerUtils
import com.norrevex.genesisapp.utils.PickerUtils.openMyAvailabilityDatePicker
import com.norrevex.genesisapp.utils.PickerUtils.showTimePickerDialog
import com.norrevex.genesisapp.views.ThemedAmPmToggle

class AddMyAvailabilityFragment : GenesisBaseFragment(),
    CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * Passing null means a new entry; the key is still written to the bundle, holding a null
         * value.
         */
        fun newInstance(myAvailabilityItem: MyAvailabilityListItem.MyAvailabilityItem? = null): AddMyAvailabilityFragment {
            val fragment = AddMyAvailabilityFragment()
            val args = Bundle()
            args.putParcelable(MY_AVAILABILITY_ITEM, myAvailabilityItem)
            fragment.arguments = args
            return fragment
        }

        private const val MY_AVAILABILITY_ITEM = "MyAvailabilityItem"
    }

    /**
     * Nullable, so every UI update below goes through binding?. and does nothing when no view
     * exists.
     */
    private var binding: FragmentAddMyAvailabilityBinding? = null

    private val viewModel: AddMyAvailabilityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments take precedence over the saved state
        val savedState = arguments ?: savedInstanceState

        // A fragment made by newInstance always has arguments, so for such a fragment the saved
        // instance state is not consulted here.
        savedState?.let { data ->
            val myAvailabilityItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelable(
                    MY_AVAILABILITY_ITEM,
                    MyAvailabilityListItem.MyAvailabilityItem::class.java
                )
            } else {
                data.getParcelable<Parcelable>(MY_AVAILABILITY_ITEM) as? MyAvailabilityListItem.MyAvailabilityItem
            }
            // A null item is passed on too; the selectedMyAvailabilityDetails observer then sets
            // both times to 0:00.
            viewModel.setSelectedMyAvailabilityDetails(myAvailabilityItem)
        }
    }

    private fun setDeleteVisibility(isVisible: Boolean){
        binding?.apply {
            btnDelete.isVisible = isVisible
            vwButtonDividerLine.isVisible = isVisible
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddMyAvailabilityBinding.inflate(inflater, container, false)
        // binding was assigned on the previous line, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers start before the listeners are attached, so the first viewState emission fills
        // the fields the listeners act on.
        setObservers()
        setTimePickerEvent()
        binding?.let { withBinding ->

            withBinding.switchAllDay.setOnCheckedChangeListener(this)

            withBinding.btnSave.setOnClickListener {
                viewModel.saveMyAvailability()
            }

            withBinding.btnDelete.setOnClickListener {
                showDeleteConfirmation()
            }



            // The edit text is single-line with a hidden cursor and serves as a tap target; its
            // text comes only from the viewState observer.
            withBinding.addStartDate.themedTextFieldDateEdit.apply {
                isSingleLine = true
                setLines(1)
                maxLines = 1
                isCursorVisible = false
                setOnClickListener {
                    // The picker gets the current start and end dates from viewState and the flag
                    // true for the start field (the end field below passes false); the chosen date
                    // goes to setStartDate.
                    this@AddMyAvailabilityFragment.openMyAvailabilityDatePicker(
                        getString(R.string.start_date_address),
                        viewModel.viewState.value.startDate,
                        viewModel.viewState.value.endDate,
                        true) { dateTime ->
                        viewModel.setStartDate(dateTime)
                    }
                }
            }
            withBinding.addStartDate.themedTextFieldDateIcon.setImageResource(R.drawable.calendar_check_filled)
            withBinding.addStartDate.themedTextFieldDate.setHint(R.string.start_date_address)

            withBinding.addEndDate.themedTextFieldDateEdit.apply {
                isSingleLine = true
                setLines(1)
                maxLines = 1
                isCursorVisible = false
                setOnClickListener {
                    this@AddMyAvailabilityFragment.openMyAvailabilityDatePicker(
                        getString(R.string.end_date_address),
                        viewModel.viewState.value.startDate,
                        viewModel.viewState.value.endDate,
                        false) { dateTime ->
                        viewModel.setEndDate(dateTime)
                    }
                }
            }
            withBinding.addEndDate.themedTextFieldDateIcon.setImageResource(R.drawable.calendar_check_filled)
            withBinding.addEndDate.themedTextFieldDate.setHint(R.string.end_date_address)

            withBinding.addStartTime.txtDateTypeName.text = getString(R.string.start_time)
            withBinding.addEndTime.txtDateTypeName.text = getString(R.string.end_time)

        }


    }

    private fun showDeleteConfirmation() {
        // The positive button is Cancel and the negative button is Delete, so only the negative
        // callback deletes; tapping outside only dismisses the dialog.
        MaterialDialog.Builder(requireContext())
            .backgroundColor(Config.themeColors.backgroundColor)
            .titleColor(Config.themeColors.primaryTextColor)
            .contentColor(Config.themeColors.primaryTextColorMDSecondaryText)
            .positiveColor(Config.themeColors.actionColor)
            .content(R.string.are_you_want_to_delete)
            .positiveText(R.string.cancel)
            .negativeColor(Config.themeColors.actionColor)
            .negativeText(R.string.delete)
            .onPositive { dialog, _ ->
                dialog?.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog?.dismiss()
                viewModel.deleteMyAvailability()
            }
            .canceledOnTouchOutside(true)
            .show()
    }

    private fun setObservers() {
        // Each viewState emission rewrites both date fields; a time row is updated only when its
        // display time is not null, so a null keeps the previous text.
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewModel.viewState) { state ->
            binding?.let { withBinding ->
                withBinding.addStartDate.themedTextFieldDateEdit.setText(state.startDateString)
                withBinding.addEndDate.themedTextFieldDateEdit.setText(state.endDateString)
                state.displayStartTime?.let { startTime ->
                    withBinding.addStartTime.txtHour.text = startTime.hour
                    withBinding.addStartTime.txtMinute.text = startTime.minute
                    withBinding.addStartTime.amPmToggle.setAmPm(startTime.isAMTime)
                }
                state.displayEndTime?.let { endTime ->
                    withBinding.addEndTime.txtHour.text = endTime.hour
                    withBinding.addEndTime.txtMinute.text = endTime.minute
                    withBinding.addEndTime.amPmToggle.setAmPm(endTime.isAMTime)
                }
                // The listener is detached while isChecked is set, so this programmatic change
                // does not reach onCheckedChanged and call setAllDay again.
                withBinding.switchAllDay.setOnCheckedChangeListener(null)
                // The double negation gives the same value as state.isAllDay.
                withBinding.switchAllDay.isChecked = !state.isAllDay.not()
                // The time picker row is hidden while the entry is all day.
                withBinding.llTimePickerView.isVisible = state.isAllDay.not()
                withBinding.switchAllDay.setOnCheckedChangeListener(this)
            }
        }

        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewModel.selectedMyAvailabilityDetails) {
            // With no selected item (add mode) both times start at hour 0, minute 0.
            if (it == null) {
                viewModel.setStartTime(0, 0)
                viewModel.setEndTime(0, 0)
            }
        }

        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewModel.addMyAvailabilityItem) {
            // Loading emissions are ignored, and a null value is skipped by the let below.
            if (it is CallState.Loading) return@collectLatestOnCreate
            it?.let { data ->
                if (data is CallState.Success) {
                    // clear() runs before the message is built; the message reads only the
                    // captured data, not the view model.
                    viewModel.clear()
                    val message =
                        when (data.data.first) {
                            AddMyAvailabilityViewModel.ResponseType.ADD -> {
                                getString(R.string.add_availability_success)
                            }

                            AddMyAvailabilityViewModel.ResponseType.EDIT -> {
                                getString(R.string.edit_availability_success)
                            }

                            else -> {
                                data.data.second.userMessage
                                    ?: getString(R.string.delete_availability_success)
                            }
                        }
                    // Sets a flag on the list screen so that it reloads when it resumes after the
                    // pop below.
                    MyAvailabilityScreenFragment.setRefreshOnResume(true)
                    Toast.makeText(
                        requireActivity(),
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                    parentFragmentManager.popBackStack()
                } else if (data is CallState.Error) {
                    // On error the form stays open with its current values, showing only the error
                    // text.
                    Toast.makeText(
                        requireActivity(),
                        data.error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // Enablement of Save comes entirely from the view model's isSaveEnabled flow.
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewModel.isSaveEnabled) { isEnabled ->
            changeSaveButtonState(isEnabled)
        }

        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewModel.isDeleteEnabled) { isEnabled ->
            changeDeleteButtonState(isEnabled)
        }
        // The delete button and its divider line are shown or hidden together.
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewModel.deleteButtonVisible) { isVisible ->
            setDeleteVisibility(isVisible)
        }
    }

    /**
     * A disabled button is dimmed to half opacity and an enabled one is fully opaque; the save
     * button below follows the same rule.
     */
    private fun changeDeleteButtonState(isEnabled: Boolean) {

        binding?.apply {
            // Inside apply, binding!! reads the field again; it is not null here because apply
            // runs only on a non-null binding.
            val delBtn = binding!!.btnDelete
            delBtn?.let {
                it.isEnabled = isEnabled
                it.alpha = if (isEnabled) 1f else 0.5f
            }
        }
    }

    private fun changeSaveButtonState(isEnabled: Boolean) {
        binding?.apply {
            val saveBtn = binding!!.btnSave
            saveBtn?.let {
                it.isEnabled = isEnabled
                it.alpha = if (isEnabled) 1f else 0.5f
            }
        }
    }

    private fun setTimePickerEvent() {
        // Tapping the start time row opens the picker with the current start date and no reference
        // time.
        binding?.addStartTime?.let { withBinding ->
            withBinding.amPmToggle.setToggleListener { option ->
                viewModel.setStartTimeAMPMTime(option == ThemedAmPmToggle.Option.AM)
            }

            withBinding.root.setOnClickListener {
                requireContext().showTimePickerDialog(
                    viewModel.viewState.value.startDate,
                    null,
                    false
                ) { hour, minute ->
                    viewModel.setStartTime(hour.toInt(), minute.toInt())
                }
            }
        }

        binding?.addEndTime?.let { withBinding ->
            withBinding.amPmToggle.setToggleListener { option ->
                viewModel.setEndTimeAMPMTime(option == ThemedAmPmToggle.Option.AM)
            }

            withBinding.root.setOnClickListener {
                // For the end time the date argument is null, and the current start time is passed
                // instead, with a missing hour or minute read as 0; for example, an unset start
                // time gives Time(0, 0).
                requireContext().showTimePickerDialog(
                    null,
                    PickerUtils.Time(
                        viewModel.viewState.value.startTimeHour ?: 0,
                        viewModel.viewState.value.startTimeMinutes ?: 0
                    ),
                    false
                ) { hour, minute ->
                    viewModel.setEndTime(hour.toInt(), minute.toInt())
                }
            }
        }
    }

    /**
     * Reached only by user toggles, because the observer detaches this listener while it sets the
     * switch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.setAllDay(isChecked)
    }
}
