package com.norrevex.genesisapp.workers

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.RelativeTime
import com.norrevex.genesisapp.messages.MessageConstants
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.messages.db.MessagesDatabase
import com.norrevex.genesisapp.messages.repository.MessageRepository
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.MinistryOneService
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fetches messages since the last sync, stores them and raises the unread badge.
 */
class MessagesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val TAG: String by lazy {
        MessagesWorker::class.java.simpleName
    }

    override fun doWork(): Result {
        try {
            getRecentMessages()
        } catch (ex: Throwable) {
            // Any error, including a failed network call, ends the run as failure without retry.
            return Result.failure()
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    private fun getRecentMessages() {
        val sharedPref = applicationContext.getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE)
        // With no stored sync time, the first fetch reaches 30 days back.
        val thirtyDaysAgoTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
        // Upper bound is 10 seconds ahead, while the sync time saved below is plain now.
        val currentTimeBuffer = KitUtils.getEndPointUTCDate(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10))
        val currentTime = KitUtils.getEndPointUTCDate(System.currentTimeMillis())
        val lastFetchTime = sharedPref.getString(MessageConstants.PREF_MESSAGES_LAST_SYNC_TIME, KitUtils.getEndPointUTCDate(thirtyDaysAgoTime))
        val lastFetchTimeWithBuffer = RelativeTime.addSyncBufferTime(lastFetchTime!!)
        val organizationId = Config.projectConfig.settings.app.organizationId

        val call = MinistryOneService.messagesApi.getMessages(
            organizationId,
            KitUtils.getSinceTime(applicationContext),
            lastFetchTimeWithBuffer, currentTimeBuffer!!
        )
        val response = call.execute()

        try {
            if (response.body() != null) {

                response.body()?.let {
                    val topicList = it.data
                    val messages = topicList.messages

                    // The badge is only raised when none is pending, and at most once per run, by
                    // the first non-deleted message.
                    var initialLoad = !KitUtils.hasUnreadMessages(applicationContext)

                    // Missing fields get defaults; a missing sent flag counts as sent and a
                    // missing type as -1.
                    messages.map {
                        Message(
                            false,
                            it.body ?: "",
                            it.dateCreated ?: "",
                            it.dateModified ?: "",
                            it.id ?: "",
                            it.isDeleted ?: false,
                            it.organizationId ?: "",
                            it.profileId ?: "",
                            it.scheduled ?: false,
                            it.scheduledTime ?: "",
                            it.sent ?: true,
                            it.subject ?: "",
                            it.type ?: -1
                        )
                    }.forEach {
                        val messagesDatabase = MessagesDatabase.getDatabase(applicationContext)
                        val messageRepository = MessageRepository(messagesDatabase.messageDao())
                        // Inserts run detached, so the sync time is saved and success returned
                        // without waiting for them.
                        GlobalScope.launch(Dispatchers.IO) {
                            messageRepository.insert(it)
                        }

                        if (initialLoad) {
                            if(!it.isDeleted) {
                                // New unread message
                                KitUtils.setUnreadMessagesBadge(applicationContext, true)
                                initialLoad = false
                            }
                        }
                    }

                    // Written only when a body arrived; otherwise the next run repeats the same
                    // window.
                    sharedPref.edit().putString(MessageConstants.PREF_MESSAGES_LAST_SYNC_TIME, currentTime).apply()
                }
            }
        } catch (ex: IOException) {
            val failureMessage = call.request().body
            Log.e("MESSAGES_WORKER_FAILURE", failureMessage.toString())
        }
    }
}
