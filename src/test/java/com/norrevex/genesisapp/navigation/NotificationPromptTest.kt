package com.norrevex.genesisapp.navigation

import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.navigation.StartTestSupport.home
import com.norrevex.genesisapp.permissions.NotificationPermissionPrompt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The notification prompt, in a class of its own: the prompt's "shown" flag is kept in a static once
 * read, so it needs a process (test JVM) that starts the app for the first time.
 */
@RunWith(AndroidJUnit4::class)
class NotificationPromptTest {

    @Before
    fun setUp() = StartTestSupport.start()

    @After
    fun tearDown() = StartTestSupport.stop()

    private fun prompt(shell: GenesisNavigationActivityKt) =
        shell.supportFragmentManager.findFragmentByTag(NotificationPermissionPrompt.TAG) as DialogFragment?

    @Test
    fun theNotificationPromptShowsOnceAtTheFirstStart() {
        val first = home().get()
        val shown = prompt(first)!!
        assertTrue(shown.dialog!!.isShowing)
        shown.dialog!!.findViewById<Button>(R.id.notificationPermissionDontAllow).performClick()
        StartTestSupport.idle()
        assertEquals(null, prompt(first))

        // The next start goes straight to the home screen.
        assertEquals(null, prompt(home().get()))
    }
}
