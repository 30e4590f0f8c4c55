package com.norrevex.genesisapp.shared

import android.content.Context
import android.content.Intent
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.models.clearSharedPrefsProjectConfig
import com.norrevex.genesisapp.models.setCurrentMenuId

/**
 * What differs between the app's flavours; this is the branded app of one church, whose start is
 * [LaunchActivity]. It has no church search: resetting the app forgets the stored config and starts
 * this church's app afresh.
 */
object FlavorSpecific {

    @JvmStatic
    fun getLaunchIntent(context: Context): Intent? = Intent(context, LaunchActivity::class.java)

    /** The start that goes on to the messages (a tapped message notification). */
    @JvmStatic
    fun getLaunchForMessagesIntent(context: Context): Intent? =
        getLaunchIntent(context)?.putExtra(LaunchActivity.EXTRA_OPEN_MESSAGES, true)

    @JvmStatic
    fun clearAndResetContainerApp(context: Context) {
        clearStoredConfig()
        context.startActivity(restartIntent(context))
    }

    @JvmStatic
    fun clearAndResetAppFromNonActivityContext() {
        clearStoredConfig()
        val context = GenesisAppApplication.getInstance()
        context.startActivity(restartIntent(context))
    }

    private fun clearStoredConfig() {
        clearSharedPrefsProjectConfig()
        setCurrentMenuId("")
    }

    private fun restartIntent(context: Context): Intent =
        Intent(context, LaunchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}
