/*
 * Shows the service flow list for the event selected in a view model shared with the host
 * activity, so the list and the playlist button follow state that other screens set. The list's
 * call state drives three display modes: loading hides both the list and the empty view, success
 * fills the adapter and shows either the list or the empty view, and error shows the message in
 * the empty view. Item taps and the playlist button hand control to the host activity, which must
 * be a ServicePlanningEventActivity or the cast throws. Observers start in onViewCreated, once the
 * binding exists.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.databinding.FragmentServiceFlowListBinding
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventActivity
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventPagerViewModel
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils

class ServiceFlowListFragment : GenesisBaseFragment() {

    private var binding: FragmentServiceFlowListBinding? = null

    /**
     * Scoped to the activity, so selection state outlives this fragment's view.
     */
    private val viewmodel: ServicePlanningEventPagerViewModel by activityViewModels()

    companion object {
        fun newInstance(event: ServicePlanningListItem.Event) = ServiceFlowListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("event", event)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentServiceFlowListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Declared before the adapter because property initializers run top to bottom, and the adapter
     * captures this value when it is built. With the flag off, taps do nothing; a missing current
     * event passes an empty date string.
     */
    val clickTypeItemListener: (ServiceFlowListItem.ServiceFlowDetails) -> Unit =
        { serviceFlowDetails ->
            if (RuntimeBehavior.isFeatureEnabled(FeatureFlag.SERVICE_FLOW_DETAILS_SCREEN)) {
                (activity as ServicePlanningEventActivity).setServiceFlowDetailsSubFragment(
                    (viewmodel.currentEvent.value as ServicePlanningListItem.Event?)?.dateWithYear
                        ?: "",
                    serviceFlowDetails,
                )
            }
        }

    private val adapter = ServiceFlowAdapter(clickTypeItemListener)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.rvServiceFlowList?.adapter = adapter

        binding?.btnPlaylist?.apply {
            setOnClickListener {
                (activity as ServicePlanningEventActivity).setServiceFlowPlaylistSubFragment()
            }
        }

        setObservers()
    }

    private fun setObservers() {
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.selectedServiceFlowList) { state ->
            when (state) {
                is CallState.Loading -> {
                    // toggleEmptyState(false) shows the empty view, so the next line hides it
                    // again, leaving both views hidden while loading.
                    toggleEmptyState(false)
                    binding?.txtEmptyView?.isVisible = false
                    adapter.setServicePlanningEventItemList(emptyList())
                }
                is CallState.Success -> {
                    adapter.setServicePlanningEventItemList(state.data)
                    // An empty success list shows the empty view with whatever text it last held.
                    toggleEmptyState(!state.data.isEmpty())
                }
                is CallState.Error -> {
                    toggleEmptyState(false)
                    binding?.txtEmptyView?.apply {
                        text = state.error
                        isVisible = true
                    }
                }
            }
        }

        LifecycleUtils.collectLatestOnCreate(viewmodel.playlistButtonIsVisible, viewLifecycleOwner) { isVisible ->
            binding?.btnPlaylist?.isVisible = isVisible == true
        }
    }

    /**
     * True shows only the list; false shows only the empty view.
     */
    private fun toggleEmptyState(hasItems: Boolean) {
        binding?.rvServiceFlowList?.isVisible = hasItems
        binding?.txtEmptyView?.isVisible = hasItems == false
    }
}
