/*
 * Lists the files of the event currently selected in the pager. It collects
 * selectedServiceFileList from the activity-scoped ServicePlanningEventPagerViewModel. Success
 * fills the adapter, Error shows the state's message, and Loading hides both the list and the
 * message. A tapped file goes to ServicePlanningFileHandler together with the host activity. The
 * binding exists only from onCreateView to onDestroyView.
 */
package com.norrevex.genesisapp.servicePlanning.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.databinding.FragmentServicePlanningFilesListBinding
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventPagerViewModel
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils

/**
 * The files of the event shown by the pager: its songs' files under each song, then the event's
 * own files. Tapping one opens it through ServicePlanningFileHandler.
 */
class ServicePlanningFilesScreen : GenesisBaseFragment() {

    /**
     * Set to null in onDestroyView. Any result that arrives after that is skipped by the
     * binding?.apply below.
     */
    private var binding: FragmentServicePlanningFilesListBinding? = null
    private val viewmodel by activityViewModels<ServicePlanningEventPagerViewModel>()
    private val fileHandler = ServicePlanningFileHandler()
    /**
     * The adapter outlives the views. When the fragment has no activity, a tap does nothing.
     */
    private val adapter = ServicePlanningFilesListAdapter { file ->
        activity?.let { fileHandler.openFile(it, file) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentServicePlanningFilesListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.servicePlanningFilesList?.adapter = adapter
        LifecycleUtils.collectLatestOnCreate(viewLifecycleOwner, viewmodel.selectedServiceFileList) { state ->
            binding?.apply {
                // Visibility is set before the when below. Example: Loading hides both views,
                // Success shows only the list, and Error shows only the message.
                servicePlanningFilesErrorMessage.isVisible = state is CallState.Error
                servicePlanningFilesList.isVisible = state is CallState.Success
                when (state) {
                    is CallState.Loading -> Unit
                    is CallState.Success -> adapter.setItems(state.data)
                    is CallState.Error -> servicePlanningFilesErrorMessage.text = state.error
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep a destroyed view hierarchy alive.
        binding = null
    }

    companion object {
        const val EVENT_ID = "eventId"

        /**
         * The eventId is stored in the arguments, but this class reads its data only from the
         * shared view model.
         */
        fun newInstance(eventId: String) = ServicePlanningFilesScreen().apply {
            arguments = Bundle().apply { putString(EVENT_ID, eventId) }
        }
    }
}
