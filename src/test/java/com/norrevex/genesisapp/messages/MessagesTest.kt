/*
 * Tests the message inbox, push handling and push-token registration against the stub server,
 * through PagesTestSupport. In the inbox, pull to refresh starts the messages worker, which fills
 * the Room table that the list shows; opening a message marks it read. A push is fed to a
 * Robolectric-built MessagingService as a receive intent. In the background it posts a
 * notification and starts the worker; in the foreground it also reaches open screens over
 * EventBus. The Room data and the messages preferences persist across tests in one JVM, so setUp
 * clears both before every test.
 */
package com.norrevex.genesisapp.messages

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.impl.WorkManagerImpl
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.messages.db.MessagesDatabase
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.pages.PagesTestSupport.awaitUntil
import com.norrevex.genesisapp.pages.PagesTestSupport.listTexts
import com.norrevex.genesisapp.pages.PagesTestSupport.rowWith
import com.norrevex.genesisapp.pages.PagesTestSupport.server
import com.norrevex.genesisapp.pages.PagesTestSupport.texts
import com.norrevex.genesisapp.services.MessagingService
import com.norrevex.genesisapp.shared.LaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.robolectric.Shadows.shadowOf

/** What an open screen gets on EventBus (GenesisBaseActivity shows it as a NotificationPopover). */
class OpenScreen {
    /**
     * Events are kept in arrival order and are only added on the main thread.
     */
    val received = mutableListOf<Events.NotificationReceived>()

    /**
     * MAIN mode delivers on the main looper, the one that awaitUntil keeps running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationReceived(event: Events.NotificationReceived) {
        received.add(event)
    }
}

@RunWith(AndroidJUnit4::class)
class MessagesTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        PagesTestSupport.start()
        // The Room store and WorkManager (with the app it started with) outlive one test's app in
        // this JVM: each test starts with no messages and no last sync time, as after an install.
        val dao = MessagesDatabase.getDatabase(app).messageDao()
        // Room refuses queries on the main thread unless the database allows them. So the delete
        // runs on its own thread, and join waits until it is done.
        Thread { dao.deleteAll() }.apply { start() }.join()
        // The preferences are reached through WorkManager's application context, the one the
        // worker uses, rather than this test's app. commit writes them at once.
        WorkManagerImpl.getInstance(app).applicationContext
            .getSharedPreferences(MessageConstants.SHARED_PREFERENCE_FILE_MESSAGES, Context.MODE_PRIVATE).edit().clear().commit()
    }

    @After
    fun tearDown() = PagesTestSupport.stop()

    /**
     * Raw SQL through the open helper reads what is stored, with no DAO involved. Sorting by
     * subject makes the result independent of insert order.
     */
    private fun storedSubjects(): List<String> =
        MessagesDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT subject FROM messages ORDER BY subject").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    /**
     * Returns false when no row has that id, as well as when isRead is not 1.
     */
    private fun isRead(id: String): Boolean =
        MessagesDatabase.getDatabase(app).openHelper.readableDatabase.query("SELECT isRead FROM messages WHERE id = ?", arrayOf(id)).use { c ->
            c.moveToFirst() && c.getInt(0) == 1
        }

    @Test
    fun theInboxLoadsMessagesFromTheServerIntoRoomAndOpensOne() {
        val inbox = PagesTestSupport.open(MessageListActivity::class.java, Intent(app, MessageListActivity::class.java))
        // Pull to refresh (the layout's own listener) starts the messages worker.
        val refresh = inbox.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        // setRefreshing(true) does not call the listener, so the layout's private mListener is
        // read by reflection and its onRefresh is invoked directly.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        val list = inbox.findViewById<RecyclerView>(R.id.messages_recyclerview)
        // Exactly three messages reach the list.
        awaitUntil("the messages") { (list.adapter?.itemCount ?: 0) == 3 }
        val shown = listTexts(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("Choir practice moved", "Picnic Sunday", "Welcome!")))
        assertFalse("messages older than 30 days stay on the server", "Old news" in shown)
        // The same three subjects are stored in Room, here in alphabetical order.
        assertEquals(listOf("Choir practice moved", "Picnic Sunday", "Welcome!"), storedSubjects())

