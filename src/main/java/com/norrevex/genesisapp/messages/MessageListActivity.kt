/*
 * Shows messages in tabs inside a view pager, colored from Config theme colors, with
 * pull-to-refresh that queues a one-off MessagesWorker job. If the launching intent carries a
 * message id and the shared BACK_PRESSED flag is false, onCreate forwards to MessageDetailActivity
 * and returns early. In that case it marks itself as a pass-through, so the next onResume skips
 * screen-view analytics once and clears the mark. Otherwise onCreate resets both flags. The back
 * button finishes the activity, or starts the starting menu when currentMenuId is empty.
 */
package com.norrevex.genesisapp.messages

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivityMessagesBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.helpers.NavigationUtil
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.models.currentMenuId
import com.norrevex.genesisapp.shared.TabbedFormsActivity
import com.norrevex.genesisapp.workers.MessagesWorker
import java.util.concurrent.TimeUnit

class MessageListActivity : TabbedFormsActivity(), GestureDetector.OnGestureListener{

    /**
     * Created in setupSwipeRefresh; Handler() binds to the creating thread's Looper, here the main
     * thread, so posted runnables may touch views.
     */
    private lateinit var mHandler: Handler
    /**
     * Replaced on every refresh; earlier runnables stay posted and still run.
     */
    private lateinit var mRunnable: Runnable
    private var mDetector: GestureDetector? = null
    var binding: ActivityMessagesBinding? = null

    /**
     * Passed to trackScreenView on each non-pass-through resume.
     */
    var SCREEN_NAME: String = "Messages"

    /**
     * True only between forwarding in onCreate and the following onResume. For example, onCreate
     * sets it, onResume skips analytics and resets it, and a later return from the detail screen
     * logs normally.
     */
    var beingUsedAsAPassThroughScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMessagesBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        val messagesFragmentAdapter = MessagesPagerAdapter(supportFragmentManager)
        binding?.viewpagerMain?.adapter = messagesFragmentAdapter
        binding?.tabsMain?.setupWithViewPager(binding?.viewpagerMain)

        styleMessages()

        setupSwipeRefresh()

        demoAppSetup()

        if (intent != null){
            // Opened for a specific message: forward straight to its detail screen
            if (intent.hasExtra(MessageDetailActivity.MESSAGE_ID_ARG) && !BACK_PRESSED) {
                beingUsedAsAPassThroughScreen = true
                val messageDetailIntent = Intent(this, MessageDetailActivity::class.java)

                // The notification flag defaults to false when absent and is copied so the detail
                // screen knows how it was opened.
                messageDetailIntent.putExtra(
                    MessageDetailActivity.MESSAGE_FROM_OUT_OF_APP_NOTIFICATION,
                    intent.getBooleanExtra(MessageDetailActivity.MESSAGE_FROM_OUT_OF_APP_NOTIFICATION, false)
                )

                messageDetailIntent.putExtra(
                    MessageDetailActivity.MESSAGE_ID_ARG,
                    intent.getStringExtra(MessageDetailActivity.MESSAGE_ID_ARG)
                )

                // Stripping the extras from this activity's own intent means later reads of the
                // intent no longer see a message to forward.
                intent.removeExtra(MessageDetailActivity.MESSAGE_ID_ARG)
                intent.removeExtra(MessageDetailActivity.MESSAGE_FROM_OUT_OF_APP_NOTIFICATION)
                startActivity(messageDetailIntent)
                // Returning here skips the flag resets below, leaving
                // beingUsedAsAPassThroughScreen true for onResume.
                return
            }

            // Every create that does not forward clears BACK_PRESSED.
            BACK_PRESSED = false
            beingUsedAsAPassThroughScreen = false
        }

    }

    private fun setupSwipeRefresh() {

        mHandler = Handler()

        binding?.swiperefresh?.setOnRefreshListener {

            // The tag lets this work be found by MessageConstants.MESSAGES_WORKER_TAG.
            val messageWorkRequest: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(MessagesWorker::class.java)
                    .addTag(MessageConstants.MESSAGES_WORKER_TAG)
                    .build()
            WorkManager.getInstance().enqueue(messageWorkRequest)

            // The spinner hides after a fixed 2000 ms whether or not the worker has finished.
            mRunnable = Runnable {
                binding?.swiperefresh?.isRefreshing = false
            }
            mHandler.postDelayed(mRunnable, TimeUnit.SECONDS.toMillis(2))

        }

    }

    override fun onStart(){
        super.onStart()

        // Set in onStart, so the listener is reassigned each time the activity becomes visible.
        binding?.backButton?.setOnClickListener {
            // With no current menu, there may be nothing to go back to, so the starting menu is
            // launched and this activity is not finished.
            if (currentMenuId.isEmpty()){
                startActivity(NavigationUtil.getStartingMenuIntent(this))
            } else {
                finish()
            }

        }

    }

    companion object {
        /**
         * Shared across all instances; when true, an incoming message id is not forwarded.
         */
        var BACK_PRESSED: Boolean = false
    }

    override fun onResume() {
        super.onResume()
        if (!beingUsedAsAPassThroughScreen) {
            logAnalyticsForScreen()
        }
        beingUsedAsAPassThroughScreen = false
    }
    
    private fun logAnalyticsForScreen(){
        // Analytics failures are logged and swallowed so the screen still resumes.
        try{
            AnalyticsEvent.logPageView(MbaTypes.EventNames.MESSAGES)
            trackScreenView(SCREEN_NAME)
        }catch (e: Exception){
            Logging.logException(e)
        }


    }

    private fun styleMessages(){
        binding?.screenTitle?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.closeIcon?.setColorFilter(Config.themeColors.tintColor, PorterDuff.Mode.SRC_IN)
        binding?.header?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.tabsMain?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.tabsMain?.setSelectedTabIndicatorColor(Config.themeColors.actionColor)
        binding?.tabsMain?.setTabTextColors(
            Config.themeColors.primaryTextColorMDSecondaryText,
            Config.themeColors.primaryTextColor
        )
    }

    /**
     * Only tab 0 is relabeled. For example, 3 gives "Unread (3)", while 0 or a negative count
     * gives "Unread".
     */
    fun setUnreadTitle(numberOfUnread: Int){
        if (numberOfUnread > 0){
            binding?.tabsMain?.getTabAt(0)?.text = "Unread ($numberOfUnread)"
        } else {
            binding?.tabsMain?.getTabAt(0)?.text = "Unread"
        }
    }

    /**
     * Each gesture callback below ignores the event, and those that return a value return false,
     * so none consumes it.
     */
    override fun onShowPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onScroll(
        event1: MotionEvent?,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {

    }

    /**
     * Notification events are ignored on this screen.
     */
    override fun onNotificationReceived(event: Events.NotificationReceived) {
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

    return super.dispatchTouchEvent(event)

    }

    private fun exitDialog() {
        val exitIntent = Intent(this, ExitActivity::class.java)
        this.startActivity(exitIntent)
    }
    internal fun demoAppSetup(){
    }


}
