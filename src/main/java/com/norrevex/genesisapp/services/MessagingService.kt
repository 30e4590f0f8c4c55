/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications and, while the
 * app is visible, an in-app popover event. onMessageReceived parses the JSON under the "message"
 * data key into a MessageNotification and branches on its type. Message pushes post a
 * notification, enqueue MessagesWorker and set the unread badge, while streaming pushes post a
 * notification only in the background. Each path builds a launch Intent, wraps it in a
 * PendingIntent and hands it to sendNotification, which prepares the channel and posts the
 * notification. It also posts either an EventBus event (foreground) or a group summary
 * (background, API 24+). New tokens are stored in shared preferences with their registered flag
 * reset.
 */
package com.norrevex.genesisapp.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.messages.MessageConstants
import com.norrevex.genesisapp.messages.MessageDetailActivity
import com.norrevex.genesisapp.messages.MessageListActivity
import com.norrevex.genesisapp.messages.models.MessageNotification
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.shared.FlavorSpecific
import com.norrevex.genesisapp.workers.MessagesWorker
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus

class MessagingService : FirebaseMessagingService() {

    private val TAG: String by lazy { MessagesWorker::class.java.simpleName }

    /**
     * Values of MessageNotification.type that onMessageReceived acts on; any other value is only
     * logged.
     */
    private val TYPE_MESSAGE: Int = 1
    private val TYPE_STREAMING: Int = 2

    /**
     * Group key shared by every posted notification and by the summary, so the system bundles them
     * together; branded builds use a different key.
     */
    private val notificationGroupKey = if (KitUtils.isBrandedApp()) "com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c" else "com.norrevex.notificationGroupKey"
    /**
     * Fixed id for the group summary, so each new summary replaces the previous one rather than
     * stacking.
     */
    private val SUMMARY_ID = 12345

