/*
 * Hosts the calendar list for one page id. start passes the id as an extra. onCreate uses the id
 * to look up the menu item whose title becomes the toolbar title, then places a
 * CalendarListFragment for the same id into frameContainer.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class CalendarListActivity : GenesisBaseActivity() {

    companion object{
        const val PAGE_ID_KEY = "pageId"
        fun start(context: Context, pageId: String) {
            val intent = Intent(context, CalendarListActivity::class.java).apply {
                putExtra(PAGE_ID_KEY, pageId)
            }
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)

        // Missing extras or a missing key both give an empty page id, never null.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""
        // The toolbar title is set only when a menu item matches the id. Otherwise the toolbar
        // setup is skipped.
        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let { pageData ->
            setupToolbarWithTitle(pageData.title, false)
        }

        supportFragmentManager.beginTransaction().replace(
            R.id.frameContainer,
            CalendarListFragment.newInstance(pageId)
        ).commit()
    }
}
