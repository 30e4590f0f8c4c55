/*
 * Hosts the giving screen for one page id. start puts the id into the intent, and onCreate reads
 * it back, titles the toolbar from the matching project-config menu item, then places
 * GivingFragment in the frame container.
 */
package com.norrevex.genesisapp.giving

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class GivingActivity : TabbedFormsActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, GivingActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_giving)

        // A missing extras bundle or key gives an empty id instead of null, so the lookup and
        // fragment creation still run.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        val menuItem = Config.projectConfig.getMenuItemByPageIdOrNull(pageId)
        // When no menu item matches the id, no toolbar title is set here.
        menuItem?.let {
            setupToolbarWithTitle(it.title, false)
        }

        val fragment = GivingFragment.newInstance(pageId)
        supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commit()
    }

}