        // The click goes to the row's messageItem view. It starts the detail screen, which
        // Robolectric only records.
        rowWith(list, "Picnic Sunday").findViewById<android.view.View>(R.id.messageItem).performClick()
        val open = shadowOf(inbox).nextStartedActivity
        // The detail screen is started with the message's id, not its subject.
        assertEquals("msg-2", open.getStringExtra(MessageDetailActivity.MESSAGE_ID_ARG))
        val detail = PagesTestSupport.open(MessageDetailActivity::class.java, open)
        awaitUntil("the message") { "Bring a dish to share after the 11 o'clock service." in texts(detail.window.decorView) }
        // Marking a message read happens in Room after the detail is shown, so it is awaited
        // separately.
        awaitUntil("the message marked read") { isRead("msg-2") }
    }

    /**
     * Each call builds a new service and sends it a bundle shaped like a received push. The
     * message id includes nanoTime, so no two pushes in a run carry the same id. The message field
     * is JSON with the type, the message id as typeId, and the notification's title and body.
     */
    private fun push(type: Int, id: String, title: String, body: String) {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val data = Bundle().apply {
            putString("from", "church-sender")
            putString("google.message_id", "m-$id-${System.nanoTime()}")
            putString("message", """{"type": $type, "typeId": "$id", "notification": {"title": "$title", "body": "$body"}}""")
        }
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data))
    }

    /**
     * Whether the app is in the foreground, as ProcessLifecycleOwner tells MessagingService. In a
     * JVM that runs many tests the owner watches the first test's app only, so the test sets it.
     */
    private fun appState(state: Lifecycle.State) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = state
    }

    @Test
    fun aPushMessageIsNotifiedStoredAndShownInTheForeground() {
        // CREATED rather than RESUMED makes the service treat the app as being in the background.
        appState(Lifecycle.State.CREATED)
        push(1, "msg-2", "Picnic Sunday", "Bring a dish")

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The posted notification carries the push's title in its android.title extra.
        assertTrue(notifications.allNotifications.any { it.extras.getCharSequence("android.title") == "Picnic Sunday" })
        assertTrue(KitUtils.hasUnreadMessages(app))
        // The push also starts the worker, which fetches all three messages into Room.
        awaitUntil("the worker storing the messages") { storedSubjects().size == 3 }

        // In the foreground the same push also goes to the open screen, which drops it in as a popover.
        val screen = OpenScreen()
        val received = screen.received
        EventBus.getDefault().register(screen)
        try {
            appState(Lifecycle.State.RESUMED)
            push(1, "msg-3", "Choir practice moved", "Thursday 7pm")
            awaitUntil("the popover event") { received.isNotEmpty() }
        } finally {
            EventBus.getDefault().unregister(screen)
            appState(Lifecycle.State.CREATED)
        }
        // Only the foreground push is delivered, so exactly one event arrives, and it carries
        // msg-3.
        assertEquals("msg-3", received.single().messageId)
        // The event's view already holds the pushed title and body.
        assertTrue(texts(received.single().view).containsAll(listOf("Choir practice moved", "Thursday 7pm")))
    }

    @Test
    fun aNewDeviceTokenIsRegisteredWithTheServerAtTheNextStart() {
        // A new token is kept as unregistered until a start of the app sends it to the server.
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("device-token-1")

        // Opening the launch screen is what triggers the registration.
        PagesTestSupport.open(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java))
        awaitUntil("the registration") {
            // The store is read under its lock, since the server writes to it while answering.
            synchronized(server.store()) { server.store().items("pushRegistrations").any { it.get("DeviceToken").asString == "device-token-1" } }
        }
        // Once registered, the unregistered token is cleared, leaving an empty string.
        awaitUntil("the token marked registered") { KitUtils.getUnregisteredFCMToken(app).isEmpty() }
        val entry = server.store().items("pushRegistrations").first { it.get("DeviceToken").asString == "device-token-1" }
        // The registration names the organization and the Android platform along with the token.
        assertEquals("org-riverside", entry.get("OrganizationId").asString)
        assertEquals("Android", entry.get("Platform").asString)
    }
}
