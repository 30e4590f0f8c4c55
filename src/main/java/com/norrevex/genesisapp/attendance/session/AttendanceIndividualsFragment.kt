/*
 * Shows the individuals of an attendance session in a searchable list and passes row checks, taps,
 * long presses and visitor deletions to the activity-scoped AttendanceSessionViewModel. The
 * adapter is built when the fragment is constructed, and its listeners reach the view model or
 * open a dialog or bottom sheet only when they fire. onCreateView inflates the binding and wires
 * the list, the save button and the search box. onViewCreated then collects the view model's
 * individuals state, choosing between the list and the no-results text. A long press uses a shared
 * BottomSheetSelectorViewModel to pick a status for the pressed row.
 */
package com.norrevex.genesisapp.attendance.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.attendance.model.UiViewState
import com.norrevex.genesisapp.databinding.FragmentAttendanceIndividualsBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.applyTheme

class AttendanceIndividualsFragment : GenesisBaseFragment() {
    private lateinit var binding: FragmentAttendanceIndividualsBinding
    /**
     * Because it is scoped to the hosting activity, any other fragment in the same activity that
     * uses activityViewModels gets this same instance.
     */
    private val viewmodel: AttendanceSessionViewModel by activityViewModels()
    /**
     * Also activity-scoped. initialize is called on it before the sheet is shown, and its
     * itemSelectedEvent carries the chosen option back.
     */
    private val bottomSheetViewmodel: BottomSheetSelectorViewModel by activityViewModels()

    private val adapter = AttendanceIndividualsAdapter(
        onCheckedChangeListener = { row, status ->
            if (row is GroupAttendanceIndividualRow.GroupMember && row.status != null) {
                // Absent counts as unchecking and Present as checking. None and Excused do nothing
                // here.
                when (status) {
                    AttendanceStatus.Absent -> viewmodel.individualUnchecked(row)
                    AttendanceStatus.Present -> viewmodel.individualChecked(row)
                    AttendanceStatus.None, AttendanceStatus.Excused -> {}
                }
            }
        },
        clickListener = {
            if (it is GroupAttendanceIndividualRow.GroupMember) {
                viewmodel.individualClicked(it)
            }
        },
        visitorClickListener = {
            if (it is GroupAttendanceIndividualRow.VisitorMember) {
                deleteVisitorConfirmation(it)
            }
        },
        longClickListener = {
            if (it is GroupAttendanceIndividualRow.GroupMember) {
                // The status options and title go into the shared selector view model before the
                // sheet is created and shown.
                bottomSheetViewmodel.initialize(
                    viewmodel.bottomSheetStatusOptions.value,
                    requireContext().getString(R.string.attendanceStatus),
                    false,
                    showSearch = false
                )
                // The pressed row is handed to the view model here, before any status can be
                // selected, so statusSelected always follows the row it applies to.
                viewmodel.individualLongPressed(it)
                val bottomSheet = BottomSheetSelectorFragment<Any>()
                bottomSheet.show(parentFragmentManager, "bottomSheetSelector")

                // A new observer is registered on each long press and tied to viewLifecycleOwner.
                // The selected value is passed on as an AttendanceStatusOption.
                bottomSheetViewmodel.itemSelectedEvent.observe(viewLifecycleOwner) { item ->
                    viewmodel.statusSelected(item.value as AttendanceSessionViewModel.AttendanceStatusOption)
                }
            }
        }
    )

    companion object {
        fun newInstance() = AttendanceIndividualsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttendanceIndividualsBinding.inflate(inflater, container, false)

        binding.attendanceIndividualsList.apply {
            adapter = this@AttendanceIndividualsFragment.adapter
            // With no item animator, updateItems swaps rows without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            )
        }
        binding.attendanceIndividualsSave.setOnClickListener {
            viewmodel.saveIndividuals()
        }
        binding.attendanceIndividualsSearch.apply {

            applyTheme()

            // Each text change, including clearing the box, updates the view model's search text.
            // Submit is consumed with no further action.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    viewmodel.setSearchText(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }
            })
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On Success the list is shown and filled, and on NoFilterItemFound only the no-results
        // text is shown. Any other state hides both. Collection is bound to the view lifecycle.
        LifecycleUtils.collectLatestOnCreate(viewmodel.individuals, viewLifecycleOwner) { state ->
            binding.attendanceIndividualsList.isVisible = state is UiViewState.Success  // Show/Hide Attendance session set up list.
            binding.txtNoSearchFound.isVisible = state is UiViewState.NoFilterItemFound // Show/Hide Attendance search not found text if no search found.

            if (state is UiViewState.Success) {
                adapter.updateItems(state.items)
            }
        }
    }

    private fun deleteVisitorConfirmation(indievidual: GroupAttendanceIndividualRow.VisitorMember) {
        // Cancel is set as the positive button and Delete as the negative one. The visitor is
        // removed only through the negative action, and tapping outside closes the dialog without
        // deleting.
        MaterialDialog.Builder(requireContext())
            .backgroundColor(Config.themeColors.backgroundColor)
            .titleColor(Config.themeColors.primaryTextColor)
            .contentColor(Config.themeColors.primaryTextColorMDSecondaryText)
            .positiveColor(Config.themeColors.actionColor)
            .content(R.string.are_you_want_to_delete_visitor)
            .positiveText(R.string.cancel)
            .negativeColor(Config.themeColors.actionColor)
            .negativeText(R.string.delete)
            .onPositive { dialog, _ ->
                dialog?.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog?.dismiss()
                // The dialog is dismissed before the removal request goes to the view model.
                viewmodel.removeVisitor(indievidual)
            }
            .canceledOnTouchOutside(true)
            .show()
    }
}
