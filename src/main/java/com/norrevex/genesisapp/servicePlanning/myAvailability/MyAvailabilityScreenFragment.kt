/*
 * Shows one tab of the availability list, taking the tab from its arguments and sharing the
 * activity's view model with the other tabs. Only the blocked tab subscribes to the list flow, and
 * its rows open the edit form through the hosting activity. The list reloads on resume when the
 * shared static flag or the view model's flag for this tab asks for it.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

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
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils

/**
 * One tab of My availability: the blocked spans (tapping one opens it for editing), or the view
 * model's message when there are none.
 */
class MyAvailabilityScreenFragment : GenesisBaseFragment() {

    private val viewmodel by activityViewModels<MyAvailabilityViewModel>()
    /**
     * Stays BLOCKED when the arguments name no tab.
     */
    private var tab = MyAvailabilityViewModel.MyAvailabilityTab.BLOCKED
    /**
     * Outside MyAvailabilityActivity the cast gives null, and a tap does nothing.
     */
    private val adapter = MyAvailabilityAdapter { item ->
        (activity as? MyAvailabilityActivity)?.openAddMyAvailabilityFragment(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable(ARG_TAB) as? MyAvailabilityViewModel.MyAvailabilityTab)?.let { tab = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_availability_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvMyAvailabilityList)
        val empty = view.findViewById<TextView>(R.id.txtMyAvailabilityEmptyView)
        list.adapter = adapter
        // Other tabs return here with the adapter set but never fed by this fragment.
        if (tab != MyAvailabilityViewModel.MyAvailabilityTab.BLOCKED) return
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.myAvailabilityListFlow) { state ->
            when (state) {
                is CallState.Loading -> Unit
                is CallState.Success -> adapter.setMyAvailabilityItemList(state.data)
                is CallState.Error -> {
                    adapter.setMyAvailabilityItemList(emptyList())
                    empty.text = state.error
                }
            }
            // While loading both views are hidden; an error clears the rows and shows its message
            // instead.
            list.isVisible = state is CallState.Success
            empty.isVisible = state is CallState.Error
        }
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        // The static flag is shared by every instance, so the first tab to resume resets it and
        // reloads; the others rely on the view model's flag for their tab.
        if (refreshOnResume || viewmodel.refreshListOnResume.get(tab)) {
            refreshOnResume = false
            viewmodel.refreshList(tab)
        }
    }

    companion object {
        private const val ARG_TAB = "tab"

        /** Set when an availability was added, changed or removed: the list reloads on its next resume. */
        private var refreshOnResume = false

        fun setRefreshOnResume(refresh: Boolean) {
            refreshOnResume = refresh
        }

        /**
         * The tab travels as a Serializable argument, read back in onCreate.
         */
        fun newInstance(tab: MyAvailabilityViewModel.MyAvailabilityTab) = MyAvailabilityScreenFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_TAB, tab) }
        }
    }
}
