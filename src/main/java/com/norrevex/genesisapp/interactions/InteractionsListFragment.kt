package com.norrevex.genesisapp.interactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentInteractionsListBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.interactions.InteractionsViewModel.InteractionsTab
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.ViewUtils.setVisibleIf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A fragment representing a list of Interactions.
 */
class InteractionsListFragment : GenesisBaseFragment() {

    private val bottomSheetViewmodel: BottomSheetSelectorViewModel by activityViewModels()
    internal var adapter: InteractionsListAdapter? = null
    internal var type: InteractionsTab? = null

    /**
     * One listener instance is kept so setupList can detach it from the old adapter and attach it
     * to the new one; lastItemCount carries the item count seen on the previous callback.
     */
    val loadStateListener = object : ((CombinedLoadStates) -> Unit) {
        var lastItemCount = 0

        override fun invoke(loadStates: CombinedLoadStates) {
            // Check to see if we are at the end of the list and we have no data
            if (loadStates.source.refresh is LoadState.NotLoading &&
                loadStates.append.endOfPaginationReached && adapter?.itemCount == 0
            ) {
                // Empty view
                toggleEmptyState(true)
                // Returning here leaves lastItemCount untouched, so the scroll-to-top check below
                // still compares against the count from before the empty result.
                return
            } else if (lastItemCount == 0 &&
                (adapter?.itemCount ?: 0) > 0
            ) {
                // When going from 0 items to having items, scroll to top
                binding?.interactionsList?.scrollToPosition(0)
            }

            // Recording the count limits scrolling to the 0-to-non-zero change, so appended pages
            // don't jump the list back to the top.
            lastItemCount = adapter?.itemCount ?: 0
        }
    }

    private var viewmodel: InteractionsViewModel? = null
    private var binding: FragmentInteractionsListBinding? = null
    private var listJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model lives in InteractionsActivity or the parent InteractionTabsFragment when
        // either hosts this fragment, so sibling tabs share one InteractionsViewModel; otherwise
        // it is scoped to this fragment alone.
        val owner: ViewModelStoreOwner =
            if (activity is InteractionsActivity) {
                activity as InteractionsActivity
            } else {
                parentFragment as? InteractionTabsFragment ?: this
            }
        viewmodel =
            ViewModelProvider(owner).get(InteractionsViewModel::class.java)

        // Arguments win over saved state; a fragment not built by newInstance and with no saved
        // state throws here.
        val ourBundle = arguments ?: savedInstanceState
        if (ourBundle == null) {
            throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")
        } else {
            // type is null if the key is absent, and everything that needs it is guarded by
            // type?.let.
            type = ourBundle.getSerializable(argType) as InteractionsTab?
        }
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        AnalyticsUtils.trackScreenView(this, "People - Groups List Fragment")

        // Also, some things may have changed since we've last been on screen
        viewmodel?.let { viewmodel ->
            viewmodel.initFilterSelectorModel(
                bottomSheetViewmodel,
                type ?: InteractionsTab.assignedToMe,
            )
        }