    companion object {
        /**
         * Action string of the broadcast sent on every push; listeners must register a filter with
         * this action to hear it.
         */
        val INTENT_FILTER = "INTENT_FILTER"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Logging.log("$TAG - onMessageReceived")

        // Sent before the payload check, so it fires even for pushes with no data or an unknown
        // type.
        this.sendBroadcast(Intent(INTENT_FILTER))

        Log.d(TAG, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            val dataResponse = remoteMessage.data
            val gson = Gson()
            // The data map must carry a "message" key holding JSON for MessageNotification;
            // getValue throws if the key is absent.
            val messageNotification =
                gson.fromJson(dataResponse.getValue("message"), MessageNotification::class.java)

            // Example: type 1 posts a message notification, queues the worker and sets the badge;
            // type 2 posts a streaming notification; 0 or 3 only logs.
            when(messageNotification.type) {
                TYPE_MESSAGE -> {
                    //queue notification
                    sendMessagingNotification(
                        this,
                        messageNotification.notification.title,
                        messageNotification.notification.body,
                        messageNotification.typeId
                    )

                    //create and start messages worker to get all messages (only from new messages endpoint)
                    val worker = OneTimeWorkRequest.Builder(MessagesWorker::class.java)
                        .addTag(MessageConstants.MESSAGES_WORKER_TAG).build()
                    // One-time request tagged with MESSAGES_WORKER_TAG so it can be looked up or
                    // cancelled by tag; the no-argument getInstance relies on WorkManager already
                    // being initialised for the process.
                    WorkManager.getInstance().enqueue(worker)

                    //set messages badge
                    KitUtils.setUnreadMessagesBadge(this, true)
                }
                // Streaming pushes leave the badge and worker alone; sendStreamingNotification
                // itself drops them while the app is in the foreground.
                TYPE_STREAMING -> {
                    sendStreamingNotification(
                        this,
                        messageNotification.notification.title,
                        messageNotification.notification.body
                    )
                }
                else -> {
                    Log.d(TAG, "Message with no type received")
                }
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // Only logged; the shown title and body always come from the data payload's nested
            // notification fields.
            Log.d(TAG, "Message com.norrevex.genesisapp.messages.notification.Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token: $token")

        // Called when FCM issues or rotates the token for this install.
        saveFirebaseToken(token)
    }

    /**
     * Stores the token and sets TOKEN_REGISTERED to false, marking that the new token still has to
     * be registered; apply writes to disk asynchronously but updates the in-memory values at once.
     */
    private fun saveFirebaseToken(token: String) {
        val settings = applicationContext.getSharedPreferences(
            MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES,
            Context.MODE_PRIVATE
        )
        val editor = settings.edit()
        editor.putString(MessageConstants.PREF_FIREBASE_USER_TOKEN, token)
        editor.putBoolean(MessageConstants.TOKEN_REGISTERED, false)
        editor.apply()
    }

    // 1. We're in the foreground, so launch the Messages List
    // 2. We're not in the foreground, so launch the Messages List
    // -> FlavorSpecific.getLaunchForMessagesIntent()
    // 3. We're not in the foreground, and there's no messages, so launch Home
    // -> FlavorSpecific.getLaunchIntent()
    private fun setIntentClass(context: Context, messageNotification: Boolean): Intent {

        // A foreground message tap opens MessageListActivity directly; the !! on the flavor
        // intents means a null from FlavorSpecific throws here.
        return if(applicationInForeground() && messageNotification) {
            Intent(context, MessageListActivity::class.java)
        } else {
            if (messageNotification)
                FlavorSpecific.getLaunchForMessagesIntent(context)!!
            else
                FlavorSpecific.getLaunchIntent(context)!!
        }
    }

    /**
     * Marks the intent single-top only while in the foreground, so a tap reuses an existing top
     * instance instead of stacking another; the assignment replaces any flags the intent already
     * had.
     */
    private fun setFlags(context: Context, intent: Intent) {
        if (applicationInForeground()) {
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    /**
     * Inflates the custom heads-up layout for the in-app popover; the QR bitmap replaces the icon
     * only when given, otherwise the layout's own image stays.
     */
    private fun getNotificationView(context: Context, messageTitle: String, messageBody: String, qrcode: Bitmap?): View {
        val backgroundColor = KitUtils.getBackgroundColorNotification();
        val textColor = Config.themeColors.primaryTextColor

        val notificationInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the root's layout params from XML are not applied.
        val view = notificationInflater.inflate(
            R.layout.notification_custom_headsup_messages,
            null
        )

        val imageView = view.findViewById<ImageView>(R.id.image_icon)
        if (qrcode != null)
            imageView.setImageBitmap(qrcode)

        val text_title = view.findViewById<TextView>(R.id.text_title)
        text_title.setTextColor(textColor)
        // The font span covers the whole string, from 0 to its length; body text below gets the
        // medium weight instead.
        val title: SpannableString = KitUtils.setCustomFontTypeSpan(context, messageTitle, 0, messageTitle.length, R.font.montserrat_semibold)
        text_title.setText(title)

        val text_message = view.findViewById<TextView>(R.id.text_message)
        text_message.setTextColor(textColor)
        val message: SpannableString = KitUtils.setCustomFontTypeSpan(context, messageBody, 0, messageBody.length, R.font.montserrat_medium)
        text_message.setText(message)

        val layout_custom_notification = view.findViewById<RelativeLayout>(R.id.notification_message_layout)
        // backgroundColor is used as a color resource id and resolved here, while textColor is
        // applied directly as a color value.
        layout_custom_notification.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

        return view
    }

    /**
     * Posts a check-in notification opening CheckInStationsActivity; request code and notification
     * id are both fixed at 802, so a later check-in notification replaces the earlier one, and the
     * QR bitmap becomes the large icon and marks the popover as check-in.
     */
    fun sendCheckinNotification(context: Context, title: String, body: String, qrcode: Bitmap?) {
        val intent = Intent(context, CheckInStationsActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 802, intent, getIntentFlags())

        val notificationId = 802
        sendNotification(context, title, body, pendingIntent, "", qrcode, notificationId)
    }

    private fun sendStreamingNotification(context: Context, title: String, body: String) {
        Logging.log("$TAG - sendStreamingNotification")

        // Streaming alerts are suppressed entirely while the app is visible, so neither a system
        // notification nor a popover event is produced.
        if (applicationInForeground()) {
            return
        }

        val intent = buildIntent(context, false)
        // Random request code in 0..998; distinct codes keep PendingIntents of separate
        // notifications apart, since FLAG_UPDATE_CURRENT overwrites the extras of a matching one.
        val pendingIntent = PendingIntent.getActivity(context, Random.nextInt(0, 999), intent, getIntentFlags())
        sendNotification(context, title, body, pendingIntent, "", null,null)
    }

    private fun sendMessagingNotification(context: Context, messageTitle: String, messageBody: String, messageId: String) {
        // messageId goes into the intent as the MessageDetailActivity.MESSAGE_ID_ARG extra and is
        // also passed on for the popover event.
        val intent = buildIntent(context, true, messageId)
        val pendingIntent = PendingIntent.getActivity(
                context,
                Random.nextInt(0, 999),
                intent,
                getIntentFlags())
        sendNotification(context, messageTitle, messageBody, pendingIntent, messageId, null, null)
    }


    private fun getIntentFlags(): Int {
        // FLAG_IMMUTABLE exists from API 23 and is required for PendingIntents from API 31;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        val intentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT

        return intentFlags
    }

    /**
     * Picks the activity first, then adds the id extra, then applies foreground flags; a null
     * messageId adds no extra, as for streaming pushes.
     */
    private fun buildIntent(context: Context, isMessage: Boolean, messageId: String? = null) : Intent {
        var intent = setIntentClass(context, isMessage)
        messageId?.let {
            intent.putExtra(MessageDetailActivity.MESSAGE_ID_ARG, it)
        }
        setFlags(context, intent)
        return intent
    }

    private fun sendNotification(context: Context, messageTitle: String, messageBody: String,
                                 pendingIntent: PendingIntent,
                                 messageId: String,
                                 qrcode: Bitmap?,
                                 passedNotificationId: Int?) {

        Logging.log("$TAG - sendNotification")

        val inForeground = applicationInForeground()

        // Foreground and background pushes go to separate channels, so each can carry its own user
        // settings.
        val channelId = if(inForeground) "Church In-app Notifications" else "Church Notifications"
        val channelName = if(inForeground) "Church In-app Notifications" else "Church Notifications"
        val channelDescription = if(inForeground) "Church In-app Notifications Channel" else "Church Notifications Channel"

        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // since android Oreo notification channel is needed to registered
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is reused; the system ignores importance changes an app makes to
            // an existing channel, so the importance set below only takes effect when the channel
            // is new.
            var mChannel = notificationManager.getNotificationChannel(channelId)
            if (mChannel == null) {
                mChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    description = channelDescription
                    enableVibration(true)
                    vibrationPattern = longArrayOf(0L, 250L, 250L, 250L)
                }
            }

            mChannel.importance = NotificationManager.IMPORTANCE_DEFAULT
            notificationManager.createNotificationChannel(mChannel)
            NotificationCompat.Builder(context, channelId)
        }
        else {
            // Before Oreo there are no channels; the channel id is ignored and priority sets how
            // the notification alerts.
            NotificationCompat.Builder(context, channelId)
                    .setPriority(Notification.PRIORITY_DEFAULT)
        }

        // Large icon is the QR code when present, otherwise the app icon drawn to a bitmap;
        // GROUP_ALERT_SUMMARY lets only the group summary make sound once notifications are
        // bundled.
        builder
                .setContentTitle(messageTitle)
                .setSmallIcon(R.drawable.icon_notification_toolbar)
                .setLargeIcon(if (qrcode != null) qrcode else ContextCompat.getDrawable(context, R.drawable.icon)?.toBitmap())
                .setContentText(messageBody)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setOngoing(false)
                .setGroup(notificationGroupKey)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setContentIntent(pendingIntent)
                .setTicker(messageBody)
                .setVibrate(longArrayOf(0L, 250L, 250L, 250L))

        val bigText = NotificationCompat.BigTextStyle().bigText(messageBody)
        builder.setStyle(bigText)

        // Callers passing null get a random id in 0..998, so separate messages usually show as
        // separate notifications; check-in passes 802 to replace its own.
        val notificationId = passedNotificationId ?: Random.nextInt(0, 999)
        // In the foreground the system notification is still posted, and a custom view is also
        // posted over EventBus for the visible screen; isCheckin and showOrgLogo both follow from
        // whether a QR code was given.
        if(applicationInForeground()) {
            val view = getNotificationView(context, messageTitle, messageBody, qrcode)
            val isCheckin = qrcode != null
            val showOrgLogo = qrcode == null
            showCustomPopover(view, messageId, notificationId, isCheckin, showOrgLogo)
        }

        notificationManager.notify(notificationId, builder.build())

        // The summary is posted only in the background on API 24+, where grouped children are
        // bundled under it; reusing SUMMARY_ID keeps a single summary.
        if (!applicationInForeground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            val summaryNotification = NotificationCompat.Builder(context, channelId)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.icon_notification_toolbar)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    //build summary info into InboxStyle template
                    .setStyle(NotificationCompat.InboxStyle())
                    //specify which group this notification belongs to
                    .setGroup(notificationGroupKey)
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                    //set this notification as the summary for the group
                    .setAutoCancel(true)
                    .setGroupSummary(true)
                    .build()

            notificationManager.notify(SUMMARY_ID, summaryNotification)
        }
    }

    /**
     * Posts to the default EventBus; with no registered subscriber the event is dropped and the
     * system notification is the only visible result.
     */
    private fun showCustomPopover(view: View, messageId: String,
                                  notificationId: Int, isCheckin: Boolean, showOrgLogo: Boolean) {
        EventBus.getDefault().post(Events.NotificationReceived(view, messageId, notificationId, isCheckin, showOrgLogo))
    }

    /**
     * True when the process lifecycle is at least STARTED, meaning some activity is visible; it is
     * queried anew on each call rather than cached.
     */
    private fun applicationInForeground() : Boolean {
        return ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

}
