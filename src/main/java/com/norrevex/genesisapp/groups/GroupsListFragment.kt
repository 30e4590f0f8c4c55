/*
 * Shows a searchable list of groups for one of three list kinds, with a count header and an empty
 * state that offers a way to find groups to join. The companion factories put the kind and
 * optional member group ids in the arguments bundle. onCreate reads them and seeds the view
 * model's query for that kind. onViewCreated then observes the view model's list for that kind and
 * those ids, and each emission goes through setupList, which either builds a fresh adapter or
 * switches to the empty layout. The view model is scoped to a hosting GroupsListActivity or parent
 * GroupTabsFragment when there is one, so sibling lists under that owner share one instance.
 */
package com.norrevex.genesisapp.groups

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.devs.vectorchildfinder.VectorChildFinder
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.FragmentGroupsListBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import mb.android.kits.kmm.shared.config.pages.TabType
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel
import mb.android.kits.sccrm.signin.net.MuxCallProvider

class GroupsListFragment : GenesisBaseFragment() {
    private var binding: FragmentGroupsListBinding? = null

    /**
     * Restored from saved state when there are no arguments, and passed unchanged to
     * groupsListForType; it stays null when the single-argument factory was used.
     */
    private var memberGroupIds: List<Int>? = null

    private var type: Type? = null
    private var viewmodel: GroupsViewModel? = null
    private var adapter: GroupsListAdapter? = null
    private var wasAnError = false

