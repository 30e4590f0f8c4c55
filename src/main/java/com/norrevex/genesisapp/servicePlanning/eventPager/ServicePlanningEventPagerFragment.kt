/*
 * Shows one service-planning event at a time, with previous and next buttons and pull-to-refresh
 * that drive a view model shared with the host activity, and a child container that holds either
 * an event overview or one detail screen. The starting event and event list arrive as arguments
 * from newInstance, and the event is handed to the view model in onCreate. After the view is
 * created, collectors on the view model's detail flow redraw the date and put the overview in the
 * container when a loaded event arrives, while setFragment pushes detail screens onto the child
 * back stack. Back presses and back stack changes keep that stack and the toolbar title in step,
 * and each toolbar update casts the activity to ServicePlanningEventActivity, so the fragment must
 * be hosted there.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentServiceplanningEventPagerBinding
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentUserListFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.servicePlanning.ServicePlanningRehearsalListFragment
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFilesScreen
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowListFragment
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils.collectLatestOnCreate

class ServicePlanningEventPagerFragment : GenesisBaseFragment() {

    /**
     * Scoped to the activity, so this fragment shares the same instance with the activity and with
     * any other fragment in it that uses activityViewModels.
     */
    private val viewmodel: ServicePlanningEventPagerViewModel by activityViewModels()
    /**
     * Set in onCreateView; every later access goes through safe calls, so a callback that runs
     * without a binding does nothing.
     */
    private var binding: FragmentServiceplanningEventPagerBinding? = null
    /**
     * Read from the "event" argument in onCreate and written back to the saved state under the
     * same key.
     */
    var currentEvent: ServicePlanningListItem.Event? = null
    var eventList: ArrayList<ServicePlanningListItem.Event>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments nothing is read and the view model gets no event; with arguments, a
        // missing or wrongly typed "event" throws. On API 33 and later the typed getParcelable is
        // used; older versions use the deprecated untyped call plus a safe cast.
        arguments?.let { args ->
            currentEvent =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    args.getParcelable("event", ServicePlanningListItem.Event::class.java)
                else
                    @Suppress("DEPRECATION")
                    args.getParcelable<Parcelable>("event") as? ServicePlanningListItem.Event)
                        ?: throw RuntimeException("Use ServicePlanningEventPagerFragment.newInstance function to instantiate fragment.")
            // May stay null if the key is absent; in this class it is only read back into the
            // saved state.
            eventList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelableArrayList("EVENT_LIST", ServicePlanningListItem.Event::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelableArrayList("EVENT_LIST")
            }
            // currentEvent cannot be null here after the throw above, and the view model already
            // holds it before the collectors in onViewCreated subscribe.
            currentEvent?.let { viewmodel.setCurrentEvent(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys that newInstance writes.
        outState.putParcelable("event", currentEvent)
        outState.putParcelableArrayList("EVENT_LIST", eventList)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentServiceplanningEventPagerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as ServicePlanningEventActivity).setupToolbarTitle(R.string.service)
        setObservable()
        handleBackPress()
        setToolbarTitleOnBackPress()
        binding?.run {
            servicePlanningEventLeft.setOnClickListener { viewmodel.previousEvent() }
            // Both arrow buttons follow the same flag: shown together when date-picker navigation
            // is enabled and both gone otherwise, while their click listeners are attached either
            // way.
            servicePlanningEventRight.visibility =
                if (RuntimeBehavior.isFeatureEnabled(FeatureFlag.SERVICE_PLANNING_DATE_PICKER_NAVIGATION)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            servicePlanningEventLeft.visibility =
                if (RuntimeBehavior.isFeatureEnabled(FeatureFlag.SERVICE_PLANNING_DATE_PICKER_NAVIGATION)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            servicePlanningEventRight.setOnClickListener { viewmodel.nextEvent() }
            // swipeToRefresh is nullable in the binding, so the refresh listener is attached only
            // when the inflated layout has it.
            swipeToRefresh?.setOnRefreshListener {
                viewmodel.refreshServicePlanningDetails()
            }
        }
    }

    private fun handleBackPress() {
        // Enabled from the start and registered with viewLifecycleOwner below, so it is removed
        // when the view is destroyed.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Detail screens opened by setFragment sit on the child back stack, so back first
                // pops them before leaving the screen.
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack()
                } else {
                    // Turned off before forwarding, so the activity's back handling does not route
                    // the press back into this same callback.
                    isEnabled = false
                    (activity as ServicePlanningEventActivity).onBackPressed()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun setToolbarTitleOnBackPress() {
        // Runs after every push or pop on the child stack and reads whatever is now in the
        // container; for example, popping a rehearsal list back to a fragment matching none of the
        // four types leaves the title at R.string.service.
        childFragmentManager.addOnBackStackChangedListener {
            val currentFragment =
                childFragmentManager.findFragmentById(R.id.servicePlanningEventContainer)
            val title = when (currentFragment) {
                is ServiceFlowListFragment -> R.string.serviceFlow
                is ServicePlanningAssignmentUserListFragment -> R.string.assignments
                is ServicePlanningRehearsalListFragment -> R.string.rehearsals
                is ServicePlanningFilesScreen -> R.string.files
                else -> R.string.service
            }
            (activity as ServicePlanningEventActivity).setupToolbarTitle(title)
        }
    }

    fun setFragment(
        menuItem: ServicePlanningEventFragment.MenuItem,
        selectedEvent: ServicePlanningListItem.Event,
    ) {
        (activity as ServicePlanningEventActivity).setupToolbarTitle(menuItem.textResource)
        // Covers all four menu items; the files screen takes the event id as a string while the
        // others take the whole event.
        val fragment = when (menuItem) {
            ServicePlanningEventFragment.MenuItem.assignments ->
                ServicePlanningAssignmentUserListFragment.newInstance(selectedEvent)

            ServicePlanningEventFragment.MenuItem.rehearsals ->
                ServicePlanningRehearsalListFragment.newInstance(selectedEvent)

            ServicePlanningEventFragment.MenuItem.serviceFlow ->
                ServiceFlowListFragment.newInstance(selectedEvent)

            ServicePlanningEventFragment.MenuItem.files ->
                ServicePlanningFilesScreen.newInstance(selectedEvent.eventId.toString())
        }

        // Replaces the container content and records the change unnamed on the back stack, which
        // is what the back callback pops.
        childFragmentManager.beginTransaction()
            .replace(R.id.servicePlanningEventContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun setObservable() {
        // Mirrors the view model's refreshing state onto the swipe indicator, so the spinner stops
        // when the view model reports false.
        viewmodel.refreshing.collectLatestOnCreate(viewLifecycleOwner) { isRefreshing ->
            binding?.swipeToRefresh?.isRefreshing = isRefreshing
        }
        // Loading is ignored, and a Success whose data is not an Event changes nothing on screen.
        viewLifecycleOwner.collectLatestOnCreate(viewmodel.servicePlanningDetailFlow) { callState ->
            when (callState) {
                is CallState.Loading -> Unit
                is CallState.Success -> {
                    val item = callState.data
                    if (item is ServicePlanningListItem.Event) {
                        // Fills the date_with_time format with the year-bearing date and the
                        // upper-cased time, so a time of "7:00 pm" is shown as "7:00 PM".
                        binding?.servicePlanningEventDate?.text = String.format(
                            getString(R.string.date_with_time),
                            item.dateWithYear,
                            item.time.uppercase()
                        )

                        // Only when the container holds none of the four detail screens is it
                        // replaced, with the event overview; unlike setFragment, this replace is
                        // not added to the back stack.
                        when (val fragment =
                            childFragmentManager.findFragmentById(R.id.servicePlanningEventContainer)) {
                            is ServicePlanningRehearsalListFragment ->
                                ServicePlanningRehearsalListFragment.newInstance(item)

                            is ServicePlanningAssignmentUserListFragment ->
                                ServicePlanningAssignmentUserListFragment.newInstance(item)

                            is ServicePlanningFilesScreen ->
                                ServicePlanningFilesScreen.newInstance(item.eventId.toString())

                            is ServiceFlowListFragment ->
                                ServiceFlowListFragment.newInstance(item)

                            else -> {
                                // No detail screen open: show the event overview
                                childFragmentManager.beginTransaction()
                                    .replace(
                                        R.id.servicePlanningEventContainer,
                                        ServicePlanningEventFragment.newInstance(item)
                                    )
                                    .commit()
                            }
                        }
                    }
                }

                is CallState.Error -> {
                    // Shows the error briefly while the current content stays in place.
                    Toast.makeText(requireContext(), callState.error, Toast.LENGTH_SHORT).show()
                }
            }
        }

        // A disabled button is drawn at 0.5 alpha; re-enabling it restores full opacity. The next
        // button below follows the same rule.
        viewmodel.prevButtonDisabled.observe(viewLifecycleOwner) { prevButtonDisabled ->
            binding?.run {
                servicePlanningEventLeft.isEnabled = !prevButtonDisabled
                servicePlanningEventLeft.alpha = if (prevButtonDisabled) 0.5f else 1.0f
            }
        }

        viewmodel.nextButtonDisabled.observe(viewLifecycleOwner) { nextButtonDisabled ->
            binding?.run {
                servicePlanningEventRight.isEnabled = !nextButtonDisabled
                servicePlanningEventRight.alpha = if (nextButtonDisabled) 0.5f else 1.0f
            }
        }
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate, where a missing "event" throws.
         */
        fun newInstance(
            currentEvent: ServicePlanningListItem.Event,
            listItems: ArrayList<ServicePlanningListItem.Event>,
        ): ServicePlanningEventPagerFragment {
            val fragment = ServicePlanningEventPagerFragment()
            val args = Bundle()
            args.putParcelable("event", currentEvent)
            args.putParcelableArrayList("EVENT_LIST", listItems)
            fragment.arguments = args
            return fragment
        }
    }
}
