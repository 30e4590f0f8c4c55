/*
 * Exercises the mass-contact screen's email, SMS and voice tabs against the stub server with a
 * signed-in session. Each test opens the activity and switches its ViewPager2 to a tab. It picks a
 * group on the select-group activity, whose result is handed back by hand, and chooses options
 * through the activity-scoped bottom-sheet view model. It then sends and checks the toast and the
 * last record in the store's massContacts list. The voice tests swap the microphone for a
 * ShadowAudioRecord source, which tearDown clears before stopping the session.
 */
package com.norrevex.genesisapp.massContact

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.AudioRecord
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.interactions.AreaTestSupport
import com.norrevex.genesisapp.interactions.AreaTestSupport.awaitUntil
import com.norrevex.genesisapp.interactions.AreaTestSupport.awaitToast
import com.norrevex.genesisapp.interactions.AreaTestSupport.lastToast
import com.norrevex.genesisapp.interactions.AreaTestSupport.listTexts
import com.norrevex.genesisapp.interactions.AreaTestSupport.rowWith
import com.norrevex.genesisapp.interactions.AreaTestSupport.server
import com.norrevex.genesisapp.massContact.email.MassContactEmailFragment
import com.norrevex.genesisapp.massContact.selectGroup.SelectGroupActivity
import com.norrevex.genesisapp.massContact.sms.MassContactSmsFragment
import com.norrevex.genesisapp.massContact.voice.MassContactVoiceFragment
import com.norrevex.genesisapp.massContact.voice.record_audio.AudioULawEncoder
import com.norrevex.genesisapp.views.ThemedTextField
import java.io.File
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(AndroidJUnit4::class)
@Config(application = GenesisAppApplication::class)
class MassContactScreensTest {

    @Before
    fun setUp() = AreaTestSupport.start()

    @After
    fun tearDown() {
        // The audio source is set on the shadow class rather than on one recorder, so it is
        // cleared here and not left for a later test.
        ShadowAudioRecord.clearSource()
        AreaTestSupport.stop()
    }

    private val app get() = ApplicationProvider.getApplicationContext<GenesisAppApplication>()

    /**
     * visible() attaches the window, so isShown and enabled checks on the tabs reflect the screen.
     */
    private fun open(): MassContactActivity {
        val intent = Intent(app, MassContactActivity::class.java).putExtra(MassContactActivity.PAGE_ID_KEY, "masscontact")
        return Robolectric.buildActivity(MassContactActivity::class.java, intent).setup().visible().get()
    }

    /**
     * Switches without smooth scrolling. ViewPager2 creates tab fragments only when needed, so the
     * wait ends once a fragment of type T exists and has a view. single() fails if two fragments
     * of that type are present.
     */
    private inline fun <reified T : Fragment> MassContactActivity.tab(position: Int): View {
        findViewById<ViewPager2>(R.id.viewPagerMassContact).setCurrentItem(position, false)
        val root = supportFragmentManager.fragments.filterIsInstance<MassContactRootFragment>().single()
        awaitUntil("tab $position") { root.childFragmentManager.fragments.any { it is T && it.view != null } }
        return root.childFragmentManager.fragments.filterIsInstance<T>().single().requireView()
    }

