package com.norrevex.genesisapp.events

import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsFragment
import mb.android.kits.kmm.shared.config.getEventsFromPageIdOrNull
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

/**
 * The Events module of a page: one page, the list of the forms of the page's events category
 * ([FormsListFragment]); tapping one opens its form. The tab strip is hidden, as there is one page.
 */
class EventsFragment : TabbedFormsFragment() {

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupFragments()
    }

    /** An unknown page, or one without the Events module, leaves the pager as it is. */
    override fun setupFragments() {
        val pageId = arguments?.getString(ARG_PAGE_ID) ?: return
        val events = Config.projectConfig.getEventsFromPageIdOrNull(pageId) ?: return
        val title = Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.title ?: getString(R.string.events_title)

        mPagerAdapter.setFragmentNames(listOf(title))
        mPagerAdapter.setFragments(listOf(FormsListFragment.newEventsInstance(events.formCategoryId)))
        mPagerAdapter.setFragmentIds(listOf(EVENTS_TAB_ID))
        mPagerAdapter.notifyDataSetChanged()
        hideTabs()
    }

    companion object {
        private const val ARG_PAGE_ID = "pageId"
        private const val EVENTS_TAB_ID = 4L

        @JvmStatic
        fun newInstance(pageId: String) = EventsFragment().apply {
            arguments = Bundle().apply { putString(ARG_PAGE_ID, pageId) }
        }
    }
}
