/*
 * Shows the service planning welcome screen with the module's volunteer welcome message. On "get
 * started" it records that the welcome was seen and swaps itself for the tabs screen. The page id
 * comes in through newInstance's arguments, is read in onCreate, and is passed unchanged to
 * ServicePlanningTabsFragment.
 */
package com.norrevex.genesisapp.servicePlanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentWelcomeServicePlanningInstructionScreenBinding
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.servicePlanning.db.ServicePlanningPreferencesUtils
import com.norrevex.genesisapp.shared.GenesisBaseFragment

class ServicePlanningWelcomeScreenFragment : GenesisBaseFragment() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        /**
         * Puts the page id in the arguments bundle, which the fragment manager keeps when the
         * fragment is recreated.
         */
        fun newInstance(pageId: String): ServicePlanningWelcomeScreenFragment {
            val fragment = ServicePlanningWelcomeScreenFragment()
            val args = Bundle()
            args.putString(PAGE_ID_KEY, pageId)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentWelcomeServicePlanningInstructionScreenBinding? = null
    private var pageId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments take priority over saved state; pageId stays null when neither bundle holds
        // the key.
        val bundle = arguments ?: savedInstanceState
        bundle?.let {
            pageId = it.getString(PAGE_ID_KEY, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no page id, neither the message nor the click listener is set, so the button does
        // nothing.
        val localPageId = pageId ?: return
        binding?.let { binding ->
            binding.txtInstructionNotes.text = MenuHelper.servicePlanningModule()?.volunteerWelcomeMessage
            binding.btnGetStartedServicePlanning.setOnClickListener {
                // Stores the seen flag, then replaces frameContainer's content with the tabs
                // screen without adding to the back stack, so back does not return here.
                ServicePlanningPreferencesUtils.servicePlanningWelcomeMessageShown()
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frameContainer, ServicePlanningTabsFragment.newInstance(localPageId)).commit()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(PAGE_ID_KEY, null)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is set here, before onViewCreated reads it.
        binding = FragmentWelcomeServicePlanningInstructionScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }
}
