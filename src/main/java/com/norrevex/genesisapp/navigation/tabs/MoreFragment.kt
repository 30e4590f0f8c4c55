package com.norrevex.genesisapp.navigation.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.shared.GenesisNavigationFragment

/**
 * The More tab of the tab bar: the menu items after the first four, as a list.
 */
class MoreFragment : GenesisNavigationFragment() {

    companion object {
        const val TAG = "MoreFragment"

        fun newInstance() = MoreFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Config.themeColors.backgroundColor)
        view.findViewById<RecyclerView>(R.id.moreRecyclerView).layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        configureToolbar(true, false)
        // The menu follows login and feature flags: list the current one each time (as the tab bar does).
        val menu = Config.getSortedMenuWithModules(MenuHelper.shouldShowPeopleModule())
        requireView().findViewById<RecyclerView>(R.id.moreRecyclerView).adapter = MoreMenuAdapter(requireContext(), menu.drop(TabbedNavigationActivity.TAB_COUNT), this)
    }
}
