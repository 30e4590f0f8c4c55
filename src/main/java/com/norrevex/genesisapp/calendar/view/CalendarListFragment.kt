/*
 * Shows a paged list of calendar events, with a month picker and an entry point to search. Each
 * emission from the view model replaces the adapter, moves the load-state listener to the new
 * adapter, and starts a job that feeds the pages in after cancelling earlier jobs. The load-state
 * listener switches between the list and the empty view. On the fragment's first non-empty load it
 * also jumps to the first event dated today or later. Scrolling keeps the month picker on the
 * month of the first visible item, and picking a month asks the view model for new data.
 */
package com.norrevex.genesisapp.calendar.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.CalendarListFragmentBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.firstVisibleItemPosition
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull
import org.threeten.bp.LocalDate

class CalendarListFragment : GenesisBaseFragment() {
    /**
     * Nullable because the binding exists only between onCreateView and onDestroyView; every
     * access uses safe calls, so callbacks that arrive later do nothing.
     */
    private var binding: CalendarListFragmentBinding? = null
    private lateinit var viewModel: CalendarListViewModel
    private val config = Config
    /**
     * Never reset, so only the first load that brings items jumps to today; later reloads, such as
     * after a month selection, only scroll to the top.
     */
    private var initialLoadFinished = false

    /**
     * Holds the jobs that push paging data into the adapter; each new emission cancels and clears
     * them first, so at most one is kept.
     */
    private val activeJobs: MutableList<Job> = arrayListOf()

    var adapter: CalendarListAdapter? = null

    companion object {
        fun newInstance(pageId: String): CalendarListFragment {
            return CalendarListFragment().apply {
                arguments = Bundle().apply {
                    putString("pageId", pageId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        binding = CalendarListFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The jobs run in the fragment's lifecycleScope, which outlives the view, so they are
        // cancelled here to stop them from feeding an adapter whose list is gone.
        activeJobs.onEach { job -> job.cancel() }
        activeJobs.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CalendarListViewModel::class.java)

        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        binding?.list?.addItemDecoration(dividerItemDecoration)

        // A named object lets the same instance be removed from the old adapter, added to the new
        // one and have its counter reset.
        val loadStateListener = object : Function1<CombinedLoadStates, Unit> {
            // Item count seen at the previous load-state change; a change from 0 to a positive
            // count marks the first items of a fresh list.
            var lastItemCount = 0

            override fun invoke(loadStates: CombinedLoadStates) {
                // The list counts as empty only when the refresh is done, no more pages can be
                // appended and the adapter holds nothing, so a load still in progress is not shown
                // as empty.
                if (loadStates.source.refresh is LoadState.NotLoading && loadStates.append.endOfPaginationReached &&
                    adapter?.itemCount == 0
                ) {
                    showEmptyState()
                    return
                } else {
                    binding?.list?.visibility = View.VISIBLE
                    binding?.emptyView?.visibility = View.GONE
                    // Example: after a month change the counter is reset to 0; when the first page
                    // brings 12 items the list scrolls to the top, and only on the fragment's very
                    // first such load does it then move to today.
                    if (lastItemCount == 0 && (adapter?.itemCount ?: 0) > 0) {
                        binding?.list?.scrollToPosition(0)
                        if (!initialLoadFinished) {
                            scrollToCurrentDay()
                            initialLoadFinished = true
                        }
                    }
                }
                // Skipped when the empty state is shown, so the counter keeps its previous value.
                lastItemCount = adapter?.itemCount ?: 0
            }
        }

        viewModel.getPagingData().observe(viewLifecycleOwner) {
            // Detaches the listener so it stops reacting to the old adapter's states.
            adapter?.removeLoadStateListener(loadStateListener)
            adapter = CalendarListAdapter(it.initialKey)
            loadStateListener.lastItemCount = 0
            adapter?.addLoadStateListener(loadStateListener)
            // The RecyclerView is given the adapter's concatAdapter, not the adapter itself.
            binding?.list?.adapter = adapter?.concatAdapter

            activeJobs.onEach { job -> job.cancel() }
            activeJobs.clear()
            // submitData suspends while it collects the paging data, so the job stays active until
            // it is cancelled.
            activeJobs.add(lifecycleScope.launch { adapter?.submitData(it.pagingData) })
        }

        initSearch()
        initMonthPicker()
        addScrollListener()
        viewModel.onCreate()
    }

    override fun onStart() {
        super.onStart()
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen() {
        val genesisBaseActivity = activity as GenesisBaseActivity
        // When an activity result has set the flag, this start logs no page view and the flag is
        // cleared, so the next start logs again.
        if (!genesisBaseActivity.activityResultCalled) {
            val pageId = arguments?.getString("pageId") ?: ""
            // Falls back to "Calendar" when the page id is missing or no menu item matches it.
            val title = config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.title ?: "Calendar"
            AnalyticsEvent.logPageView(
                MbaTypes.EventNames.CALENDAR,
                title
            )
        } else {
            (activity as GenesisBaseActivity).activityResultCalled = false
        }
    }

    private fun initSearch() {
        binding?.search?.apply {
            setTextColor(Config.themeColors.actionColor)
            setOnClickListener {
                navigateToSearch()
            }
        }
    }

    private fun initMonthPicker() {
        binding?.monthPicker?.apply {
            val colors = MonthPickerView.Colors(
                Config.themeColors.backgroundColor,
                Config.themeColors.actionColor,
                Config.themeColors.primaryTextColor,
                Config.themeColors.primaryTextColor,
                Config.themeColors.secondaryTextColor
            )
            setColors(colors)
            monthClickedListener = object : MonthPickerView.MonthClickedListener {
                override fun onMonthClicked(month: Int, year: Int) {
                    // The picker reports months from zero and the view model takes them from one,
                    // so a tap on index 0 sends 1.
                    viewModel.onMonthSelected(month + 1, year)
                }
            }
        }
    }

    private fun addScrollListener() {
        binding?.list?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val pos = recyclerView.firstVisibleItemPosition()
                // monthValue counts from one, so 1 is subtracted to match the picker's zero-based
                // month.
                adapter?.getItemAtPosition(pos)?.sortableTime?.let { date ->
                    binding?.monthPicker?.selectMonth(date.monthValue - 1, date.year, true, true)
                }
            }
        })
    }

    private fun navigateToSearch() {
        // Adds search on top and hides this fragment instead of replacing it, so going back
        // returns to the list with its view intact.
        parentFragmentManager.commit {
            setReorderingAllowed(true)
            val fragment = CalendarSearchFragment()
            add(R.id.frameContainer, fragment, fragment::class.java.canonicalName)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            hide(this@CalendarListFragment)
            addToBackStack("CALENDAR_SEARCH_TAG")
        }
    }

    private fun scrollToCurrentDay() {
        val now = LocalDate.now()

        // Scans the loaded items in order and stops at the first one dated today or later; if none
        // matches, the list keeps its current position.
        for (i in 0 until (adapter?.itemCount ?: 0)) {
            val date = adapter?.getItemAtPosition(i)?.sortableTime?.toLocalDate()
            if (now == date || now.isBefore(date)) {
                binding?.list?.scrollToPosition(i)
                break
            }
        }
    }

    private fun showEmptyState() {
        binding?.list?.visibility = View.GONE
        binding?.emptyView?.visibility = View.VISIBLE
        binding?.calendarEmptyText?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.calendarEmptySubtext?.setTextColor(Config.themeColors.secondaryTextColor)
    }
}
