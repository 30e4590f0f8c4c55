/*
 * Shows one tab of the service-planning list as a paged RecyclerView, with a filter button, an
 * empty-state text and an optional my-availability button. onCreate picks the view model owner and
 * reads the tab type. onViewCreated then registers observers and asks the view model to refresh.
 * Each new Flow of PagingData from the view model goes to setupList, which builds a fresh adapter,
 * moves the shared load-state listener onto it and restarts collection. Accept and decline clicks
 * open dialogs whose results come back through an activity-scoped dialog view model. A companion
 * flag or a per-tab view model flag makes the next resume refresh the list.
 */
package com.norrevex.genesisapp.servicePlanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.databinding.FragmentServiceplanningListBinding
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventActivity
import com.norrevex.genesisapp.servicePlanning.myAvailability.MyAvailabilityActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ServicePlanningListFragment : GenesisBaseFragment() {

    private val bottomSheetViewmodel: BottomSheetSelectorViewModel by activityViewModels()
    private val acceptDeclineDialogViewmodel: ServicePlanningAssignmentDialogFragment.DialogViewModel by activityViewModels()
    /**
     * Set in onCreate; which owner created it decides whether sibling tabs and the activity share
     * the same instance.
     */
    private var viewmodel : ServicePlanningViewModel? = null
    private var binding : FragmentServiceplanningListBinding? = null

    private var type: ServicePlanningViewModel.ServicePlanningTab? = null
    private var adapter : ServicePlanningListAdapter? = null
    /**
     * Job collecting the current paging flow, kept so setupList can cancel it before a newer flow
     * starts feeding a new adapter.
     */
    private var listJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There may be a ServicePlanningTabsFragment with the viewmodel as a parent fragment of this one.

        val viewModelScopedOwner = when {
            // The activity check comes first, so inside ServicePlanningActivity the activity scope
            // is used even when a tabs parent also exists; with neither, the fragment keeps a
            // private view model.
            activity is ServicePlanningActivity -> requireActivity() // The viewmodel is activity scoped.
            parentFragment is ServicePlanningTabsFragment -> requireParentFragment()
            else -> this
        }
        val provider = ViewModelProvider(viewModelScopedOwner)
        viewmodel = provider[ServicePlanningViewModel::class.java]
        // Arguments win over saved state; if both are null the fragment cannot know its tab, so it
        // fails at once.
        val args = arguments ?: savedInstanceState
            ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")
        // A missing key yields a null type, which skips observer setup, refreshes and the resume
        // refresh.
        type = args.getSerializable(ARG_TYPE) as ServicePlanningViewModel.ServicePlanningTab?
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        AnalyticsUtils.trackScreenView(this, "People - Groups List Fragment")
        // The filter selector is initialised even without a type, falling back to assignedToMe.
        viewmodel?.initFilterSelectorModel(bottomSheetViewmodel, type ?: ServicePlanningViewModel.ServicePlanningTab.assignedToMe)

        type?.let { type: ServicePlanningViewModel.ServicePlanningTab ->
            if ((refreshOnResume || viewmodel?.refreshListOnResume?.get(type) == true)) {
                refreshOnResume = false
                viewmodel?.refreshList(type)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the tab so onCreate can recover it when arguments are absent.
        outState.putSerializable(ARG_TYPE, type)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentServiceplanningListBinding.inflate(inflater, container, false)

        binding?.servicePlanningList?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // The bottom sheet works through bottomSheetViewmodel, which initFilterSelectorModel
        // configured on resume.
        binding?.servicePlanningListFilterButtonContainer?.setOnClickListener {
            BottomSheetSelectorFragment<Any>().show(parentFragmentManager, "bottomSheetSelector")
        }

        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that late callbacks, which all go through binding?., touch no destroyed
        // views.
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are attached before the refresh so its result reaches this view.
        type?.let {
            initObservers(it)
            viewmodel?.refreshList(it)
        }

        binding?.apply {
            btnMyAvailability.isVisible = RuntimeBehavior.isFeatureEnabled(FeatureFlag.SERVICE_MY_AVAILABILITY)
            btnMyAvailability.setOnClickListener { MyAvailabilityActivity.start(requireContext()) }
        }

    }

    private fun initObservers(type: ServicePlanningViewModel.ServicePlanningTab) {
        // Each emission is a whole new paging flow, so setupList rebuilds the adapter rather than
        // updating it.
        viewmodel?.servicePlanningListForType(type)?.observe(viewLifecycleOwner) { this.setupList(it) }
        viewmodel?.filterText?.get(type)?.observe(viewLifecycleOwner) { binding?.servicePlanningListFilterButtonText?.text = it }
        viewmodel?.emptyText?.get(type)?.observe(viewLifecycleOwner) { binding?.servicePlanningEmptyText?.text = it }
        // Receives the outcome of the accept and decline dialogs opened from list items in
        // setupList.
        acceptDeclineDialogViewmodel.statusUpdate.observe(viewLifecycleOwner) {
            viewmodel?.updateEventStatus(it.event, it.status, it.note)
        }
    }


    private fun setupList(items: Flow<PagingData<ServicePlanningListItem>>) {
        // Emissions arriving after the view is gone or the fragment is detached are ignored.
        if (binding == null || context == null) return

        // Shows the list again; the load-state listener decides later whether the empty text is
        // needed.
        toggleEmptyState(false)

        val list = binding?.servicePlanningList
        val vmodel = this.viewmodel ?: return
        if (list == null) return

        // The listener object is shared, so it is detached from the old adapter before the new one
        // registers it.
        adapter?.removeLoadStateListener(loadStateListener)

        val newAdapter = ServicePlanningListAdapter { item ,itemClickType ->
            when(itemClickType) {
                 ItemClickType.ACCEPTED ->
                     ServicePlanningAssignmentDialogFragment.showDialog(
                         parentFragmentManager,
                         ServicePlanningAssignmentDialogFragment.Mode.accept,
                         item
                     )
                ItemClickType.DECLINED ->
                    ServicePlanningAssignmentDialogFragment.showDialog(
                        parentFragmentManager,
                        ServicePlanningAssignmentDialogFragment.Mode.decline,
                        item
                    )
                // Tentative needs no note, so it updates the status directly without a dialog.
                ItemClickType.TENTATIVE -> vmodel.updateEventStatus(item, ServicePlanningListItem.Event.Status.tentative)
                // Opens the event pager with only the events loaded so far, sorted.
                ItemClickType.ROOT_ITEM -> ServicePlanningEventActivity.start(requireContext(), item, ArrayList(getSortedEventListItem()))
            }
        }
        newAdapter.addLoadStateListener(loadStateListener)

        // The RecyclerView gets the adapter's concatAdapter, not the paging adapter itself.
        list.adapter = newAdapter.concatAdapter
        adapter = newAdapter

        // Collect the paging data, notifying the viewmodel of each page received.
        listJob?.cancel()
        // Runs in the view lifecycle scope, so it also stops when the view is destroyed.
        listJob = viewLifecycleOwner.lifecycleScope.launch {
            items.collect { newResults ->
                // Pass the first page loaded event to the viewModel.
                type?.let { vmodel.firstPageReceived(it) }
                // Set the new results
                adapter?.submitData(viewLifecycleOwner.lifecycle, newResults)
            }
        }
    }


    /**
     * Marks this tab for a refresh at the next onResumedAndNotHidden.
     */
    fun toggleRefreshOnResume() {
        type?.let { viewmodel?.refreshListOnResume?.set(it, true) }
    }


    /* Load state listener that shows the empty state when nothing was loaded
     and scrolls to the top when the first items arrive.
      */
    val loadStateListener = object : Function1<CombinedLoadStates, Unit> {
        // Lives in the shared listener, so it carries over when setupList swaps adapters.
        var lastItemCount = 0
        override fun invoke(loadStates: CombinedLoadStates) {
            val refreshIsComplete = loadStates.source.refresh is LoadState.NotLoading
            val currentAdapter = adapter

            // Empty means the source refresh is finished, appending has reached the end and no
            // items are held; the early return leaves lastItemCount unchanged.
            if (refreshIsComplete && loadStates.append.endOfPaginationReached == true) {
                if (currentAdapter?.itemCount == 0) {
                    toggleEmptyState(true)
                    return
                }
            }

            // Only scroll to position 0 if we previously had no elements. Additional network elements shouldn't change the position.
            if (lastItemCount == 0 && currentAdapter?.itemCount ?: 0 > 0) {
                // Example: a count going from 0 to 20 scrolls to the top, while a later append
                // from 20 to 40 keeps the position.
                binding?.servicePlanningList?.scrollToPosition(0)
            }
            lastItemCount = currentAdapter?.itemCount ?: 0
        }
    }

    private fun toggleEmptyState(isEmpty: Boolean) {
        // The list and the empty text are always set to opposite visibility.
        binding?.servicePlanningList?.let { ViewUtils.setVisibleIf(it, !isEmpty) }
        binding?.servicePlanningEmptyText?.let { ViewUtils.setVisibleIf(it, isEmpty) }
    }


    companion object {
        @JvmStatic
        fun newInstance(type: ServicePlanningViewModel.ServicePlanningTab): ServicePlanningListFragment {
            return ServicePlanningListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_TYPE, type)
                }
            }
        }
        /**
         * Process-wide flag read by every instance on resume.
         */
        var refreshOnResume = false
        const val ARG_TYPE = "type"
    }

    private fun getSortedEventListItem(): List<ServicePlanningListItem.Event> {
        // Returns an empty list before any adapter exists; the snapshot holds only items already
        // loaded.
        val adapterItems = adapter?.snapshot()?.items ?: return ArrayList()
        val eventItems = adapterItems.filterIsInstance<ServicePlanningListItem.Event>()
        // Events are ordered by the natural ordering of worshipDateFormatted.
        return eventItems.sortedBy { it.worshipDateFormatted }
    }
}
