/*
 * Shows one group's details. start passes the name, the id and a join-flow flag as extras, and
 * onCreate reads them to title the toolbar, trigger the view model load and embed
 * GroupDetailsFragment. The toolbar title and the menu item visibility follow the view model's
 * LiveData, and menu taps go back to the view model to show or hide the map.
 */
package com.norrevex.genesisapp.groups

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.setItemsTextColor

class GroupDetailsActivity : GenesisBaseActivity() {
    private val viewmodel: GroupDetailsViewModel by viewModels()

    companion object {
        fun start(context: Context,
                  name: String,
                  groupId: Long,
                  fromGroupsToJoin: Boolean = false) {
            val intent = Intent(context, GroupDetailsActivity::class.java)
            intent.putExtra(GroupDetailsFragment.argGroupName, name)
            intent.putExtra(GroupDetailsFragment.argGroupId, groupId)
            intent.putExtra(GroupDetailsFragment.argFromGroupsToJoin, fromGroupsToJoin)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_details)

        val name = intent.extras?.getString(GroupDetailsFragment.argGroupName)
        // Bundle.getLong returns 0 for an absent key, so groupId is null only when there are no
        // extras at all.
        val groupId = intent.extras?.getLong(GroupDetailsFragment.argGroupId)
        val fromGroupsToJoin = intent.extras?.getBoolean(GroupDetailsFragment.argFromGroupsToJoin)

        if (groupId == null) {
            throw IllegalArgumentException("Missing groupId.")
        }

        // The passed name gives a title before data loads. The observer below then replaces it
        // with the loaded group name, or with an empty title if the value or its name is null.
        name?.let {
            setupToolbarWithTitle(it, true)
        }

        viewmodel.refresh(groupId = groupId)
        viewmodel.group.observe(this) {
            val title = it?.first?.group?.name ?: ""
            setupToolbarWithTitle(title, true)
        }

        // fromGroupsToJoin is a nullable Boolean, so comparing it with true turns a missing value
        // into false.
        val fragment = GroupDetailsFragment.newInstance(groupId, fromGroupsToJoin == true, false)
        supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_group_details, menu)

        menu.setItemsTextColor(Config.themeColors.textColor)

        // Each emission toggles one item, so the show and hide actions change visibility
        // independently, with observers tied to this activity's lifecycle.
        viewmodel.showMapVisible.observe(this) {
            menu.findItem(R.id.actionShowMap).isVisible = it
        }

        viewmodel.hideMapVisible.observe(this) {
            menu.findItem(R.id.actionHideMap).isVisible = it
        }

        return true
    }

    /**
     * Handled map actions return true to consume the tap, and other items fall through to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.actionHideMap -> {
            viewmodel.hideMapClicked()
            true
        }
        R.id.actionShowMap -> {
            viewmodel.showMapClicked()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
