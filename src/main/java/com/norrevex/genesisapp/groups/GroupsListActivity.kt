package com.norrevex.genesisapp.groups

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.session.SccrmOrg

/**
 * A list of groups on its own screen: the active groups of one person (from the view-person
 * "all groups" link). GroupsListFragment takes its view model from this activity.
 */
class GroupsListActivity : GenesisBaseActivity() {

    companion object {
        const val argType = "type"
        const val argMember = "member"

        fun start(context: Context, type: GroupsListFragment.Type, member: PersonData) {
            val intent = Intent(context, GroupsListActivity::class.java)
            intent.putExtra(argType, type)
            intent.putExtra(argMember, member)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groups_list)

        val type = intent.getSerializableExtra(argType) as GroupsListFragment.Type
        val member: PersonData? = intent.getParcelableExtra(argMember)

        setupToolbarWithTitle(getString(R.string.personGroups, member?.fullDisplayName().orEmpty()), true)

        // The same groups the person's profile lists: active memberships, without the directory.
        val groupIds = member?.groups.orEmpty()
            .filter { it.mgActive == true && it.gid.toLong() != SccrmOrg.directoryGroupId() }
            .map { it.gid }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, GroupsListFragment.newInstance(type, groupIds))
                .commit()
        }
    }
}
