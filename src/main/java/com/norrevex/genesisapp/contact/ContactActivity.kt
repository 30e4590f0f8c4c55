/*
 * Opens the contact page for a page id. start() puts the id into the intent, and onCreate reads it
 * back, titles the toolbar from the matching config menu item and shows a ContactFragment for that
 * id.
 */
package com.norrevex.genesisapp.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.TabbedFormsActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class ContactActivity : TabbedFormsActivity() {

    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, ContactActivity::class.java).apply {
                putExtra(PAGE_ID_KEY, pageId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contact)

        // A missing extra or a missing extras bundle gives an empty id, and that empty id still
        // reaches the fragment.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""
        // With no matching menu item, the toolbar title is not set.
        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let {
            setupToolbarWithTitle(it.title, false)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.frameContainer, ContactFragment.newInstance(pageId))
            .commit()
    }
}
