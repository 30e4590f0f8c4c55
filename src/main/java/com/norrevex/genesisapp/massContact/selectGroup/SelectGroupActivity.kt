/*
 * Hosts the group picker. A caller launches it through an ActivityResultLauncher with a page id
 * and group ids, and the activity copies those extras into a SelectGroupFragment. The fragment
 * later sets the result and finishes the activity, so the caller's launcher receives the picked
 * group. The toolbar title comes from the config menu item for the page.
 */
package com.norrevex.genesisapp.massContact.selectGroup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class SelectGroupActivity : GenesisBaseActivity() {
    companion object {
        fun startActivityForResult(
            context: Context,
            pageId: String,
            groupIds: LongArray,
            selectGroupResultLauncher: ActivityResultLauncher<Intent>,
        ) {
            // The keys are the fragment's constants, which onCreate below reads back before
            // handing the values to the fragment.
            val intent = Intent(context, SelectGroupActivity::class.java)
            intent.putExtra(SelectGroupFragment.PAGE_ID_KEY, pageId)
            intent.putExtra(SelectGroupFragment.GROUP_ID_ARRAY_KEY, groupIds)

            selectGroupResultLauncher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shell_with_toolbar)

        // Missing extras become an empty page id and an empty array, never null.
        val pageId = intent.extras?.getString(SelectGroupFragment.PAGE_ID_KEY, "") ?: ""
        val groupIds = intent.extras?.getLongArray(SelectGroupFragment.GROUP_ID_ARRAY_KEY) ?: longArrayOf()

        val menuItem = Config.projectConfig.getMenuItemByPageIdOrNull(pageId)
        // Without a matching menu item, no toolbar setup happens at all.
        menuItem?.let { setupToolbarWithTitle(it.title, true) }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, SelectGroupFragment.newInstance(pageId, groupIds))
            .commit()
    }
}
