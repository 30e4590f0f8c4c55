/*
 * Shows the attendance groups for one configured page as a searchable list. onCreate reads the
 * page id from the arguments and looks it up in the project config. Search text goes to the
 * activity-scoped AttendanceViewModel. While the view exists, the fragment collects that model's
 * groups state, which decides whether the list or the no-results message is visible. Tapping a
 * group starts AttendanceSessionActivity with the page id, the group and the date the view model
 * holds at that moment.
 */
package com.norrevex.genesisapp.attendance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.genesisapp.attendance.model.UiViewState
import com.norrevex.genesisapp.attendance.session.AttendanceSessionActivity
import com.norrevex.genesisapp.databinding.FragmentAttendanceGroupsBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.applyTheme
import mb.android.kits.kmm.shared.config.getPageByIdOrNull
import mb.android.kits.kmm.shared.config.pages.Page

class AttendanceGroupsFragment : GenesisBaseFragment() {
    companion object {
        const val PAGE_ID_KEY = "pageId"

        /**
         * The id is stored under PAGE_ID_KEY so that onCreate can read it back.
         */
        fun newInstance(pageId: String) = AttendanceGroupsFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE_ID_KEY, pageId)
            }
        }
    }

    /**
     * Scoped to the hosting activity, so the same instance outlives the recreation of this
     * fragment.
     */
    val viewmodel: AttendanceViewModel by activityViewModels()

    private var pageId: String? = null
    private var page: Page? = null

    /**
     * The date is read when the tap happens, so it reflects the latest setDate. pageId can still
     * be null if no id was supplied.
     */
    val adapter = AttendanceGroupsAdapter { group: AttendanceViewModel.AttendanceGroupItem ->
        AttendanceSessionActivity.start(
            requireContext(),
            pageId,
            group,
            viewmodel.date.dateInstant.value,
        )
    }

    private lateinit var binding: FragmentAttendanceGroupsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments ?: savedInstanceState)?.let {
            pageId = it.getString(PAGE_ID_KEY)
            // page stays null when no id is present.
            page = pageId?.let { pageId -> Config.projectConfig.getPageByIdOrNull(pageId) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(PAGE_ID_KEY, null)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttendanceGroupsBinding.inflate(inflater, container, false)

        with(binding.attendanceGroupsList) {
            layoutManager = LinearLayoutManager(this.context)
            adapter = this@AttendanceGroupsFragment.adapter
        }

        with(binding.attendanceGroupSearch) {
            applyTheme()
        }

        binding.attendanceGroupSearch.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true consumes the submit, because filtering already follows every text
                // change.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each edit, including clearing the field, sends the current text to the view
                // model as the filter.
                viewmodel.setSearchText(newText)
                return true
            }

        })

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(LifecycleUtils) {
            // Collected against viewLifecycleOwner, not the fragment, so updates touch the binding
            // of the current view.
            viewmodel.groups.collectLatestOnCreate(viewLifecycleOwner) { state ->
                binding.attendanceGroupsList.visibility =
                    if (state is UiViewState.Success) View.VISIBLE else View.GONE
                // For states that are neither Success nor NoFilterItemFound, both the list and the
                // message are hidden.
                binding.txtNoSearchFound.visibility =
                    if (state is UiViewState.NoFilterItemFound) View.VISIBLE else View.GONE
                // Only Success carries items. Any other state leaves the adapter's previous list
                // in place while the list is hidden.
                if (state is UiViewState.Success) {
                    adapter.updateItems(state.items)
                }
            }
        }
    }
}
