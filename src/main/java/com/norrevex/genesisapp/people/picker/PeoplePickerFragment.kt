/*
 * Shows a dialog that lists people as paged data from a view model shared with the host activity,
 * with search, pull-to-refresh and item selection. onViewCreated wires the view listeners and
 * collects view-model streams for the title, search visibility and add-button visibility. Each new
 * items flow from the view model goes through setupList, which builds a fresh adapter and submits
 * the flow's paging data to it. A shared load-state listener shows the empty label or scrolls to
 * the top. Selecting an item or cancelling both call the view model's onDismiss.
 */
package com.norrevex.genesisapp.people.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.onSearchClicked
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.norrevex.FmsApplication
import com.norrevex.fmskit.utils.getNestedChildren
import com.norrevex.genesisapp.databinding.PeoplePickerBinding
import com.norrevex.genesisapp.utils.LifecycleUtils.collectLatestOnCreate
import com.norrevex.genesisapp.utils.ViewUtils.setVisibleIf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PeoplePickerFragment : DialogFragment(), SearchView.OnQueryTextListener {
    companion object {
        const val TAG = "peoplePicker"
    }

    /**
     * Scoped to the activity, so the picker's state is shared with the host rather than owned by
     * this dialog.
     */
    private val viewmodel: PeoplePickerViewModel by activityViewModels()
    var binding: PeoplePickerBinding? = null
    var adapter: PeoplePickerAdapter? = null
    private var itemsJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style must be set before the dialog is created, which is why it is set in
        // onCreate and not in onViewCreated.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PeoplePickerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.peoplePickerBack?.setOnClickListener { dismiss() }
        binding?.peoplePickerRefresh?.setOnRefreshListener {
            viewmodel.refresh()
        }
        binding?.peoplePickerSearch?.apply {
            setOnClickListener { onSearchClicked() }
            setOnQueryTextListener(this@PeoplePickerFragment)
            // SearchView does not expose its inner icon and text views, so they are found among
            // its nested children and tinted with the app's appearance colors.
            getNestedChildren().filterIsInstance<ImageView>().forEach { v ->
                v.setColorFilter(FmsApplication.appearance().iconColor)
            }
            getNestedChildren().filterIsInstance<EditText>().forEach { v ->
                v.setTextColor(FmsApplication.appearance().primaryTextColor)
                v.setHintTextColor(FmsApplication.appearance().secondaryTextColor)
            }
        }

        viewmodel.title.collectLatestOnCreate(viewLifecycleOwner) {
            binding?.peoplePickerTitle?.text = it
        }

        viewmodel.searchEnabled.collectLatestOnCreate(viewLifecycleOwner) {
            binding?.peoplePickerSearch?.setVisibleIf(it)
        }

        // Passed to each adapter so it can start and stop the swipe-refresh spinner.
        val refreshStateListener: (Boolean) -> Unit = { refreshing ->
            binding?.peoplePickerRefresh?.isRefreshing = refreshing
        }
        // Each emission replaces the adapter and its data.
        viewmodel.itemsFlow.observe(viewLifecycleOwner) { flow ->
            setupList(flow, refreshStateListener)
        }

        viewmodel.addButtonVisible.collectLatestOnCreate(viewLifecycleOwner) {
            binding?.peoplePickerAdd?.setVisibleIf(it)
        }
    }

    private fun setupList(
        items: Flow<PagingData<PeoplePickerItem>>,
        refreshStateListener: (Boolean) -> Unit
    ) {
        val list = binding?.peoplePickerList ?: return
        context ?: return
        if (binding == null) return

        // Detach the shared listener from the old adapter so that adapter stops driving the label
        // and scroll. lastItemCount is not reset, so it carries over to the new adapter.
        adapter?.removeLoadStateListener(loadStateListener)

        val newAdapter = PeoplePickerAdapter(this, viewmodel, itemSelectedListener, refreshStateListener)
        newAdapter.addLoadStateListener(loadStateListener)

        list.adapter = newAdapter.concatAdapter

        adapter = newAdapter

        // Submit items to list (asynchronously)
        itemsJob?.cancel()
        // The previous collector is cancelled so that two flows never submit into one adapter.
        // collectLatest drops data that is still being submitted when newer data arrives.
        itemsJob = viewLifecycleOwner.lifecycleScope.launch {
            items.collectLatest { data ->
                adapter?.submitData(viewLifecycleOwner.lifecycle, data)
            }
        }
    }

    // Shows the empty label when paging finished without items, otherwise scrolls to the top
    // once the first items arrive
    val loadStateListener: (CombinedLoadStates) -> Unit = object : (CombinedLoadStates) -> Unit {
        // The adapter's item count at the last callback in which the label was hidden. With counts
        // 0 then 20 the list scrolls to the top, but with 20 then 40 it does not.
        var lastItemCount = 0
        override fun invoke(loadStates: CombinedLoadStates) {
            val isNotLoading = (loadStates.source.refresh is LoadState.NotLoading)
            // The label shows only when refresh has finished, append reached its end, and the
            // adapter has 0 items. A refresh still in progress with 0 items keeps the label
            // hidden.
            if (isNotLoading && loadStates.append.endOfPaginationReached && adapter?.itemCount == 0) {
                binding?.peoplePickerNoResultLabel?.visibility = View.VISIBLE
            } else {
                binding?.peoplePickerNoResultLabel?.visibility = View.GONE

                if (lastItemCount == 0 && (adapter?.itemCount ?: 0) > 0) {
                    binding?.peoplePickerList?.scrollToPosition(0)
                }
                lastItemCount = adapter?.itemCount ?: 0
            }
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false keeps SearchView's default submit handling. Filtering already runs on
        // every text change.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query is treated as an empty search.
        viewmodel.updateSearchText(newText ?: "")
        return true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling by back press or by touching outside notifies the view model.
        viewmodel.onDismiss()
    }

    private val itemSelectedListener = object: PeoplePickerAdapter.ItemSelectedListener {
        override fun onItemSelected(item: PeoplePickerItem) {
            // dismiss() does not trigger onCancel, so the view model is notified here before the
            // dialog closes.
            viewmodel.onDismiss()
            dismiss()
        }
    }
}
