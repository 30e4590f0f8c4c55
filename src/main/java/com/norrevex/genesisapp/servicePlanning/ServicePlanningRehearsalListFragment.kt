/*
 * Shows the rehearsals of the event currently selected in the pager. It collects
 * selectedRehearsalsList from the activity-scoped ServicePlanningEventPagerViewModel. On Success
 * it sorts the rehearsals and shows the list; on Error it hides the list and shows the state's
 * message instead.
 */
package com.norrevex.genesisapp.servicePlanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventPagerViewModel
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils

/**
 * The rehearsals of the event shown by the pager, soonest first; the view model's message when
 * there are none.
 */
class ServicePlanningRehearsalListFragment : GenesisBaseFragment() {

    /**
     * Shared with the event pager's activity, so whichever event is selected there decides what
     * this list shows.
     */
    private val viewmodel by activityViewModels<ServicePlanningEventPagerViewModel>()
    /**
     * Created once with the fragment and attached again whenever a new view is built.
     */
    private val adapter = EventListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_service_planning_rehearsal_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvRehearsalList)
        val empty = view.findViewById<TextView>(R.id.txtRehearsalEmptyView)
        list.adapter = adapter
        // Loading changes nothing on screen, so the previous list or message stays visible until
        // the next result arrives.
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.selectedRehearsalsList) { state ->
            when (state) {
                is CallState.Loading -> Unit
                is CallState.Success -> {
                    // Sorted ascending by rehearsalDateTime before being handed over, so the
                    // adapter receives them in display order.
                    adapter.setServicePlanningEventItemList(state.data.sortedBy { it.rehearsalDateTime })
                    list.isVisible = true
                    empty.isVisible = false
                }
                is CallState.Error -> {
                    // The list and the message are toggled together, so only one of them is ever
                    // visible after a result.
                    list.isVisible = false
                    empty.isVisible = true
                    empty.text = state.error
                }
            }
        }
    }

    companion object {
        const val EVENT_DETAILS = "EVENT_DETAILS"

        /**
         * The event is stored under EVENT_DETAILS, but this class itself reads its data only from
         * the shared view model.
         */
        fun newInstance(event: ServicePlanningListItem.Event) = ServicePlanningRehearsalListFragment().apply {
            arguments = Bundle().apply { putParcelable(EVENT_DETAILS, event) }
        }
    }
}
