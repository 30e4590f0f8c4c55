/*
 * Runs a calendar search screen: typing in a SearchView fetches results from
 * CalendarSearchViewModel into a RecyclerView, with a result count, a progress bar and a "no
 * results" view. Each text change cancels any pending timer. If handleLocally is true, the search
 * runs at once; otherwise it waits 750 ms. A search launches a coroutine on the view lifecycle and
 * passes getResults to the adapter. An adapter observer then switches the empty view and the
 * count. The ViewModel's viewState LiveData drives the progress bar and the count separately, and
 * it is only created in onActivityCreated, after the query listener is set in onViewCreated.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.CalendarSearchFragmentBinding
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import kotlinx.coroutines.Job

class CalendarSearchFragment : GenesisBaseFragment(), SearchView.OnQueryTextListener {
    /**
     * Set in onCreateView and cleared in onDestroyView so the destroyed view hierarchy is not kept
     * alive; every access uses a safe call.
     */
    private var binding: CalendarSearchFragmentBinding? = null

    private lateinit var viewModel: CalendarSearchViewModel
    private var adapter: CalendarSearchAdapter? = null
    /**
     * Holds the latest search coroutine so a new search can cancel it; this keeps an older, slower
     * result from overwriting a newer one.
     */
    private var searchJob: Job? = null

    /**
     * Pending delayed search, cancelled on every text change so only the text that stays unchanged
     * for 750 ms is searched.
     */
    private var timer: CountDownTimer? = null

    companion object {
        const val CALENDAR_SEARCH_TAG = "CALENDAR_SEARCH_TAG"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CalendarSearchFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onResume() {
        super.onResume()
        setupBackButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Clearing focus also fires the focus listener, which removes the search bar tint.
        binding?.calendarSearchView?.clearFocus()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment. Because it is lateinit, onQueryTextChange relies on this having
        // run before the user first types.
        viewModel = ViewModelProvider(this)[CalendarSearchViewModel::class.java]

        viewModel.viewState.observe(viewLifecycleOwner) {
            viewStateChanged(it)
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // True only for an empty query; returning false leaves the submit to the SearchView's
        // default handling.
        if (query.length < 1)
        {
            Toast.makeText(requireActivity(), getString(R.string.calendar_search_char_min_error), Toast.LENGTH_SHORT)
                    .show()
        }
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        timer?.cancel();
        if (viewModel.handleLocally(newText)) {
            search(newText)
        }
        else {
            // onTick is empty, so the timer acts as a one-shot 750 ms delay. Example: typing "a"
            // then "b" within 750 ms cancels the timer for "a", and only search("ab") runs.
            timer = object : CountDownTimer(750, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    search(newText)
                }
            }.start()
        }
        // Returning true tells the SearchView the change has been handled.
        return true
    }

    private fun initViews() {
        initHeader()
        initSearchView()
        initAdapter()

        binding?.calendarSearchProgressBar?.indeterminateTintList = ColorStateList.valueOf(Config.themeColors.actionColor)
    }

    private fun initHeader() {
        binding?.calendarCountText?.setTextColor(Config.themeColors.secondaryTextColor)
        binding?.cancel?.let {
            it.setTextColor(Config.themeColors.actionColor)
            it.setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }
    }

    private fun initSearchView() {
        // The !! throws if binding is null or the SearchView has no search_src_text child; this
        // runs from onViewCreated, when binding is set.
        val searchEditText: EditText = binding?.calendarSearchView?.findViewById(R.id.search_src_text)!!
        searchEditText.hint = resources.getString(R.string.search_calendar_hint)
        searchEditText.setHintTextColor(Config.themeColors.secondaryTextColor)
        searchEditText.setTextColor(Config.themeColors.primaryTextColor)
        // When focused, the search plate background and the magnifier icon are tinted with
        // actionColor; losing focus clears both filters.
        binding?.calendarSearchView?.setOnQueryTextFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Tint the search bar background when focused
                val searchEditFrame = view.findViewById<View>(R.id.search_plate)
                val bg = searchEditFrame?.background
                bg?.setColorFilter(Config.themeColors.actionColor, PorterDuff.Mode.SRC_IN)

                // Tint the search icon when focused
                val searchIcon: ImageView? = view.findViewById(R.id.search_mag_icon)
                searchIcon?.setColorFilter(Config.themeColors.actionColor)
                val colorStateList = ColorStateList.valueOf(Config.themeColors.actionColor)
            } else {
                // Remove the background tint when not focused
                val searchEditFrame = view.findViewById<View>(R.id.search_plate)
                val bg = searchEditFrame?.background
                bg?.clearColorFilter()

                // Remove the search icon tint when not focused
                val searchIcon: ImageView? = view.findViewById(R.id.search_mag_icon)
                searchIcon?.clearColorFilter()
                val colorStateList = ColorStateList.valueOf(Config.themeColors.actionColor)
            }
        }
        binding?.calendarSearchView?.setOnQueryTextListener(this)
    }

    private fun initAdapter() {
        adapter = CalendarSearchAdapter()

        val calendarSearchViewAdapterDataObserver: RecyclerView.AdapterDataObserver =
                object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        // The empty view appears only when no real rows exist and the query is
                        // non-empty. Clearing the query to "" with no items shows the empty list
                        // instead of a "no results" message.
                        if (adapter != null && adapter!!.itemCountWithoutSeparators == 0 && binding?.calendarSearchView?.query != null && binding?.calendarSearchView?.query!!
                                        .isNotEmpty()
                        ) {
                            showEmptyState()
                        } else {
                            hideEmptyState()
                        }
                        // This and CalendarSearchCallSuccess both set the count; whichever runs
                        // last wins.
                        showResultsCount(adapter?.itemCountWithoutSeparators ?: 0)
                    }
                }
        adapter?.registerAdapterDataObserver(calendarSearchViewAdapterDataObserver)

        binding?.list?.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        binding?.list?.adapter = adapter
    }

    private fun viewStateChanged(newState: CalendarSearchViewState?) {
        when (newState) {
            // The when is exhaustive over the sealed states plus null, so a null value is ignored.
            CalendarSearchViewState.CalendarSearchCallInProgress -> startLoadingUI()
            is CalendarSearchViewState.CalendarSearchCallSuccess -> showResultsCount(newState.count)
            is CalendarSearchViewState.ShowError -> showError(newState.message)
            null -> {}
        }
    }

    private fun startLoadingUI() {
        binding?.calendarSearchProgressBar?.visibility = View.VISIBLE
    }

    private fun showResultsCount(count: Int) {
        binding?.calendarSearchProgressBar?.visibility = View.GONE
        binding?.calendarCountText?.let {
            it.text = it.resources.getQuantityString(R.plurals.plural_results, count, count)
            // INVISIBLE keeps the layout space. With count 0 the text is still set but not shown.
            it.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun showError(message: String) {
        clearLoadingState()
        // The user sees no message; the count text is cleared and the failure is only logged.
        Logging.logResponseFailure(message, null)
    }

    private fun clearLoadingState() {
        binding?.calendarSearchProgressBar?.visibility = View.GONE
        binding?.calendarCountText?.text = ""
    }

    private fun showEmptyState() {
        binding?.emptyView?.visibility = View.VISIBLE
        binding?.list?.visibility = View.GONE
        binding?.calendarEmptyText?.setTextColor(Config.themeColors.secondaryTextColor)
        // The current query is inserted into the "no results" string.
        binding?.calendarEmptyText?.text = resources.getString(
                R.string.calendar_search_no_results,
                binding?.calendarSearchView?.query
        )
    }

    private fun hideEmptyState() {
        binding?.emptyView?.visibility = View.INVISIBLE
        binding?.list?.visibility = View.VISIBLE
    }

    private fun search(query: String) {
        // A delayed timer can fire after the view is destroyed; viewLifecycleOwner would throw
        // then, so the search is skipped.
        if (view == null) return
        searchJob?.cancel()
        // launchWhenStarted suspends until the view lifecycle is STARTED, and the job ends with
        // that lifecycle.
        searchJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            adapter?.setCalendarItems(viewModel.getResults(query))
            // Scrolls back to the top so a new result set is shown from its first row.
            binding?.list?.scrollToPosition(0)
        }
    }

    private fun setupBackButton() {
        view
        // The view must be focusable and focused to receive key events through the listener below;
        // this runs on every resume.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event !=  null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // The back stack is popped only on ACTION_DOWN, so one press pops once.
                parentFragmentManager.popBackStack()
            }
            // Both the down and up events of Back are consumed so the activity does not also
            // handle the key.
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }
}
