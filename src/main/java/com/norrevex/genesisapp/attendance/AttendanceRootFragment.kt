/*
 * Shows an attendance screen for one configured page. The page id comes from the fragment's
 * argument bundle, is resolved against the project config in onCreate, and is handed to a child
 * groups fragment once the view exists. The view model is scoped to the host activity. Its refresh
 * flag and date button text are collected here, while pull-to-refresh and the date picker send
 * changes back to it. onCreate must run before onViewCreated because the child fragment reads
 * pageId.
 */
package com.norrevex.genesisapp.attendance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentAttendanceBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.PickerUtils
import kotlinx.datetime.toKotlinInstant
import mb.android.kits.kmm.shared.config.getPageByIdOrNull
import mb.android.kits.kmm.shared.config.pages.Page

class AttendanceRootFragment : GenesisBaseFragment() {
    companion object {
        const val PAGE_ID_KEY = "pageId"

        /**
         * The page id is put in the arguments rather than a constructor parameter, because the
         * framework rebuilds fragments through the empty constructor and only the arguments
         * survive.
         */
        fun newInstance(pageId: String): AttendanceRootFragment {
            val fragment = AttendanceRootFragment()
            val bundle = Bundle()
            bundle.putString(PAGE_ID_KEY, pageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var page: Page? = null
    private lateinit var pageId: String

    /**
     * Scoped to the activity, so the same instance outlives this fragment's view.
     */
    val viewmodel: AttendanceViewModel by activityViewModels()
    private lateinit var binding: FragmentAttendanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments take precedence over the saved state
        (arguments ?: savedInstanceState)?.also { bundle ->
            pageId = bundle.getString(PAGE_ID_KEY, null) ?: throw IllegalArgumentException()
            // page stays null when the config has no page with this id.
            page = Config.projectConfig.getPageByIdOrNull(pageId)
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
    ): View {
        binding = FragmentAttendanceBinding.inflate(inflater, container, false)

        binding.attendanceRefresh.setOnRefreshListener { viewmodel.refresh(true) }
        binding.attendanceDatePicker.setOnClickListener { onDateClicked() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // replace instead of add keeps a single groups fragment in the container each time the
        // view is created again.
        childFragmentManager.beginTransaction().replace(
            R.id.attendanceContentContainer,
            AttendanceGroupsFragment.newInstance(pageId)
        ).commit()

        LifecycleUtils.collectLatestOnCreate(viewmodel.refreshing, viewLifecycleOwner) {
            binding.attendanceRefresh.isRefreshing = it
        }

        LifecycleUtils.collectLatestOnCreate(viewmodel.date.dateButtonText, viewLifecycleOwner) {
            binding.attendanceDatePicker.text = it
        }
    }

    fun onDateClicked() {
        PickerUtils.openDatePicker(
            fragmentManager = parentFragmentManager
        ) {
            // The picked value is converted to a kotlinx Instant before the view model stores it.
            viewmodel.date.setDate(it.toInstant().toKotlinInstant())
        }
    }
}
