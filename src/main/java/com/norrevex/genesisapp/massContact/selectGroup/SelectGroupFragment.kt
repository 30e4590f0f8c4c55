/*
 * Shows a searchable, refreshable list of groups and returns the tapped one to the calling
 * activity. The page id and group ids arrive as arguments, and onCreate hands the ids to a view
 * model scoped to the host activity. setupView wires pull-to-refresh, the list and the search box
 * to that view model, and collectEvents renders its groups state. Tapping an item puts it under
 * SELECTED_GROUP in an OK result and finishes the activity.
 */
package com.norrevex.genesisapp.massContact.selectGroup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.genesisapp.attendance.model.UiViewState
import com.norrevex.genesisapp.databinding.FragmentSelectGroupBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.applyTheme
import mb.android.kits.kmm.shared.config.getPageByIdOrNull
import mb.android.kits.kmm.shared.config.pages.Page

class SelectGroupFragment : GenesisBaseFragment() {
    companion object {
        const val PAGE_ID_KEY = "pageId"
        const val SELECTED_GROUP = "SELECTED_GROUP"
        const val GROUP_ID_ARRAY_KEY = "GROUP_ID_ARRAY_KEY"

        fun newInstance(
            pageId: String,
            groupIds: LongArray
        ) =
            SelectGroupFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(PAGE_ID_KEY, pageId)
                        putLongArray(GROUP_ID_ARRAY_KEY, groupIds)
                    }
            }
    }

    /**
     * Shared through the host activity's scope, so the groupIds set in onCreate live on that view
     * model rather than in this fragment.
     */
    val viewmodel: SelectGroupViewModel by activityViewModels()
    private lateinit var binding: FragmentSelectGroupBinding
    private var page: Page? = null
    private var pageId: String? = null

    /**
     * Built with the fragment, before any view exists; the click handler does nothing while the
     * fragment is detached and activity is null.
     */
    val adapter =
        SelectGroupsAdapter {
            (activity)?.apply {
                val resultIntent = Intent().apply { putExtra(SELECTED_GROUP, it) }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments take precedence; saved state is read only when no arguments were set.
        val bundle = arguments ?: savedInstanceState

        bundle?.let {
            // A missing array becomes empty instead of leaving the previous groupIds in place.
            viewmodel.groupIds = it.getLongArray(GROUP_ID_ARRAY_KEY) ?: longArrayOf()
            pageId = it.getString(PAGE_ID_KEY, null)
            page = pageId?.let { pageId -> Config.projectConfig.getPageByIdOrNull(pageId) }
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
        binding = FragmentSelectGroupBinding.inflate(inflater, container, false)

        setupView()

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        collectEvents()
    }

    private fun setupView() {
        // Pull-to-refresh calls refresh(true); the spinner is then driven only by the refreshing
        // flow collected below.
        binding.refreshSelectGroup.setOnRefreshListener { viewmodel.refresh(true) }

        LifecycleUtils.collectLatestOnCreate(viewmodel.refreshing, viewLifecycleOwner) {
            binding.refreshSelectGroup.isRefreshing = it
        }

        binding.listSelectGroup.let {
            val layoutManager = LinearLayoutManager(it.context)
            it.layoutManager = layoutManager

            it.adapter = adapter
        }

        binding.searchSelectGroup.apply {
            applyTheme()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting does nothing extra because filtering already happens on every text
                // change.
                override fun onQueryTextSubmit(query: String?): Boolean = true

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query is sent as an empty string.
                    viewmodel.setSearchText(newText.orEmpty())
                    return true
                }
            })
        }
    }

    private fun collectEvents() {
        LifecycleUtils.collectLatestOnCreate(viewmodel.groups, viewLifecycleOwner) {
            // Each state decides both views: the list shows only on Success, the no-result text
            // only on NoFilterItemFound, and any other state hides both.
            binding.listSelectGroup.visibility =
                if (it is UiViewState.Success) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            binding.txtNoSearchFound.visibility =
                if (it is UiViewState.NoFilterItemFound) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Items are pushed only on Success, so the adapter keeps its last list while hidden.
            if (it is UiViewState.Success) {
                adapter.updateItems(it.items)
            }
        }
    }
}
