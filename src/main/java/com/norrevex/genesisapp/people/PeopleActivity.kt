/*
 * Hosts the people tabs for a menu page identified by a string pageId. start puts the id into the
 * intent, and onCreate reads it back with an empty-string fallback. onCreate uses the id to look
 * up the toolbar title in the project configuration, then places a PeopleTabsFragmentKt instance
 * built from the same id into the frame container.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class PeopleActivity : TabbedFormsActivity() {
    companion object {
        const val PAGE_ID_KEY = "pageId"


        /**
         * The id is passed as a string extra under PAGE_ID_KEY, which onCreate reads back.
         */
        fun start(context: Context, pageId: String) {
            val intent = Intent(context, PeopleActivity::class.java).apply {
                putExtra(PAGE_ID_KEY, pageId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people)

        // Get pageId from intent
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        // The toolbar title is set only when a menu item matches pageId; otherwise no title is set
        // here.
        Config.projectConfig
            .getMenuItemByPageIdOrNull(pageId)
            ?.let { menuItem ->
                setupToolbarWithTitle(menuItem.title, false)
            }

        // Pass pageId to PeopleTabsFragment
        val directoryFragment = PeopleTabsFragmentKt.newInstance(pageId)

        // replace swaps out whatever fragment is already in frameContainer instead of stacking a
        // second one on top.
        val fm = supportFragmentManager
        fm.beginTransaction()
            .replace(R.id.frameContainer, directoryFragment)
            .commit()
    }
}
