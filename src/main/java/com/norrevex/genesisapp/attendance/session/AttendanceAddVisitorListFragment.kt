/*
 * Shows a paged, searchable list of people and turns a tapped person into a visitor row for the
 * attendance session. Typed search text goes to the view model. Each non-null paging flow it emits
 * rebuilds the adapter, detaching the old adapter's listener and cancelling the old collection
 * first. A load-state listener shows the no-results label and scrolls back to the top when results
 * reappear.
 */
package com.norrevex.genesisapp.attendance.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.onSearchClicked
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.norrevex.FmsApplication
import com.norrevex.fmskit.utils.getNestedChildren
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AddVisitorAdapter
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.databinding.FragmentAttendanceAddVisitorBinding
import com.norrevex.genesisapp.people.picker.PeoplePickerItem
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Searchable list of individuals that can be added as visitors to an attendance session.
 */
class AttendanceAddVisitorListFragment : GenesisBaseFragment(), SearchView.OnQueryTextListener {

    companion object {
        fun newInstance() = AttendanceAddVisitorListFragment()
    }

    private lateinit var binding: FragmentAttendanceAddVisitorBinding
    private val viewmodel: AttendanceAddVisitorViewModel by viewModels()
    /**
     * Passed to each new adapter to drive the swipe-refresh spinner; it reads binding, so it must
     * only run after onCreateView has set it.
     */
    private val refreshStateListener = { isRefreshing: Boolean -> binding.peoplePickerRefresh.isRefreshing = isRefreshing }

    var adapter: AddVisitorAdapter? = null
    /**
     * Collection of the current paging flow, kept so a newer flow can cancel it before the new
     * adapter starts receiving pages.
     */
    private var itemsJob: Job? = null

    private val itemSelectedListener = object : AddVisitorAdapter.ItemSelectedListener {

        override fun onItemSelected(item: PeoplePickerItem) {
            // If the host is not an AttendanceSessionActivity the cast yields null and the tap
            // does nothing.
            val activity = activity as? AttendanceSessionActivity

            activity?.showAttendanceSession(
                GroupAttendanceIndividualRow.VisitorMember(
                    id = item.id,
                    fname = item.fname,
                    lname = item.lname,
                    name = item.name,
                    hasPicture = item.pictureUrl.isNotBlank(),
                    status = AttendanceStatus.Present,
                    excusedReason = null,
                    type = getString(R.string.individual)
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedState: Bundle?): View {
        binding = FragmentAttendanceAddVisitorBinding.inflate(inflater, parent, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.peoplePickerRefresh.setOnRefreshListener { viewmodel.refresh() }

        setObservers()

        // Customize SearchView colors
        with (binding.peoplePickerSearch) {
            setOnClickListener { onSearchClicked() }
            setOnQueryTextListener(this@AttendanceAddVisitorListFragment)

            // Tints every ImageView and EditText found by getNestedChildren with the app's
            // appearance colors.
            getNestedChildren()
                .filterIsInstance<ImageView>()
                .forEach { iV -> iV.setColorFilter(FmsApplication.appearance().iconColor) }

            getNestedChildren()
                .filterIsInstance<EditText>()
                .forEach { eT ->
                    eT.setTextColor(FmsApplication.appearance().primaryTextColor)
                    eT.setHintTextColor(FmsApplication.appearance().secondaryTextColor)
                }
        }
    }

    private fun setObservers() {
        // Null emissions are skipped; each non-null flow replaces the whole adapter.
        LifecycleUtils.collectLatestOnCreate(viewmodel.itemsFlow, viewLifecycleOwner) {
            it?.let { items -> setupList(items, refreshStateListener) }
        }
    }

    private fun setupList(items: Flow<PagingData<PeoplePickerItem>>, refreshStateListener: (Boolean) -> Unit) {
        if (context == null || binding.addVisitorList == null || viewmodel == null) return

        // Without these two steps the previous adapter would keep updating the label and receiving
        // pages alongside the new one.
        adapter?.removeLoadStateListener(loadStateListener)
        itemsJob?.cancel()

        adapter = AddVisitorAdapter(itemSelectedListener, refreshStateListener)
        adapter?.apply {
            addLoadStateListener(loadStateListener)
            // The RecyclerView is given the adapter's concatAdapter rather than the adapter
            // itself.
            binding.addVisitorList.adapter = this.concatAdapter

            itemsJob = viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops an unfinished submit as soon as newer PagingData arrives.
                items.collectLatest { adapter?.submitData(viewLifecycleOwner.lifecycle, it) }
            }
        }
    }

    val loadStateListener =
        object : (CombinedLoadStates) -> Unit {
            // Item count seen at the previous callback; starts at 0, so the first non-empty result
            // also scrolls to the top.
            var lastItemCount = 0

            override fun invoke(loadState: CombinedLoadStates) {
                val isRefreshNotLoading = loadState.source.refresh is LoadState.NotLoading
                val isNotLoadingAppend = loadState.append.endOfPaginationReached

                // The label appears only when refresh has finished, appending has reached the end
                // and there are zero items, as after a search with no matches.
                if (isRefreshNotLoading && isNotLoadingAppend && adapter?.itemCount == 0) {
                    binding.peoplePickerNoResultLabel.visibility = View.VISIBLE
                } else {
                    binding.peoplePickerNoResultLabel.visibility = View.GONE

                    // Scroll back to the top when items appear after the list was empty
                    if (lastItemCount == 0 && (adapter?.itemCount ?: 0 > 0)) {
                        binding.addVisitorList.scrollToPosition(0)
                    }
                }

                lastItemCount = adapter?.itemCount ?: 0
            }
        }

    /**
     * Returning false leaves submit to the SearchView's default handling, since searching already
     * happens on every text change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query is sent as an empty string.
        viewmodel.updateSearchText(newText.orEmpty())

        return true
    }
}
