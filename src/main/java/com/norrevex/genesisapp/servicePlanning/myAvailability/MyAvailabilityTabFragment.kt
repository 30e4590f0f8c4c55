/*
 * Hosts the availability tabs in a pager. It builds one screen per tab from the activity-scoped
 * view model's tab list and mirrors the view model's refreshing flag on the swipe-to-refresh
 * spinner. It also writes the selected page back to the view model as the current tab. Because the
 * view model belongs to the activity, its state outlives this fragment's view.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.TabbedFormsFragment

class MyAvailabilityTabFragment : TabbedFormsFragment() {

    private val viewmodel by activityViewModels<MyAvailabilityViewModel>()

    /**
     * Tabs show only when more than one is listed. A null list counts as zero, and the one-tab
     * list that refreshTabs sets gives 1 > 1, so the tabs stay hidden.
     */
    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        viewmodel.configToolbarAndTab(
            showToolbar = true,
            showTabs = (viewmodel.tabsToShow.value?.size ?: 0) > 1,
        )
    }

    override fun setupFragments() {
        // Fragments added in viewmodel observation.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.tabsRefresh)
        refresh.isEnabled = true
        refresh.setOnRefreshListener {
            viewmodel.refreshTabs()
        }

        viewmodel.refreshing.observe(viewLifecycleOwner) { refreshing ->
            refresh.isRefreshing = refreshing
        }

        // An empty list is ignored, so the pager keeps its previous pages. Fragments, names and
        // ids are all built from the same list in the same order, so index i matches across all
        // three.
        viewmodel.tabsToShow.observe(viewLifecycleOwner) { tabs ->
            if (tabs.isEmpty()) return@observe

            mPagerAdapter.setFragments(tabs.map { MyAvailabilityScreenFragment.newInstance(it) })
            mPagerAdapter.setFragmentNames(tabs.map { it.title })
            mPagerAdapter.setFragmentIds(tabs.map { it.fragmentId() })
            mPagerAdapter.notifyDataSetChanged()
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            // A position outside the list leaves currentTab unchanged. currentTab decides whether
            // refreshList turns the spinner on.
            override fun onPageSelected(position: Int) {
                viewmodel.tabsToShow.value
                    ?.getOrNull(position)
                    ?.let { tab -> viewmodel.currentTab.value = tab }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    companion object {
        fun newInstance(): MyAvailabilityTabFragment {
            return MyAvailabilityTabFragment()
        }
    }
}
