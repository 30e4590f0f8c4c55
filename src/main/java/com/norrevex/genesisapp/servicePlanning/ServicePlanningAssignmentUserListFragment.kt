/*
 * Shows the assignments of one service-planning event in a list that can be filtered by team. The
 * event arrives through the fragment arguments and is kept across restarts in saved state. Two
 * activity-scoped view models drive the screen: one supplies the assignment, filter and team
 * flows, and the other backs the team bottom sheet. Each team-list emission applies the all-teams
 * filter and fills the selector. Picking a team records the choice and calls onFilterApply, and
 * the filtered results collected from filterAssignmentList replace the adapter contents.
 */
package com.norrevex.genesisapp.servicePlanning

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentServicePlanningAssignmentDetailsListBinding
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventPagerViewModel
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils

class ServicePlanningAssignmentUserListFragment : GenesisBaseFragment() {
    /**
     * Exists only between onCreateView and onDestroyView, so every view access goes through a safe
     * call and does nothing once the view is gone.
     */
    private var binding: FragmentServicePlanningAssignmentDetailsListBinding? = null
    private var event: ServicePlanningListItem.Event? = null
    /**
     * Both view models are scoped to the activity, so other fragments in the same activity get the
     * same instances.
     */
    private val viewmodel by activityViewModels<ServicePlanningEventPagerViewModel>()
    private val bottomSheetViewmodel by activityViewModels<BottomSheetSelectorViewModel>()
    private val adapter: EventListAdapter by lazy {
        EventListAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments take precedence over saved state. If neither bundle exists, event stays null.
        val bundle = arguments ?: savedInstanceState
        bundle?.let {
            // API 33 and later use the typed lookup. Older versions use the untyped call with a
            // safe cast, which gives null on a type mismatch.
            event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelable(EVENT_DETAILS, ServicePlanningListItem.Event::class.java)
            else
                it.getParcelable<Parcelable>(EVENT_DETAILS) as? ServicePlanningListItem.Event
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes under the same key that onCreate reads, so the event is restored even without
        // arguments.
        outState.putParcelable(EVENT_DETAILS, event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentServicePlanningAssignmentDetailsListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.rvUserList?.adapter = adapter
        // Clears the remembered team each time the view is recreated.
        viewmodel.lastFilterSelectedItem = ""
        binding?.spSelectTeam?.setText(getString(R.string.str_select_team))
        binding?.spSelectTeam?.setOnClickListener {
            // Creates a new selector on every click. Its items come from bottomSheetViewmodel,
            // which the teamList observer fills.
            BottomSheetSelectorFragment<String>().show(parentFragmentManager, "bottomSheetSelector")
        }
        setObservers()
    }

    private fun setObservers() {
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.selectedAssignmentList) {
            when (it) {
                is CallState.Loading -> {}
                is CallState.Error -> {
                    toggleEmptyState(true)
                    binding?.txtEmptyView?.setText(it.error)
                }

                is CallState.Success -> {
                    // An empty success shows the empty view and leaves the adapter's previous
                    // items in place, hidden.
                    toggleEmptyState(it.data.isEmpty())
                    if (it.data.isNotEmpty()) adapter.setServicePlanningEventItemList(it.data)
                }
            }
        }

        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.filterAssignmentList) {
            when (it) {
                is CallState.Loading -> {

                }

                is CallState.Error -> {

                }

                is CallState.Success -> {
                    // The pair carries the label for the team field first and the filtered items
                    // second.
                    binding?.spSelectTeam?.setText(it.data.first)
                    adapter.setServicePlanningEventItemList(it.data.second)
                }
            }
        }

        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.teamList) {
            // Every team-list emission applies the all-teams filter again before the selector is
            // rebuilt.
            viewmodel.onFilterApply(getString(R.string.allTeams))
            val list = ArrayList<BottomSheetSelectorItem<String>>()
            it.forEach {
                list.add(
                    BottomSheetSelectorItem(
                        it,
                        it == viewmodel.lastFilterSelectedItem,
                        null,
                        null,
                        true,
                    ),
                )
            }
            bottomSheetViewmodel.initialize(
                list,
                getString(R.string.str_select_team),
                false,
                false,
            )
        }

        bottomSheetViewmodel.itemSelectedEvent.observe(viewLifecycleOwner) {
            (it.name as? String)?.let {
                viewmodel.lastFilterSelectedItem = it
                viewmodel.onFilterApply(it)
            }
        }
    }

    companion object {

        const val EVENT_DETAILS = "EVENT_DETAILS"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param event Details of service plan event.
         * @return A new instance of fragment ServicePlanningAssignmentUserListFragment.
         */
        fun newInstance(event: ServicePlanningListItem.Event) = ServicePlanningAssignmentUserListFragment().apply {
            // onCreate reads this back with EVENT_DETAILS.
            arguments = Bundle().apply {
                putParcelable(EVENT_DETAILS, event)
            }
        }
    }

    /**
     * True hides the data group and shows the empty view, and false does the reverse.
     */
    private fun toggleEmptyState(visibility: Boolean) {
        binding?.apply {
            grpShowDataOnScreen.visibility = if (visibility) View.GONE else View.VISIBLE
            txtEmptyView.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }
}
