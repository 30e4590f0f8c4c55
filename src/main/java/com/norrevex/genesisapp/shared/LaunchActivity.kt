package com.norrevex.genesisapp.shared

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.ProjectVersionIdAnalytics
import com.norrevex.genesisapp.analytics.TrackedOrgIds
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.helpers.NavigationUtil
import com.norrevex.genesisapp.messages.MessageConstants
import com.norrevex.genesisapp.messages.MessageDetailActivity
import com.norrevex.genesisapp.messages.MessageListActivity
import com.norrevex.genesisapp.messages.models.http.request.RegisterFirebaseTokenRequest
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.store
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamStatusChecker
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinHandler
import kotlinx.coroutines.launch
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.sccrm.SimpleChurchApplication
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app's start (the launcher). It fetches this church's project config (the church is
 * R.string.church_project_id), stores it, hands the church's CRM host, analytics ids, live stream
 * and push token to the parts that need them, and opens the home shell of the config's menu style.
 * Without the server it starts from the config stored at an earlier start; with neither, Config
 * takes its own failure path (it resets the app, which starts this launcher afresh).
 */
class LaunchActivity : AppCompatActivity() {

    companion object {
        /** Set by FlavorSpecific.getLaunchForMessagesIntent: go on to the messages. */
        const val EXTRA_OPEN_MESSAGES = "openMessages"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        lifecycleScope.launch {
            val raw = try {
                MinistryOneService.getProjectConfig(getString(R.string.church_project_id))
            } catch (e: Exception) {
                Logging.logException(e)
                null
            }
            raw?.let { ConfigHelper().getConfig(it) { error -> Logging.logException(error) } }?.store()
            // The server out of reach: the config of an earlier start serves; with none, Config resets the app.
            start(Config.projectConfig.raw)
        }
    }

    private fun start(raw: String) {
        val app = appSettings(raw)

        SimpleChurchApplication.newHostDomain(app.sccrmDomain, app.sccrmSubDomain)
        ProjectVersionIdAnalytics.save(ProjectVersionIdAnalytics(app.versionId))
        TrackedOrgIds.addOrg(app.organizationId)

        Stream.churchId = app.organizationId
        Stream.liveStreamAccountId = app.livestreamingAccountId.toString()
        StreamStatusChecker.start()
        CheckinHandler.getInstance().start()

        registerPushToken(app.organizationId)

        val home = NavigationUtil.getStartingMenuIntent(this)
        if (intent.getBooleanExtra(EXTRA_OPEN_MESSAGES, false)) {
            val messages = Intent(this, MessageListActivity::class.java)
            intent.getStringExtra(MessageDetailActivity.MESSAGE_ID_ARG)?.let {
                messages.putExtra(MessageDetailActivity.MESSAGE_ID_ARG, it)
                messages.putExtra(MessageDetailActivity.MESSAGE_FROM_OUT_OF_APP_NOTIFICATION, true)
            }
            startActivities(arrayOf(home, messages))
        } else {
            startActivity(home)
        }
        finish()
    }

    /** The app settings of the raw config, with the fields the mapped ProjectConfig leaves out. */
    private fun appSettings(raw: String): ConfigV3Response.Settings.App =
        ConfigHelper().decodeFromString(raw)!!.data.settings.app

    /**
     * Registers the push token MessagingService stored, once: it stays marked as registered until
     * Firebase hands out a new one.
     */
    private fun registerPushToken(organizationId: String) {
        val prefs = getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE)
        val token = prefs.getString(MessageConstants.PREF_FIREBASE_USER_TOKEN, null)
        if (token.isNullOrEmpty() || prefs.getBoolean(MessageConstants.TOKEN_REGISTERED, false)) return

        val request = RegisterFirebaseTokenRequest(
            deviceToken = token,
            platform = "Android",
            bundleId = packageName,
            organizationId = organizationId,
            isCustomBranded = KitUtils.isBrandedApp(),
        )
        MinistryOneService.registerPushToken(request).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    prefs.edit().putBoolean(MessageConstants.TOKEN_REGISTERED, true).apply()
                } else {
                    Logging.logResponseFailure("Push token registration: {status = ${response.code()}}.", null)
                }
            }

            override fun onFailure(call: Call<Void>, error: Throwable) {
                Logging.logRequestFailure(null, error)
            }
        })
    }
}
