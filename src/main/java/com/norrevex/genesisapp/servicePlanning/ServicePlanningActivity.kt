package com.norrevex.genesisapp.servicePlanning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull

/**
 * My assignments, opened from a page: the list of the assignedToMe tab, its view model scoped to
 * this activity.
 */
class ServicePlanningActivity : GenesisBaseActivity() {
    companion object {
        const val PAGE_ID_KEY = "pageId"

        fun start(context: Context, pageId: String) {
            val intent = Intent(context, ServicePlanningActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shell_with_toolbar)
        val pageId = intent.extras?.getString(PAGE_ID_KEY, "") ?: ""
        val title = Config.projectConfig.getMenuItemByPageIdOrNull(pageId)?.title ?: getString(R.string.servicePlanning)
        setupToolbarWithTitle(title, true)
        // A recreated activity keeps the list fragment the system restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ServicePlanningListFragment.newInstance(ServicePlanningViewModel.ServicePlanningTab.assignedToMe))
                .commit()
        }
    }
}
