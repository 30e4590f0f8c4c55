/*
 * Hosts the attendance screen for one configured page. start launches it with the page id as an
 * extra. onCreate uses that id to title the toolbar from the project menu config, then places the
 * root fragment for that page in the shell layout's container.
 */
package com.norrevex.genesisapp.attendance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

class AttendanceActivity : GenesisBaseActivity() {
    companion object {
        const val PAGE_ID_KEY = "pageId"
        fun start(context: Context, pageId: String) {
            val attendanceActivity = Intent(context, AttendanceActivity::class.java)
            attendanceActivity.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(attendanceActivity)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shell_with_toolbar)
        // A missing extra gives an empty id, which is still passed to the config lookup and the
        // fragment.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""
        val menuItem = Config.projectConfig.getMenuItemByPageIdOrNull(pageId)
        // If no menu item matches, the toolbar title is left unset.
        menuItem?.let { item ->
            setupToolbarWithTitle(item.title, false)
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, AttendanceRootFragment.newInstance(pageId)).commit()
    }
}
