/*
 * Root fragment of the mass contact screen. It keeps the page id it was created with and builds a
 * ViewPager whose tab list comes from an activity-scoped view model. A TabLayout mirrors the
 * pages, labelling each tab with the string resource of the tab at that position, and the page id
 * is handed on to the pager adapter.
 */
package com.norrevex.genesisapp.massContact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayoutMediator
import com.norrevex.genesisapp.databinding.FragmentMassContactBinding
import com.norrevex.genesisapp.shared.GenesisBaseFragment

class MassContactRootFragment : GenesisBaseFragment() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun newInstance(pageId: String) = MassContactRootFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE_ID_KEY, pageId)
            }
        }
    }

    private val viewmodel: MassContactRootViewModel by activityViewModels()
    private lateinit var binding: FragmentMassContactBinding

    private lateinit var pageId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is read from arguments when they exist, otherwise from saved state. A missing key
        // in whichever bundle is read throws IllegalArgumentException, and when neither bundle
        // exists pageId is left unset.
        arguments?.let {
            pageId = it.getString(PAGE_ID_KEY, null) ?: throw IllegalArgumentException()
        } ?: savedInstanceState?.let {
            pageId = it.getString(PAGE_ID_KEY, null) ?: throw IllegalArgumentException()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMassContactBinding.inflate(inflater, container, false)

        // The binding must be inflated first, since the adapter and the mediator attach to its
        // views.
        setUpTabsAndViewPager()

        return binding.root
    }

    private fun setUpTabsAndViewPager() {
        val massContactTabs = viewmodel.getMassContactTabs()
        val viewPagerAdapter =
            MassContactViewPagerAdapter(this, massContactTabs, pageId)
        binding.viewPagerMassContact.adapter = viewPagerAdapter

        TabLayoutMediator(
            binding.tabLayoutMassContact,
            binding.viewPagerMassContact
        ) { tab, position ->
            tab.text = getString(massContactTabs[position].stringRes)
        }.attach()

    }
}
