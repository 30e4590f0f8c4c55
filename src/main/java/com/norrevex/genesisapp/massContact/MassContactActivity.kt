/*
 * Hosts the mass contact feature. start() puts a page id into the launching intent. onCreate reads
 * that id back, titles the toolbar from the matching menu item when the config has one, and places
 * a MassContactRootFragment for the same page id into the shell layout's container.
 */
package com.norrevex.genesisapp.massContact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class MassContactActivity : GenesisBaseActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, MassContactActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_shell_with_toolbar)

        // A missing extra becomes an empty id, which is still passed to the root fragment.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let { menuItem ->
            setupToolbarWithTitle(menuItem.title, false)
        }

        // Host the mass contact root fragment
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                MassContactRootFragment.newInstance(pageId)
            )
            .commit()
    }
}