    /** Picks the group on the select-group screen the tab opens, and hands the choice back. */
    private fun MassContactActivity.selectGroup(tab: View, name: String) {
        // The tap only records a start-for-result, so the select-group activity is built from the
        // recorded intent.
        tab.findViewById<View>(R.id.layout_select_group).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectGroupActivity::class.java, request.intent).setup().visible().get()
        val groups = select.findViewById<RecyclerView>(R.id.listSelectGroup)
        awaitUntil("the groups") { name in listTexts(groups, 4_000) }
        rowWith(groups, name).performClick()
        // Tapping a group finishes the select screen at once.
        assertTrue(select.isFinishing)
        // The select screen's result intent is delivered back to the mass-contact activity as an
        // OK result, as the framework would do on return.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).resultIntent)
        // The tab shows the group's name only after it has handled that result.
        awaitUntil("$name chosen") { tab.findViewById<TextView>(R.id.tvMassContactGroupName).text == name }
    }

    private fun MassContactActivity.pickInSheet(name: String) {
        // The sheet's items arrive asynchronously, so the wait comes first. Items are matched by
        // their display name; first throws if none matches.
        val sheet = ViewModelProvider(this)[BottomSheetSelectorViewModel::class.java]
        awaitUntil("the sheet's items") { sheet.items.value.orEmpty().any { it.name == name } }
        sheet.selectItem(sheet.items.value!!.first { it.name == name })
    }

    /**
     * The last record is the most recent send. last() throws if nothing has been sent.
     */
    private fun lastSend(): JsonObject = server.store().items("massContacts").last()

    /** An email (logged as an interaction) and an SMS to a picked group; an email needs its subject. */
    @Test
    fun emailAndSmsToAPickedGroup() {
        val activity = open()
        val email = activity.tab<MassContactEmailFragment>(0)
        activity.selectGroup(email, "Young Families")
        val send = email.findViewById<View>(R.id.btnMassContactEmailSend)
        email.findViewById<ThemedTextField>(R.id.inputMassContactEmailBody).setText("Picnic on Saturday at noon.")
        // Send depends only on the fields' state; it becomes enabled as soon as the subject is
        // filled, with no other action.
        assertFalse(send.isEnabled) // the subject is still missing: Send can't be tapped
        email.findViewById<ThemedTextField>(R.id.inputMassContactEmailSubject).setText("Picnic")
        assertTrue(send.isEnabled)
        // The log-as row opens the sheet of interaction types. The chosen type decides how each
        // email is logged.
        email.findViewById<View>(R.id.layout_log_as).performClick()
        activity.pickInSheet("Follow-up Call")
        assertEquals("Follow-up Call", email.findViewById<TextView>(R.id.tvMassContactLogAs).text)
        send.performClick()
        awaitToast("Your email has been sent.")
        with(lastSend()) {
            assertEquals("email", this["type"].asString)
            // 12 is the stored group id of the picked group, and the email goes to its three
            // members 101, 102 and 201.
            assertEquals(12L, this["gid"].asLong)
            assertEquals("Picnic", this["subject"].asString)
            assertEquals(listOf(101L, 102L, 201L), this["recipients"].asJsonArray.map { it.asLong })
        }
        // Each recipient gets one interaction whose summary is "Mass email: " followed by the
        // subject, all with the chosen type's id 1.
        val logged = server.store().items("interactions").filter { it["summary"].asString == "Mass email: Picnic" }
        assertEquals(setOf(101L, 102L, 201L), logged.map { it["uid"].asLong }.toSet())
        assertTrue(logged.all { it["aid"].asLong == 1L })
        // After sending, the form is reset and the group name is blank again.
        assertEquals("", email.findViewById<TextView>(R.id.tvMassContactGroupName).text.toString())

        val sms = activity.tab<MassContactSmsFragment>(1)
        activity.selectGroup(sms, "Young Families")
        sms.findViewById<EditText>(R.id.etMassContactSmsMessage).setText("See you at noon!")
        // The counter's first number is the message length: "See you at noon!" has 16 characters.
        assertEquals("16 / 612", sms.findViewById<TextView>(R.id.tvMassContactSmsMessageCount).text.toString())
        sms.findViewById<View>(R.id.btnMassContactSmsSend).performClick()
        awaitToast("Your text message has been sent.")
        with(lastSend()) {
            assertEquals("sms", this["type"].asString)
            assertEquals("See you at noon!", this["body"].asString)
            // The SMS reaches only 101 and 102 of the group, not 201 as the email did.
            assertEquals(listOf(101L, 102L), this["recipients"].asJsonArray.map { it.asLong })
        }
        // Only the email logged interactions: the three from the email make the total of 3, so the
        // SMS added none.
        assertEquals(3, server.store().items("interactions").count { it["summary"].asString.startsWith("Mass ") })
    }

    /** A second tap on Send while the email is still sending sends nothing more. */
    @Test
    fun aSecondTapWhileSendingSendsOneEmail() {
        val activity = open()
        val email = activity.tab<MassContactEmailFragment>(0)
        activity.selectGroup(email, "Young Families")
        email.findViewById<ThemedTextField>(R.id.inputMassContactEmailSubject).setText("Picnic")
        email.findViewById<ThemedTextField>(R.id.inputMassContactEmailBody).setText("Noon.")
        // The store count is taken before sending, so exactly one new record can be checked
        // afterwards.
        val before = server.store().items("massContacts").size
        val send = email.findViewById<View>(R.id.btnMassContactEmailSend)
        // Both clicks run back to back on the main thread, before any answer can come back from
        // the server.
        send.performClick()
        send.performClick()
        awaitToast("Your email has been sent.")
        // One record more, not two: the second tap sent nothing.
        assertEquals(before + 1, server.store().items("massContacts").size)
    }

    /** A recorded voice message to a group, called on their home phones; the u-law WAV reaches the server. */
    @Test
    fun recordAndSendAVoiceMessage() {
        // The microphone hears a steady tone sample, a buffer every 20 ms.
        val sample = 1000
        // Each read fills the whole buffer with the 16-bit sample 1000 in little-endian order, low
        // byte first. It sleeps 20 ms to pace the reads like a real microphone and always reports
        // the full size as read.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                for (i in offsetInBytes until offsetInBytes + sizeInBytes step 2) {
                    audioData[i] = (sample and 0xFF).toByte()
                    audioData[i + 1] = (sample shr 8).toByte()
                }
                return sizeInBytes
            }
        })
        // With the permission already granted, the record button starts recording without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open()
        val voice = activity.tab<MassContactVoiceFragment>(2)
        activity.selectGroup(voice, "Young Families")
        voice.findViewById<View>(R.id.layout_number_preference).performClick()
        // The Home Phone choice is sent as the phoneHome preference.
        activity.pickInSheet("Home Phone")
        val send = voice.findViewById<View>(R.id.btnMassContactVoiceSend)
        // Sending also waits for a recording, even after the group and phone preference are
        // chosen.
        assertFalse(send.isEnabled) // nothing recorded yet

        // The recording goes to this fixed file in the external cache directory.
        val recording = File(app.externalCacheDir, MassContactVoiceFragment.RECORD_AUDIO_FILE_NAME)
        voice.findViewById<View>(R.id.ivMassContactVoiceRecord).performClick()
        // More than 2,000 bytes means samples were written after the header.
        awaitUntil("some recorded sound") { recording.length() > 2_000 }
        voice.findViewById<View>(R.id.ivMassContactVoiceStopRecording).performClick()
        var size = -1L
        // Stopping finishes the file off the main thread. The wait ends only when two reads 100 ms
        // apart give the same length. size starts at -1, so the first check can never pass.
        awaitUntil("the recording closed") { Thread.sleep(100); (recording.length() == size).also { size = recording.length() } }
        // The file is read after it is closed, to compare it with the upload byte for byte.
        val recorded = recording.readBytes()
        assertTrue(send.isEnabled)
        send.performClick()
        awaitToast("Your voice message has been sent.")

        with(lastSend()) {
            assertEquals("voice", this["type"].asString)
            assertEquals("phoneHome", this["voicePhonePreference"].asString)
            assertEquals(listOf(101L, 102L), this["recipients"].asJsonArray.map { it.asLong })
            // voiceFile carries the recording Base64-encoded, and it must decode to exactly the
            // file's bytes.
            val uploaded = Base64.getDecoder().decode(this["voiceFile"].asString)
            assertTrue(uploaded.contentEquals(recorded))
        }
        // AudioWavHeader's header says u-law (format 7), mono, 8000 Hz; then one u-law byte per sample.
        assertEquals(7, recorded[8].toInt())
        // The expected data byte is made by encoding one copy of the same sample with the app's
        // own encoder.
        val tone = ByteArray(1)
        AudioULawEncoder.encode(byteArrayOf((sample and 0xFF).toByte(), (sample shr 8).toByte()), 0, tone, 0, 1)
        assertEquals(0xCE.toByte(), tone[0]) // G.711's u-law code of the 16-bit sample 1000
        // Everything after the first 28 bytes is sample data. Every byte equals the tone's code,
        // since the source never varied.
        val data = recorded.copyOfRange(28, recorded.size)
        assertTrue(data.isNotEmpty() && data.all { it == tone[0] })
        // The recording file is deleted once the message is sent.
        assertFalse(recording.exists()) // sent messages are not kept
    }

    /** A microphone that answers with an error ends the recording with a message. */
    @Test
    fun aMicrophoneErrorEndsTheRecordingWithAMessage() {
        // Every read returns ERROR_INVALID_OPERATION instead of a byte count.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean) =
                AudioRecord.ERROR_INVALID_OPERATION
        })
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // No group is picked: recording starts without one.
        val voice = open().tab<MassContactVoiceFragment>(2)
        voice.findViewById<View>(R.id.ivMassContactVoiceRecord).performClick()
        // The error is reported as a toast, matched here only by its opening words.
        awaitUntil("the microphone's error") { lastToast().orEmpty().startsWith("An exception occurred when writing to disk or reading from the microphone") }
        // Once the recording has ended, the stop button is hidden again.
        awaitUntil("the recording ended") { !voice.findViewById<View>(R.id.ivMassContactVoiceStopRecording).isShown }
    }
}
