/*
 * Takes a page id from the start intent, titles the toolbar with the matching menu item's title,
 * or the sermons string when none matches, and hosts a SermonsListFragment made for that page id.
 */
package com.norrevex.genesisapp.sermons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

/**
 * The sermons module opened from a page tap: the list fragment under a toolbar.
 */
class SermonsListActivity : GenesisBaseActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            context.startActivity(Intent(context, SermonsListActivity::class.java).putExtra(PAGE_ID_KEY, pageId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sermons_list)

        // A missing extra gives "", which matches no menu item and so yields the default title
        // below.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""
        setupToolbarWithTitle(Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.title ?: getString(R.string.sermons_title), true)

        // After recreation the fragment the system restored stays rather than being replaced by a
        // new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, SermonsListFragment.newInstance(pageId))
                .commit()
        }
    }
}
