/*
 * Shows one group's details: a header, a list of the group's leaders and members, and a join
 * button when the user is browsing groups to join. onCreate reads the group id and two flags from
 * the fragment arguments, or from the saved state if there are no arguments. onViewCreated themes
 * the view and loads the group in one of two ways. In join mode it builds the group directly from
 * the id; otherwise it observes the activity-scoped view model, which is refreshed every time the
 * fragment is resumed and not hidden. Each load puts a placeholder member at index 0 for the map
 * header, and clicks on list rows skip that row and open the person's screen.
 */
package com.norrevex.genesisapp.groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.databinding.FragmentPeopleGroupDetailsBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.people.ClickEventHandler
import com.norrevex.genesisapp.people.ViewPersonActivity
import com.norrevex.genesisapp.people.map.MapVisibility
import com.norrevex.genesisapp.shared.GenesisNavigationFragment
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.groups.DataGroupToGroupContainer
import mb.android.kits.sccrm.groups.GroupContainer
import mb.android.kits.sccrm.groups.GroupMemberWithRole
import mb.android.kits.sccrm.groups.PersonActionAddToGroupProvider
import mb.android.kits.sccrm.session.SessionUser

class GroupDetailsFragment : GenesisNavigationFragment(), ClickEventHandler {

    private var binding: FragmentPeopleGroupDetailsBinding? = null

    private var adapter            : GroupDetailsPeopleListAdapter? = null
    private var mRecyclerView      : RecyclerView?                = null
    private var fromGroupToJoin    : Boolean                      = false
    private var selectedGroupId    : Long                         = 0
    /**
     * Scoped to the hosting activity, so every fragment of that activity shares this group and
     * map-visibility state.
     */
    private val viewmodel          : GroupDetailsViewModel        by activityViewModels()

    /**
     * This empty container is used until the first load; each load then replaces it as a whole
     * rather than merging into it.
     */
    private var groupContainer : GroupContainer = GroupContainer(GroupWithLeaders(Group(), listOf()), mutableListOf())
    private var showHeader     : Boolean          = true

    companion object {

        val argGroupName     = "groupName"
        val argGroupId       = "groupId"
        val argFromGroupsToJoin = "fromGroupsToJoin"
        val argShowHeader = "showHeader"
        val tag = "PersonGroupDetails"

        /**
         * For example, newInstance(42) stores groupId 42, fromGroupsToJoin false and showHeader
         * true.
         */
        fun newInstance(groupId: Long, fromGroupsToJoin: Boolean = false, showHeader : Boolean = true): GroupDetailsFragment {
            return GroupDetailsFragment().apply {
                arguments = Bundle().apply {
                    putLong    (argGroupId, groupId)
                    putBoolean(argFromGroupsToJoin, fromGroupsToJoin)
                    putBoolean(argShowHeader, showHeader)
                }
            }
        }
    }

    /**
     * Asks the view model to fetch selectedGroupId each time the fragment becomes visible; outside
     * join mode, the group observer then rebuilds the list from the result.
     */
    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        viewmodel.refresh(selectedGroupId)
        hideNavigation()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.trackScreenView(this, "People - Groups List Fragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (arguments ?: savedInstanceState)?.let { bundle ->
            this.selectedGroupId = bundle.getLong(argGroupId)
            // Arguments win over the saved bundle, and if both are null the fragment throws. Keys
            // missing from the bundle read as 0 or false, so a bundle without showHeader hides the
            // header.
            this.fromGroupToJoin = bundle.getBoolean(argFromGroupsToJoin)
            this.showHeader = bundle.getBoolean(argShowHeader)
        } ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = FragmentPeopleGroupDetailsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecyclerView = view.findViewById<RecyclerView>(R.id.peopleList)?.apply {
            // Keeps up to 20 off-screen rows bound before handing them to the recycled pool.
            setItemViewCacheSize(20)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        themeUI()

        binding?.header?.visibility = if (showHeader) View.VISIBLE else View.GONE

        // Join mode only changes the title and shows the button here; setupRecyclerView sets the
        // button's label and click handler later.
        if (fromGroupToJoin) {
            binding?.myGroupsTitle?.text = getString(R.string.join_a_group)
            binding?.joinButton?.visibility = View.VISIBLE
        }

        // Must run after mRecyclerView is assigned above, because setupRecyclerView attaches the
        // adapter through it and attaches nothing while it is null.
        loadGroupData()

        binding?.toggleMapVisibility?.setOnClickListener {
            // A null value counts as hidden, so the first click asks the view model to show the
            // map.
            if (viewmodel.mapVisible.value == true)
                viewmodel.hideMapClicked()
            else
                viewmodel.showMapClicked()
        }

        viewmodel.mapVisible.observe(viewLifecycleOwner) { b ->
            binding?.toggleMapVisibility?.visibility = if (MapVisibility.showToggleVisibilityButton) View.VISIBLE else View.GONE
            binding?.toggleMapVisibility?.text      = if (b) getString(R.string.hideMap) else getString(R.string.showMap)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            // Writes the same three keys that onCreate reads back.
            putLong   (argGroupId, selectedGroupId)
            putBoolean(argFromGroupsToJoin, fromGroupToJoin)
            putBoolean(argShowHeader, showHeader)
        }
    }

    private fun hideNavigation() {
        configureToolbar(false, false)
        (activity as? TabbedNavigationActivity)?.let { it.hideBottomNavigation() }
    }

