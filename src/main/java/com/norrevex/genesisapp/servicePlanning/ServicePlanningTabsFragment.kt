/*
 * Hosts the service-planning list as a child fragment inside a FrameLayout built in code. It adds
 * a ServicePlanningListFragment for the assignedToMe tab only when the container holds no fragment
 * yet. The pageId passed to newInstance is stored in the arguments and is not read in this class.
 */
package com.norrevex.genesisapp.servicePlanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseFragment

/**
 * Service planning as a menu screen: holds the list of each tab (only assignedToMe exists) as child
 * fragments, which share this fragment's ServicePlanningViewModel.
 */
class ServicePlanningTabsFragment : GenesisBaseFragment() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun newInstance(pageId: String): ServicePlanningTabsFragment = ServicePlanningTabsFragment().apply {
            arguments = Bundle().apply { putString(PAGE_ID_KEY, pageId) }
        }
    }

    /**
     * The container needs this id, because the child fragment manager finds it by id both when
     * adding the list and when restoring the list later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.servicePlanningTabsContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the list on its own. Adding another
        // one without this check would stack a second list on top of it.
        if (childFragmentManager.findFragmentById(R.id.servicePlanningTabsContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.servicePlanningTabsContainer, ServicePlanningListFragment.newInstance(ServicePlanningViewModel.ServicePlanningTab.assignedToMe))
                .commit()
        }
    }
}
