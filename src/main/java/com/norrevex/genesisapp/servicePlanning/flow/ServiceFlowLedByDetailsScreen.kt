/*
 * Lists who leads the service-flow item shown in ServiceFlowDetailsScreen. It collects, from the
 * activity-scoped ServiceFlowViewModel, a pair of the details' call state and the associated
 * people. Only a Success builds a list: a header, then the responsible person if there is one,
 * then the people. Any other state leaves the list as it was.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.LedByUserListAdapter
import com.norrevex.genesisapp.servicePlanning.LedByUserListItem
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils.collectLatestOnCreate

/**
 * Everyone leading the service-flow item shown in ServiceFlowDetailsScreen, with their notes: the
 * responsible person first, then the people associated with it.
 */
class ServiceFlowLedByDetailsScreen : GenesisBaseFragment() {

    /**
     * Shared with ServiceFlowDetailsScreen through the activity, so this screen shows the same
     * item without any arguments.
     */
    private val viewModel by activityViewModels<ServiceFlowViewModel>()
    private val adapter = LedByUserListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_service_flow_led_by_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvLedByList)
        // Each emission is destructured into the details call state and the list of people
        // associated with the item.
        viewModel.serviceDetailsAndLedPeopleProfileInfo.collectLatestOnCreate(viewLifecycleOwner) { (state, people) ->
            val item = (state as? CallState.Success)?.data ?: return@collectLatestOnCreate
            // An empty responsible name counts as none. A present one is paired with the ledBy id
            // and image and with the activity's note.
            val responsible = item.responsible?.takeIf { it.isNotEmpty() }?.let {
                LedByUserListItem.LedByUserDetails.fromApi(item.ledBy?.id, it, item.ledBy?.image, item.activityNote)
            }
            // Example: no responsible person and two associated people gives a header and two
            // rows. The header falls back to led_by_colon when the activity or its name is
            // missing.
            adapter.setLedByUserList(
                listOf(LedByUserListItem.Header.fromApi(item.activity?.activityName ?: getString(R.string.led_by_colon))) +
                    listOfNotNull(responsible) + people.orEmpty()
            )
            // The same adapter is assigned again after every update.
            list.adapter = adapter
        }
    }

    companion object {
        /**
         * Takes no arguments, because everything it shows comes from the shared view model.
         */
        fun newInstance() = ServiceFlowLedByDetailsScreen()
    }
}