    override fun onStart() {
        super.onStart()
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen() {
        try {
            // Views opened in join mode are not logged as page views.
            if (fromGroupToJoin) return
            val metaData: MutableMap<MetaDataTypes, String> = mutableMapOf(
                    MetaDataTypes.RESOURCE_ID to selectedGroupId.toString())
            AnalyticsEvent.logWithMetaData(MbaTypes.EventType.PAGE_VIEW, MbaTypes.EventNames.GROUP_DETAILS, metaData)
        } catch (ex: Exception) {
            Logging.logException(ex)
        }
    }

    private fun themeUI() {
        binding?.header?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.myGroupsTitle?.setTextColor(Config.themeColors.textColor)
        binding?.toggleMapVisibility?.setTextColor(Config.themeColors.textColor)
        binding?.joinButton?.setBackgroundColor(Config.themeColors.actionColor)
        binding?.joinButton?.setTextColor(Config.themeColors.mainButtonTextColor)
    }

    private fun loadGroupData() {
        if (fromGroupToJoin) {
            // Join mode builds the container right away from the id converted to Int, with no
            // observer and no view-model refresh.
            DataGroupToGroupContainer().mapGroup(selectedGroupId.toInt()).let {
                this.groupContainer = it
                addHeaderItem()
                setupRecyclerView()
            }
        } else {
            // Tied to the view lifecycle; each emitted pair of group and member list rebuilds the
            // container and the adapter's data.
            viewmodel.group.observe(viewLifecycleOwner) {
                displayLeadersAndMembers(it.first, it.second)
            }
        }
    }

    private fun displayLeadersAndMembers(group: GroupWithLeaders, groupMembers: List<GroupMemberWithRole>) {
        // toMutableList makes a new list, so inserting the header below does not change the list
        // the view model emitted.
        groupContainer = GroupContainer(group, groupMembers.toMutableList())
        addHeaderItem()
        setupRecyclerView()
    }

    private fun addHeaderItem(){
        //The Person.instance() represents the map header.
        val header = GroupMemberWithRole(Person.instance(), isLeader = false)
        // Row positions match list indexes: with three real members the list holds four entries,
        // and row 0 is the map header.
        groupContainer.groupMembersWithRoles.add(0, header)
    }

    private fun setupRecyclerView() {
        // Groups that don't allow self-add get the request label, while the default label stays
        // for self-add groups.
        if (this.fromGroupToJoin && !groupContainer.group.group.selfAdd) {
            binding?.joinButton?.text = getString(R.string.request_to_join)
        }

        binding?.joinButton?.setOnClickListener {
            // If there is no session uid, the user id is sent as an empty string.
            val requestBody = PersonActionAddToGroupProvider.buildRequestBody(SessionUser.uid()?.toString() ?: "", selectedGroupId.toString())
            // Both branches send the same request and differ only in what follows success:
            // self-add goes back to My Groups, otherwise a confirmation dialog is shown. Loading
            // states are ignored.
            if (groupContainer.group.group.selfAdd) {
                val addPersonToGroup = PersonActionAddToGroupProvider(requestBody)
                addPersonToGroup.requestData {
                    when (it) {
                        CallState.Loading -> {}
                        is CallState.Success -> {
                            navigateToMyGroups()
                        }
                        is CallState.Error -> {
                            val errorText = it.error
                            displayDialogError(errorText)
                        }
                    }
                }
            } else {
                val addPersonToGroup = PersonActionAddToGroupProvider(requestBody)
                addPersonToGroup.requestData {
                    when (it) {
                        CallState.Loading -> {}
                        is CallState.Success -> {
                            val textId = R.string.request_to_join_success
                            val successText = getString(textId)
                            displayDialogSuccess(successText)
                        }
                        is CallState.Error -> {
                            val errorText = it.error
                            displayDialogError(errorText)
                        }
                    }
                }
            }
        }

        // The adapter is created once and kept across reloads; setPeople gives it the new
        // container each time.
        adapter = if (adapter == null) {
            GroupDetailsPeopleListAdapter(requireContext(), this)
        } else {
            adapter
        }

        adapter?.setPeople(groupContainer, this.fromGroupToJoin)

        // The adapter is reassigned to the list on every load, including when it is the same
        // instance.
        mRecyclerView?.let {
            it.adapter = adapter
        }
    }

    private fun displayDialogError(message: String) {
        MaterialDialog.Builder(this.requireActivity())
            .title("Oh No!")
            .content("Something went wrong. Please try again later.")
            .positiveText("OK")
            .show()
    }

    private fun displayDialogSuccess(message: String) {
        MaterialDialog.Builder(this.requireActivity())
            .content(message)
            .positiveText("OK")
            .show()
    }

    private fun navigateToMyGroups() {
        (activity as? GenesisNavigationActivity)?.let {
            it.showFragmentForCurrentModule(null, false)
        }
        configureToolbar(true, false)
    }

    /**
     * Locks on the fragment instance, so calls from different threads take turns.
     */
    @Synchronized
    fun onPersonClicked(uid: Long) {
        ViewPersonActivity.start(requireContext(), uid)
    }

    // Handles clicks from items in the recycler view
    override fun forwardClick(view: View, position: Int) {
        // Row 0 is the map-header placeholder, not a real person, so clicks on it are ignored.
        if (position == 0) return
        val member = groupContainer.groupMembersWithRoles[position]
        val p: Person = member.person
        // The row's person userId is converted to Long before the person screen is opened.
        onPersonClicked(p.userId.toLong())
    }
}
