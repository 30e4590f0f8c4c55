/*
 * Opens the groups screen for one page id. start puts the id in the intent. onCreate reads it
 * back, uses it to look up the menu item whose title becomes the toolbar title, and places a
 * GroupTabsFragment for that id in the frame container.
 */
package com.norrevex.genesisapp.groups

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class GroupsActivity : TabbedFormsActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, GroupsActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_groups)

        val extras = intent.extras
        // A missing key yields "", while missing extras yield null, which the later elvis
        // operators also turn into "".
        val pageId: String? = extras?.getString(PAGE_ID_KEY, "")

        val group = Config.projectConfig.getMenuItemByPageIdOrNull(pageId ?: "")

        // When no menu item matches, no toolbar title is set.
        group?.let {
            setupToolbarWithTitle(it.title, false)
        }

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so a second copy is not stacked.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, GroupTabsFragment.newInstance(pageId ?: ""))
                .commit()
        }
    }
}
