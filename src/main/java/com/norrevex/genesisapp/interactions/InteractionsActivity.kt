/*
 * Hosts the interactions screen for one configured page. The page id travels in an intent extra.
 * onCreate looks up the matching menu item to title the toolbar, and on first creation it places
 * an InteractionTabsFragment for that page id in the frame container.
 */
package com.norrevex.genesisapp.interactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class InteractionsActivity: GenesisBaseActivity() {
    companion object {
        /**
         * Both start and onCreate use this key, so the extra written in one is the one read in the
         * other.
         */
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, InteractionsActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactions)

        // A missing extra, or one stored as null, becomes an empty string. That empty id is still
        // passed to the menu lookup and to the fragment.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""

        //setup toolbar with page Title
        Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.let {
            // The toolbar is only set up when a menu item matches the page id. With no match,
            // setupToolbarWithTitle is never called.
            setupToolbarWithTitle(it.title, false)
        }

        // Using replace keeps one fragment in the container. After recreation, the restored
        // fragment is kept as it is.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(
                    R.id.frameContainer,
                    InteractionTabsFragment.newInstance(pageId)
                )
            }
        }
    }
}