    private val queryListener = object : SearchView.OnQueryTextListener {
        // Returning true marks the submit as handled, so SearchView runs no default action;
        // filtering happens only on text changes.
        override fun onQueryTextSubmit(query: String?) = true

        override fun onQueryTextChange(newText: String?): Boolean {
            // Stores the typed text under the current kind, turning a null text into an empty
            // string; nothing is stored while the kind is null.
            type?.let { viewmodel?.setSearchQuery(it, newText ?: "") }
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Picks the widest owner available, so every list under the same activity or tab parent
        // reads the same GroupsViewModel.
        val viewModelStoreOwner: ViewModelStoreOwner = activity as? GroupsListActivity
            ?: parentFragment as? GroupTabsFragment ?: this
        viewmodel = ViewModelProvider(viewModelStoreOwner).get(GroupsViewModel::class.java)

        // Arguments win; the saved bundle is used only when arguments are null, and having neither
        // throws.
        val args = arguments ?: savedInstanceState ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")

        type = args.getSerializable(argType) as Type?
        val searchQuery = args.getString(argSearchQuery, "")
        memberGroupIds = args.getIntArray(argGroupIds)?.toList()

        // The query is seeded only on a fresh creation, so a recreated fragment keeps the text
        // already held in the view model; a null kind throws the same error as missing arguments.
        type?.let { if (savedInstanceState == null) viewmodel?.setSearchQuery(it, searchQuery ?: "") }
            ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()

        // Skipped until the view model has a page id; logScreenView itself logs nothing for a kind
        // without an event or tab title.
        viewmodel?.pageId?.let { pageId -> type?.logScreenView(pageId) }
        AnalyticsUtils.trackScreenView(this, "People - Groups List Fragment")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the same keys the factories use, so onCreate can fall back to this bundle when
        // arguments are missing.
        outState.putSerializable(argType, type)
        memberGroupIds?.let { outState.putIntArray(argGroupIds, it.toIntArray()) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentGroupsListBinding.inflate(inflater, container, false)

        binding?.groupsList?.apply {
            setItemViewCacheSize(RECYCLERVIEW_CACHE_SIZE)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        binding?.groupsCountLayout?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.groupsCountText?.setTextColor(Config.themeColors.secondaryTextColor)

        binding?.joinAGroup?.apply {
            setTextColor(Config.themeColors.actionColor)
            setOnClickListener { openGroupsToJoin() }
            // A null kind hides the button, because the comparison with true fails.
            visibility =
                if (type?.let { MenuHelper.shouldShowGroupFinder(it) } == true) View.VISIBLE else View.GONE
        }

        binding?.groupsListEmptyMessage?.setTextColor(
            Config.themeColors.secondaryTextColor
        )

        binding?.groupsListEmptyButton?.apply {
            backgroundTintList =
                ColorStateList.valueOf(Config.themeColors.actionColor)
            setTextColor(Config.themeColors.mainButtonTextColor)
            setOnClickListener { openGroupsToJoin() }
        }

        binding?.groupsListEmptyImage?.let { imageView ->
            val vectorChildFinder =
                VectorChildFinder(imageView.context, R.drawable.empty_groups, imageView)

            // find and change colors
            for (i in 1..6) {
                // Recolors the paths named action1 through action6 in the empty_groups vector with
                // the theme action color.
                vectorChildFinder.findPathByName("action" + i)
                    .fillColor = Config.themeColors.actionColor
            }
        }

        binding?.groupsListSearch?.apply {
            // Reaches the SearchView's inner text field to set the hint, colors and stored text.
            findViewById<EditText>(R.id.search_src_text)?.also { editText ->
                val hintResId =
                    when (type) {
                        Type.myGroups -> R.string.search_groups_my_groups
                        Type.allGroups -> R.string.search_groups_all_groups
                        Type.viewPersonGroups -> R.string.search_groups_hint
                        else -> R.string.search_groups_hint
                    }
                editText.hint = getString(hintResId)
                editText.setHintTextColor(Config.themeColors.secondaryTextColor)
                editText.setTextColor(Config.themeColors.primaryTextColor)
                // This runs before the listener is attached below, so restoring the text does not
                // send it back into the view model.
                type?.let { editText.setText(viewmodel?.searchQuery(it)) }
            }

            setOnQueryTextListener(queryListener)
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views after the view is destroyed; setupList checks for this null before
        // touching the layout.
        binding = null
    }

    @Synchronized
    fun openGroupsToJoin() {
        // Does nothing when the fragment is not attached to an activity.
        val act = activity ?: return

        GroupsToJoinViewModel.resetState()

        // The fragment tagged MY_GROUPS_FRAGMENT_TAG is hidden if present, otherwise the
        // navigation activity's current fragment; it is hidden rather than removed so popping the
        // back stack shows it again.
        val personGroupsFragment = act.supportFragmentManager
            .findFragmentByTag(MY_GROUPS_FRAGMENT_TAG)
            ?: (act as? GenesisNavigationActivity)?.currentFragment

        val newFragment = GroupsToJoinFragment.newInstance()

        (act as? GenesisNavigationActivity)?.currentFragment = newFragment

        act.supportFragmentManager.beginTransaction().also {
            personGroupsFragment?.let { personGroupsFragment -> it.hide(personGroupsFragment) }
        }
            .add(R.id.frameContainer, newFragment, "PersonGroupJoinList")
            .addToBackStack("PersonGroupJoinList")
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle so observation ends in onDestroyView; a null emission is
        // treated as an empty list.
        type?.let { type ->
            viewmodel
                ?.groupsListForType(type, memberGroupIds)
                ?.observe(viewLifecycleOwner) { setupList(it ?: listOf()) }
        }
    }

    private fun setupList(groups: List<GroupWithLeaders>) {
        // Guards against an emission arriving after the view is gone or the fragment is detached.
        if (this.binding == null || context == null) return

        binding?.apply {
            // With 3 groups the plural resource is asked for quantity 3 and formatted with 3.
            groupsCountText?.text = resources.getQuantityString(
                R.plurals.groups_count_plural, groups.size, groups.size
            )
        }

        // With search text such as "abc" and no matches, this fails and the list layout stays
        // visible with a zero count instead of the empty screen; the same holds while
        // MuxCallProvider.isRunning is not false.
        if (groups.isEmpty() &&
            type?.let { viewmodel?.searchQuery(it) }.isNullOrBlank() &&
            MuxCallProvider.isRunning == false
        ) {
            showEmptyGroups()
            return
        }

        // A new adapter is built on every emission rather than updating the existing one.
        adapter = GroupsListAdapter(this).apply { setGroups(groups) }
        binding?.groupsList?.adapter = adapter

        binding?.groupsListEmptyContainer?.visibility = View.GONE
        binding?.groupsListContainer?.visibility = View.VISIBLE
        binding?.groupsCountLayout?.visibility = View.VISIBLE
    }

    private fun showEmptyGroups() {
        binding?.groupsListEmptyContainer?.visibility = View.VISIBLE
        binding?.groupsListContainer?.visibility = View.GONE
        binding?.groupsCountLayout?.visibility = View.GONE

        // The empty-state button appears only for myGroups, and only when the group finder is
        // allowed for it.
        binding?.groupsListEmptyButton?.visibility = when (type) {
            Type.myGroups ->
                if (type?.let { MenuHelper.shouldShowGroupFinder(it) } == true) View.VISIBLE
                else View.GONE
            else -> View.GONE
        }

        binding?.groupsListEmptyMessage?.setText(
            when {
                // The error text takes precedence over any kind-specific message.
                wasAnError -> R.string.error_people_groups_text
                else -> when (type) {
                    Type.myGroups -> R.string.my_groups_empty_message
                    Type.allGroups -> R.string.no_items_placeholder
                    else -> R.string.no_items_placeholder
                }
            }
        )
    }

    @Synchronized
    fun onGroupClicked(name: String, gid: Long) {
        GroupDetailsActivity.start(requireContext(), name, gid, false)
    }

    /**
     * Each kind carries an optional analytics event; viewPersonGroups has none, so its screen
     * views are never logged.
     */
    enum class Type(private val analyticsEvent: MbaTypes.EventNames?) {
        myGroups(MbaTypes.EventNames.MY_GROUPS),
        allGroups(MbaTypes.EventNames.ALL_GROUPS),
        viewPersonGroups(null);

        /**
         * Null for viewPersonGroups, or when MenuHelper finds no matching tab for the page.
         */
        fun tabTitle(pageId: String): String? =
            when (this) {
                myGroups -> MenuHelper.groupsMyGroupsTab(pageId)?.title
                allGroups -> MenuHelper.groupsAllGroupsTab(pageId)?.title
                viewPersonGroups -> null
            }

        /**
         * Returns Unit when an event was logged and null when it was skipped for a missing event
         * or title, so callers can tell the two apart.
         */
        fun logScreenView(pageId: String): Unit? {
            val eventName = analyticsEvent ?: return null
            val tabName = tabTitle(pageId) ?: return null
            AnalyticsEvent.logPageView(eventName, tabName)
            return Unit
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Type): GroupsListFragment =
            GroupsListFragment().apply {
                // Leaves the member group ids unset, so memberGroupIds stays null.
                arguments = Bundle().apply { putSerializable(argType, type) }
            }

        @JvmStatic
        fun newInstance(type: Type, groupIds: List<Int>) =
            GroupsListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(argType, type)
                    putIntArray(argGroupIds, groupIds.toIntArray())
                }
            }

        const val RECYCLERVIEW_CACHE_SIZE = 20

        /**
         * The tag openGroupsToJoin searches for first when choosing which fragment to hide.
         */
        const val MY_GROUPS_FRAGMENT_TAG = "19"

        /**
         * Keys shared by the factories, onCreate and onSaveInstanceState; neither factory writes
         * argSearchQuery, so onCreate reads it with an empty default.
         */
        val argType = "type"
        val argSearchQuery = "searchQuery"
        val argGroupIds = "groupIds"
    }
}

/**
 * Maps each groups tab to its list kind; viewPersonGroups has no tab here.
 */
fun TabType.GroupsTab.toFragmentType(): GroupsListFragment.Type =
    when (this) {
        is TabType.GroupsTab.AllGroups -> GroupsListFragment.Type.allGroups
        is TabType.GroupsTab.MyGroups -> GroupsListFragment.Type.myGroups
    }

/**
 * Gives each groups tab its own fixed Long tag.
 */
fun TabType.GroupsTab.toFragmentTag(): Long =
    when (this) {
        is TabType.GroupsTab.AllGroups -> 35L
        is TabType.GroupsTab.MyGroups -> 33L
    }
