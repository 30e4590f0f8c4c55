package com.norrevex.genesisapp.contact

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.norrevex.genesisapp.forms.FormFragment
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsFragment
import mb.android.kits.kmm.shared.config.getContactFromPageIdOrNull
import mb.android.kits.kmm.shared.config.pages.TabType

/**
 * The Contact module of a page: one tab per configured contact or prayer form, in the configured
 * order, each the form's page ([FormFragment] as a contact form). The tab strip shows only when
 * there is more than one.
 */
class ContactFragment : TabbedFormsFragment() {

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupFragments()
    }

    /**
     * An unknown page, or one without the Contact module, leaves the pager as it is. Called again
     * after a form is submitted, which gives each tab a fresh form.
     */
    override fun setupFragments() {
        val pageId = arguments?.getString(ARG_PAGE_ID) ?: return
        val contact = Config.projectConfig.getContactFromPageIdOrNull(pageId) ?: return

        val fragments = mutableListOf<Fragment>()
        val names = mutableListOf<String>()
        val ids = mutableListOf<Long>()
        contact.tabs.forEachIndexed { index, tab ->
            val (title, formId) = when (tab) {
                is TabType.ContactTab.Contact -> tab.title to tab.formId
                is TabType.ContactTab.Prayer -> tab.title to tab.formId
            }
            fragments.add(FormFragment.newInstance(formId, false, false, false, true, false, false))
            names.add(title)
            ids.add(FIRST_TAB_ID + index)
        }

        mPagerAdapter.setFragmentNames(names)
        mPagerAdapter.setFragments(fragments)
        mPagerAdapter.setFragmentIds(ids)
        mPagerAdapter.notifyDataSetChanged()
        if (fragments.size > 1) showTabs() else hideTabs()
    }

    companion object {
        private const val ARG_PAGE_ID = "pageId"
        private const val FIRST_TAB_ID = 51L

        @JvmStatic
        fun newInstance(pageId: String) = ContactFragment().apply {
            arguments = Bundle().apply { putString(ARG_PAGE_ID, pageId) }
        }
    }
}
