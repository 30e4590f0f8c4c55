/*
 * Hosts a tabbed pager of group lists for one configured page. The page id from the fragment
 * arguments is passed to GroupsViewModel.refresh, and the pager is then rebuilt by observers on
 * the view model's LiveData. A signed-out state replaces every page with one sign-in page. A
 * non-empty tab list replaces the pages with one GroupsListFragment per tab, and the tab strip is
 * shown only when there is more than one tab. Pull-to-refresh and each resume ask MuxCallProvider
 * for data, and returning from the sign-in, sign-up or profile screens refreshes the view model
 * again.
 */
package com.norrevex.genesisapp.groups

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.profile.PleaseSignInFragment
import com.norrevex.genesisapp.shared.TabbedFormsFragment
import mb.android.kits.kmm.shared.config.pages.TabType
import mb.android.kits.sccrm.signin.net.MuxCallProvider

class GroupTabsFragment: TabbedFormsFragment() {

    private val viewmodel: GroupsViewModel by viewModels()

    private var pageId: String? = null

    companion object {
        /**
         * Stores the id under the "pageId" key that onCreate reads back; GroupsActivity passes an
         * empty string here when its own extra is absent.
         */
        fun newInstance(pageId: String) = GroupTabsFragment().apply {
            arguments = Bundle().apply {
                putString("pageId", pageId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments win; the saved state is read only when no arguments bundle exists.
        val bundle = arguments ?: savedInstanceState
        bundle?.let {
            pageId = it.getString("pageId", null)
        }

        // Creation fails fast: a missing pageId, or a refresh call that returns null for it,
        // throws. After this point pageId is set.
        if (pageId == null || viewmodel.refresh(pageId!!) == null) {
            throw IllegalArgumentException("Missing pageId argument.")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("pageId", null)
        super.onSaveInstanceState(outState)
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()

        // The second argument is true only when more than one tab is known; before tabsToShow has
        // a value the size counts as 0, so it is false.
        configureToolbar(true, (viewmodel.tabsToShow.value?.size?: 0) > 1)

        MuxCallProvider.requestData { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.tabsRefresh)
        refreshLayout.isEnabled = true
        refreshLayout.setOnRefreshListener {
            MuxCallProvider.requestData { }
        }

        // The view model's refreshing flag drives the spinner, so both pull-to-refresh and resume
        // requests show progress through it.
        viewmodel.refreshing.observe(viewLifecycleOwner) {
            refreshLayout.isRefreshing = it
        }

        viewmodel.loggedIn.observe(viewLifecycleOwner) {
            // When signed out, the pager is reduced to a single sign-in page themed with the
            // config's action and secondary text colors. The tab strip is hidden because there is
            // only that one page.
            if(!it) {
                val fragment = PleaseSignInFragment.newInstance(
                    KitUtils.ModuleType.People,
                    KitUtils.toHexString(Config.themeColors.actionColor),
                    KitUtils.toHexString(Config.themeColors.secondaryTextColor))

                mPagerAdapter.setFragments(listOf(fragment))
                mPagerAdapter.setFragmentNames(listOf(getString(R.string.sign_in)))
                mPagerAdapter.setFragmentIds(listOf(32L))
                mPagerAdapter.notifyDataSetChanged()
                hideTabs()
            }
        }

        viewmodel.tabsToShow.observe(viewLifecycleOwner) { tabs ->
            if (tabs.isEmpty())
                return@observe

            mPagerAdapter.setFragments(tabs.map { GroupsListFragment.newInstance(it.toFragmentType()) })
            mPagerAdapter.setFragmentNames(tabs.map { when (it) { is TabType.GroupsTab.MyGroups -> it.title; is TabType.GroupsTab.AllGroups -> it.title } })
            mPagerAdapter.setFragmentIds(tabs.map { it.toFragmentTag() })
            mPagerAdapter.notifyDataSetChanged()

            // One tab shows as a plain page; two tabs, such as MyGroups and AllGroups, bring the
            // tab strip back.
            if (tabs.size == 1)
                hideTabs()
            else
                showTabs()
        }
    }

    /**
     * Pages are supplied by the observers in onViewCreated instead.
     */
    override fun setupFragments() {

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // These results can change the signed-in state, so the same page is refreshed to update
        // loggedIn and tabsToShow.
        if (requestCode == signInActivityRequestCode || requestCode == signUpActivityRequestCode || requestCode == showProfileActivityRequestCode ) {
            pageId?.let { viewmodel.refresh(it) }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }
}
