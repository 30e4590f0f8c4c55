/*
 * Builds a pager of interaction list tabs from an InteractionsViewModel, which is shared with
 * InteractionsActivity when that is the host. onCreate and swipe-to-refresh call refreshTabs.
 * Observers set in onViewCreated then rebuild the pager adapter from tabsToShow, swap in a single
 * sign-in page when loggedIn turns false, and drive the spinner from refreshing. Selecting a page
 * writes the matching tab to currentTab, and returning from the sign-in, sign-up or profile
 * screens triggers another refresh.
 */
package com.norrevex.genesisapp.interactions

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.profile.PleaseSignInFragment
import com.norrevex.genesisapp.shared.TabbedFormsFragment
import mb.android.kits.sccrm.signin.net.MuxCallProvider

/**
 * Tabbed screen that shows the interaction lists.
 */
class InteractionTabsFragment : TabbedFormsFragment() {

    /**
     * The owner lambda scopes the view model to InteractionsActivity when that is the host, so
     * both share state. Under any other host the fragment owns its own instance.
     */
    private val viewmodel: InteractionsViewModel by viewModels({ activity as? InteractionsActivity ?: this })

    private var pageId: String? = null

    companion object {

        fun newInstance(pageId: String): InteractionTabsFragment {
            val fragment = InteractionTabsFragment()
            val bundle = Bundle()
            bundle.putString("pageId", pageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments take precedence, and the saved state is read only when no arguments were set.
        val bundle = arguments ?: savedInstanceState

        bundle?.apply {
            pageId = this.getString("pageId", null)
        }

        viewmodel.refreshTabs()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("pageId", null)

        super.onSaveInstanceState(outState)
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        val tabs = viewmodel.tabsToShow.value.orEmpty()
        // The second argument is true only when more than one tab is loaded, which matches the tab
        // strip shown by the tabsToShow observer. With no value yet the list is empty, so it is
        // false.
        configureToolbar(true, tabs.size > 1)
        MuxCallProvider.requestData { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.tabsRefresh)
        refresh.isEnabled = true
        refresh.setOnRefreshListener {
            viewmodel.refreshTabs()
        }

        viewmodel.refreshing.observe(viewLifecycleOwner) {
            refresh.isRefreshing = it
        }

        viewmodel.loggedIn.observe(viewLifecycleOwner) { isLoggedIn ->
            if (!isLoggedIn) {
                // User is not logged in.
                val fragment = PleaseSignInFragment.newInstance(
                    KitUtils.ModuleType.People,
                    KitUtils.toHexString(Config.themeColors.actionColor),
                    KitUtils.toHexString(Config.themeColors.secondaryTextColor)
                )
                // Fragments, names and ids are set as parallel one-entry lists, and the tab strip
                // is hidden because there is only one page.
                mPagerAdapter.setFragments(listOf(fragment))
                mPagerAdapter.setFragmentNames(listOf(getString(R.string.sign_in)))
                mPagerAdapter.setFragmentIds(listOf(32L))
                mPagerAdapter.notifyDataSetChanged()
                hideTabs()
            }
        }

        viewmodel.tabsToShow.observe(viewLifecycleOwner) { tabs ->
            if (tabs.isEmpty()) {
                // Not ready to show anything
                return@observe
            }

            // Each tab yields one list fragment, one title and one id in the same order, so
            // adapter index i matches tabs index i. An empty list returns early and leaves the
            // previous pages in place.
            mPagerAdapter.setFragments(tabs.map { InteractionsListFragment.newInstance(it) })
            mPagerAdapter.setFragmentNames(tabs.map { it.title })
            mPagerAdapter.setFragmentIds(tabs.map { it.fragmentId() })
            mPagerAdapter.notifyDataSetChanged()

            if (tabs.size == 1) {
                hideTabs()
            } else {
                showTabs()
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // No-op
            }

            override fun onPageScrollStateChanged(state: Int) {
                // No-op
            }

            override fun onPageSelected(position: Int) {
                // getOrNull ignores positions past the end of the current list, such as position 2
                // when only two tabs remain, instead of throwing.
                viewmodel.tabsToShow.value?.getOrNull(position)?.let { tab ->
                    viewmodel.currentTab.value = tab
                }
            }
        })
    }

    // Reload the tabs after returning from the sign in, sign up or profile screens.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, or a fragment created without a pageId, go straight to the base
        // handling.
        if ((requestCode == signInActivityRequestCode
                || requestCode == signUpActivityRequestCode
                || requestCode == showProfileActivityRequestCode)
            && pageId != null
        ) {
            viewmodel.refreshTabs()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    // The fragments are set by the observers in onViewCreated.
    override fun setupFragments() {

    }
}