        // A refresh here happens only after toggleRefreshOnResume flagged this tab before an add
        // or edit screen was opened.
        type?.let {
            if (viewmodel?.refreshListOnResume?.get(it) == true) {
                viewmodel?.refreshList(it)
            }
        }
    }

    /**
     * Saving type lets onCreate restore it from savedInstanceState when arguments are missing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(argType, type)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = FragmentInteractionsListBinding.inflate(inflater, container, false)
        binding?.interactionsList?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        binding?.interactionsListFilterButtonContainer?.setOnClickListener {
            val bottomSheet = BottomSheetSelectorFragment<InteractionsSortOrder>()
            bottomSheet.show(parentFragmentManager, "bottomSheetSelector")
        }

        // With exactly one add option the bottom sheet is skipped and that option's screen opens
        // directly.
        binding?.interactionsListAddButton?.setOnClickListener {
            // Check if only one
            if (viewmodel?.addInteractionItems?.size == 1) {
                // If the count is 1, don't show bottom sheet selector
                viewmodel?.addInteractionItems?.firstOrNull()?.value?.toActivityType()?.let {
                        interactionType ->
                    toggleRefreshOnResume()
                    AddEditInteractionActivity.start(requireContext(), interactionType)
                }
                // Returning stops the single-option path from also showing the selector below.
                return@setOnClickListener
            }

            // Watch for the selection of these bottom sheets
            bottomSheetViewmodel.itemSelectedEvent.observe(viewLifecycleOwner) { item ->
                // Look for the InteractionType
                (item.value as? InteractionsViewModel.AddInteractionOption)?.let { option ->
                    toggleRefreshOnResume()
                    AddEditInteractionActivity.start(requireContext(), option.toActivityType())
                }
            }

            // Show the bottom sheet popup to select which interaction type to add.
            viewmodel?.addInteractionItems?.let {
                // bottomSheetViewmodel is activity-scoped and also backs the filter sheet, so this
                // replaces its filter content; the dismiss observer below puts the filter model
                // back.
                bottomSheetViewmodel.initialize(
                    it,
                    getString(R.string.addInteraction),
                    false,
                    showSearch = false,
                )
            }
            val bottomSheet = BottomSheetSelectorFragment<InteractionsViewModel.AddInteractionOption>()
            bottomSheet.show(parentFragmentManager, "bottomSheetSelector")

            // Watch for this bottom sheet dismissal to restore the filter selector
            bottomSheetViewmodel.dismissEvent.observe(viewLifecycleOwner) {
                bottomSheetViewmodel.dismissEvent.removeObserver()
                viewmodel?.initFilterSelectorModel(
                    bottomSheetViewmodel,
                    type ?: InteractionsTab.assignedToMe,
                )
            }
        }

        return binding?.root
    }

    /**
     * Every view access goes through binding?., so callbacks arriving after this become no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Release our binding along with the view
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make sure our type is not null before we initialize stuff
        type?.let {
            // Observers are bound to viewLifecycleOwner, so they are registered again each time
            // the view is recreated.
            initObservers(it)
            viewmodel?.refreshList(it)
        }
    }

    /**
     * Initialize all our observers
     *
     * @param type InteractionsTab This fragment's tab type
     */
    private fun initObservers(type: InteractionsTab) {
        // Observe our list of interactions
        viewmodel?.interactionsListForType(type)?.observe(viewLifecycleOwner) { data ->
            // Create a new adapter for this flow
            setupList(data)
        }

        // Watch the "filter options" clickable live data to show/hide the caret and making sure
        // the container is clickable or not
        viewmodel?.filterOptionsClickable(type)?.observe(viewLifecycleOwner) { showHide ->
            binding?.interactionsListFilterButtonCaret?.setVisibleIf(showHide)
            binding?.interactionsListFilterButtonContainer?.isClickable = showHide
        }

        // Watch the "count text" to show how many results are being shown
        viewmodel?.countText(type)?.observe(viewLifecycleOwner) { countText ->
            binding?.interactionsListFilterButtonText?.text = countText
        }

        // Watch the "visibility" to show/hide the add interaction button
        viewmodel?.addInteractionVisibility?.observe(viewLifecycleOwner) { visibility ->
            binding?.interactionsListAddButton?.visibility = visibility
        }

        // Watch the "empty list" text
        viewmodel?.emptyText?.get(type)?.observe(viewLifecycleOwner) { text ->
            binding?.interactionsEmptyText?.text = text
        }
    }

    /**
     * Setup the list and the adapter and observe the paging flow
     *
     * @param interactions This is our flow of interactions to observe the data from
     */
    private fun setupList(interactions: Flow<PagingData<InteractionListItem>>) {
        // The LiveData can deliver while the view or context is gone; the list is built only when
        // both exist.
        if (binding == null || context == null) {
            // Don't want to update the UI if it's not available right now
            return
        }

        // Toggle the empty state since we're refreshing the list
        toggleEmptyState(false)

        val groupsList = binding?.interactionsList
        val viewmodel = viewmodel

        if (groupsList == null || viewmodel == null) {
            return
        }

        // Get our old state listener and remove it and then add our new one and add to the list
        adapter?.removeLoadStateListener(loadStateListener)
        val newAdapter = InteractionsListAdapter(this, viewmodel)
        newAdapter.addLoadStateListener(loadStateListener)
        groupsList.adapter = newAdapter.concatAdapter
        adapter = newAdapter

        // Observe the flow of interactions
        listJob?.cancel()
        listJob = viewLifecycleOwner.lifecycleScope.launch {
            interactions.collectLatest { data -> submitPage(data, viewmodel) }
        }
    }

    /**
     * When adding or deleting an item, make sure to refresh the list upon return.
     */
    fun toggleRefreshOnResume() {
        // With no type there is no tab key, so nothing is flagged.
        this.type?.let {
            viewmodel?.refreshListOnResume?.set(it, true)
        }
    }

    /**
     * The list and the empty text are always shown one at a time.
     */
    private fun toggleEmptyState(visible: Boolean) {
        binding?.interactionsList?.setVisibleIf(!visible)
        binding?.interactionsEmptyText?.setVisibleIf(visible)
    }

    companion object {

        /**
         * The same key is used for arguments and for saved instance state.
         */
        const val argType = "type"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param type InteractionsTab This fragment's tab type.
         * @return A new instance of fragment InteractionsListFragment.
         */
        @JvmStatic
        fun newInstance(type: InteractionsTab) : InteractionsListFragment {
            val fragment = InteractionsListFragment()
            val args = Bundle()
            args.putSerializable(argType, type)
            fragment.arguments = args
            return fragment
        }
    }
}
