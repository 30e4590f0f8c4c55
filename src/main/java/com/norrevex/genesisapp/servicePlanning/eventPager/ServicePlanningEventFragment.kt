/*
 * Shows one service planning event, with its location, role, team and the user's assignment
 * status, plus a row of menu entries that pass the event to the parent pager fragment. The event
 * comes in through arguments built by newInstance and is saved across recreation. It is replaced
 * whenever the pager view model's detail flow emits a successful Event. Status changes go through
 * a shared bottom sheet selector: accepted and declined open an assignment dialog whose result
 * returns through a dialog view model, while tentative is posted directly. Each post updates the
 * display first, then the server reply either records the confirmed status or reverts the display.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsResponseItem
import com.norrevex.genesisapp.databinding.FragmentServiceplanningEventBinding
import com.norrevex.genesisapp.databinding.ServiceplanningEventMenuitemBinding
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentDialogFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.getString
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServicePlanningEventFragment : GenesisBaseFragment() {

    /**
     * Set in onCreate from arguments or saved state, then replaced by bindEvent with each loaded
     * event.
     */
    private lateinit var event : ServicePlanningListItem.Event
    private val viewmodel by activityViewModels<ServicePlanningEventPagerViewModel>()
    /**
     * These view models are scoped to the activity, so the selector shown on parentFragmentManager
     * and the dialog shown on childFragmentManager report back through the same instances this
     * fragment observes.
     */
    private val bottomSheetViewmodel by activityViewModels<BottomSheetSelectorViewModel>()
    private val acceptDeclineDialogViewmodel by activityViewModels<ServicePlanningAssignmentDialogFragment.DialogViewModel>()

    private var binding : FragmentServiceplanningEventBinding? = null
    /**
     * Last status the server confirmed since the latest bindEvent. Null means event.status is
     * still the baseline for skipping reselection and for reverting after a failed update.
     */
    private var currentStatus : ServicePlanningListItem.Event.Status? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments take priority. Saved state is read only when there are no arguments. API 33
        // and later use the typed getParcelable, while older versions cast the untyped result. A
        // missing or wrongly typed "event" throws in either branch.
        arguments?.let {
            event = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelable("event", ServicePlanningListItem.Event::class.java)
            else
                @Suppress("DEPRECATION") it.getParcelable("event") as? ServicePlanningListItem.Event)
                ?: throw RuntimeException("ServicePlanningEventFragment.newInstance function must be used.")

        } ?: savedInstanceState?.let {
            event = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelable("event", ServicePlanningListItem.Event::class.java)
            else
                @Suppress("DEPRECATION") it.getParcelable("event") as? ServicePlanningListItem.Event)
                ?: throw RuntimeException("ServicePlanningEventFragment.newInstance function must be used.")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Because onCreate prefers arguments, this saved copy is read back only when the fragment
        // was created without arguments.
        outState.putParcelable("event", event)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentServiceplanningEventBinding.inflate(inflater, container, false)

        binding?.servicePlanningEventStatusButtonContainer?.setOnClickListener {
            // Expired events never open the selector. The selector's items come from
            // bottomSheetViewmodel, which bindEvent fills.
            if (!event.isExpiredEvent) {
                BottomSheetSelectorFragment<ServicePlanningListItem.Event.Status>().show(parentFragmentManager, "bottomSheetSelector")
            }
        }

        // Observing on viewLifecycleOwner drops the observer when the view is destroyed.
        // Selections whose value is not a Status are ignored.
        bottomSheetViewmodel.itemSelectedEvent.observe(viewLifecycleOwner) { item ->
            (item.value as? ServicePlanningListItem.Event.Status)?.let {
                onStatusSelected(it)
            }
        }

        // The dialog's result carries the chosen status and an optional note, and both are posted
        // unchanged.
        acceptDeclineDialogViewmodel.statusUpdate.observe(viewLifecycleOwner) {
            postStatusUpdate(it.status, it.note)
        }

        attachMenuItemViews()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun attachMenuItemViews() {
        // Adds one row per non-hidden entry, in enum order, to the container. None of the four
        // entries sets isHidden, so all four appear.
        MenuItem.entries.filter { !it.isHidden } .forEach { menuItem ->
            val menuItemBinding = ServiceplanningEventMenuitemBinding.inflate(layoutInflater, binding?.servicePlanningEventMenuItemsContainer, true)
            menuItemBinding.servicePlanningEventMenuItemIcon.setImageResource(menuItem.iconResource)
            menuItemBinding.servicePlanningEventMenuItemText.text = menuItem.text()
            menuItemBinding.root.setOnClickListener {
                navigateToMenuItem(menuItem)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a Success carrying an Event rebinds the view. Loading and Error states leave the
        // current display as it is.
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.servicePlanningDetailFlow) { state ->
            when (state) {
                is CallState.Loading -> {}
                is CallState.Success -> (state.data as? ServicePlanningListItem.Event)?.let { event ->
                    bindEvent(event)
                }
                is CallState.Error -> {}
            }
        }
    }

    private fun bindEvent(event: ServicePlanningListItem.Event) {
        this.event = event
        // A fresh event.status becomes the new baseline, so an earlier confirmed status must not
        // outrank it.
        currentStatus = null
        binding?.servicePlanningEventTitleLocation?.text = event.location
        binding?.servicePlanningEventRole?.text = event.role
        binding?.servicePlanningEventTeam?.text = event.team

        // A status whose intValue is -1 hides the icon, caret and text instead of filling them.
        if (event.status.intValue != -1) {
            binding?.servicePlanningEventStatusIcon?.setImageResource(event.iconResource)
            binding?.servicePlanningEventStatusButtonText?.text = event.status.text()
        }
        else {
            binding?.servicePlanningEventStatusIcon?.visibility = View.GONE
            binding?.servicePlanningEventStatusButtonCaret?.visibility = View.GONE
            binding?.servicePlanningEventStatusButtonText?.visibility = View.GONE
        }

        // The selector is reset on each bind with three choices. The one equal to event.status is
        // marked selected, and pending or unsupported are never offered.
        bottomSheetViewmodel.initialize(listOf(
            ServicePlanningListItem.Event.Status.accepted,
            ServicePlanningListItem.Event.Status.tentative,
            ServicePlanningListItem.Event.Status.declined
        ).map {
            BottomSheetSelectorItem(it.text(), it == event.status, it, icon = it.iconId)
        }, getString(R.string.updateStatus), hasDividers = false, isMultiSelect = false)
    }

    private fun onStatusSelected(newStatus: ServicePlanningListItem.Event.Status) {
        // Picking the status already in effect does nothing. For example, once tentative is
        // confirmed, picking tentative again is skipped, while picking accepted opens the accept
        // dialog.
        if (newStatus != (currentStatus ?: event.status)) {
            when (newStatus) {
                ServicePlanningListItem.Event.Status.accepted -> ServicePlanningAssignmentDialogFragment.showDialog(
                    childFragmentManager,
                    ServicePlanningAssignmentDialogFragment.Mode.accept,
                    event
                )

                // Tentative needs no dialog, so it posts immediately without a note.
                ServicePlanningListItem.Event.Status.tentative -> postStatusUpdate(newStatus)

                ServicePlanningListItem.Event.Status.declined -> ServicePlanningAssignmentDialogFragment.showDialog(
                    childFragmentManager,
                    ServicePlanningAssignmentDialogFragment.Mode.decline,
                    event
                )

                // These cases keep the when exhaustive and do nothing, since the selector never
                // offers them.
                ServicePlanningListItem.Event.Status.pending -> {}
                ServicePlanningListItem.Event.Status.unsupported -> {}
            }
        }
    }

    private fun postStatusUpdate(newStatus: ServicePlanningListItem.Event.Status, note: String? = null) {
        // Ensure that the list is refreshed to get the new status each time the list is resumed.
        ServicePlanningListFragment.refreshOnResume = true

        // Then update the display of the status to give immediate feedback.
        binding?.servicePlanningEventStatusButtonText?.text = newStatus.text()
        binding?.servicePlanningEventStatusIcon?.setImageResource(newStatus.iconId)

        // The call runs asynchronously. By the time it answers, the view may be gone, in which
        // case the binding is null and the display updates are skipped.
        MinistryOneService.servicePlanning.setAssignmentStatus(event.id.toString(), newStatus, note).enqueue(object: Callback<List<ServicePlanningAssignmentsResponseItem>> {
            override fun onResponse(call: Call<List<ServicePlanningAssignmentsResponseItem>>, response: Response<List<ServicePlanningAssignmentsResponseItem>>) {
                if (!response.isSuccessful) {
                    // A non-successful HTTP reply takes the same path as a transport error, so
                    // both revert the display and show the toast.
                    onFailure(call, RuntimeException())
                } else {
                    // Only a successful reply makes the new status the baseline for later
                    // selections and reverts.
                    currentStatus = newStatus
                }
            }

            override fun onFailure(call: Call<List<ServicePlanningAssignmentsResponseItem>>, error: Throwable) {
                // This reverts to the last confirmed status, or event.status if none was confirmed.
                binding?.servicePlanningEventStatusButtonText?.text = (currentStatus ?: event.status).text()
                binding?.servicePlanningEventStatusIcon?.setImageResource((currentStatus ?: event.status).iconId)
                // The toast uses the application instance rather than this fragment, so it does
                // not depend on the fragment still being attached.
                Toast.makeText(
                    GenesisAppApplication.getInstance(),
                    GenesisAppApplication.getInstance().getString(R.string.updateAssignmentStatusError),
                    Toast.LENGTH_SHORT
                ).show()
                Logging.logException(error)
            }
        })
    }

    private fun navigateToMenuItem(menuItem: MenuItem) {
        // The cast throws if this fragment is hosted by anything other than
        // ServicePlanningEventPagerFragment.
        val parentFragment = parentFragment as ServicePlanningEventPagerFragment
        parentFragment.setFragment(menuItem, event)
    }

    /**
     * Each entry pairs a drawable and a string resource. isHidden defaults to false and removes
     * the entry's row when true.
     */
    enum class MenuItem(val iconResource: Int, val textResource: Int, val isHidden: Boolean = false) {
        serviceFlow(R.drawable.list_radio, R.string.serviceFlow),
        assignments(R.drawable.check_double, R.string.assignments),
        rehearsals(R.drawable.street_view, R.string.rehearsals),
        files(R.drawable.paperclip, R.string.files);

        /**
         * Resolves textResource through the imported getString helper, which takes only the
         * resource id.
         */
        fun text() = getString(textResource)
    }

    companion object {

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @param event Object used for displaying basic info and selecting views and details to display
         * @return A new instance of fragment ServicePlanningEventFragment.
         */
        fun newInstance(event: ServicePlanningListItem.Event): ServicePlanningEventFragment {
            // Stores the event under the same "event" key that onCreate reads back.
            return ServicePlanningEventFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("event", event)
                }
            }
        }
    }
}
