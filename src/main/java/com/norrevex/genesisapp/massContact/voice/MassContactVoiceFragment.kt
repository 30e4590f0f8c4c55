/*
 * Records a voice message to a WAV file in the external cache and plays it back. It lets the user
 * choose a group and an outgoing number, then sends the mass contact through the view model it
 * shares with its parent fragment. Recording runs AudioWavCapture on its own thread, and a
 * MediaPlayer handles playback while a Handler runnable polls its position every 400 ms. The file
 * path is stored in viewmodel.voiceFilePath by setupView, and every later file check reads that
 * path. Button visibility and the send button are recomputed from the recording and playing flags
 * and from whether the file holds any bytes.
 */
package com.norrevex.genesisapp.massContact.voice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentMassContactVoiceBinding
import com.norrevex.genesisapp.massContact.MassContactBaseTabFragment
import com.norrevex.genesisapp.massContact.MassContactRootViewModel
import com.norrevex.genesisapp.massContact.MassContactState
import com.norrevex.genesisapp.massContact.MassContactTab
import com.norrevex.genesisapp.massContact.selectGroup.SelectGroupItem
import com.norrevex.genesisapp.massContact.voice.record_audio.AudioWavCapture
import com.norrevex.genesisapp.massContact.voice.record_audio.AudioWavCaptureTaskErrorHandler
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.ToastEvent
import com.norrevex.genesisapp.utils.LifecycleUtils
import mb.android.kits.sccrm.checkin.net.response.Metadata.OutgoingNumber
import mb.android.kits.sccrm.session.entities.InteractionTypeEntity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * The pageId is handed straight to the base tab fragment.
 */
class MassContactVoiceFragment(private val pageId: String) : MassContactBaseTabFragment(pageId) {

    companion object {
        const val SHARED_PREFS_APP_NAME = "NorreVexGenesisApp"
        const val PREF_KEY_PERMISSION_RECORD_AUDIO_DO_NOT_ASK = "PREF_KEY_PERMISSION_RECORD_AUDIO_DO_NOT_ASK"
        const val REQUEST_CODE_PERMISSION_RECORD_AUDIO = 1001
        const val RECORD_AUDIO_FILE_NAME = "MassContactVoiceRecording.wav"
        const val INITIAL_PLAY_DURATION = "00:00"
        /**
         * Milliseconds between refreshes of the playback progress bar and time text.
         */
        const val PLAY_TIME_UPDATE_INTERVAL = 400L
    }

    private lateinit var binding: FragmentMassContactVoiceBinding
    /**
     * Scoped to the parent fragment, so this tab reads and writes the same root view model
     * instance as its owner.
     */
    private val viewmodel: MassContactRootViewModel by viewModels({ requireParentFragment() })
    /**
     * Activity-scoped so the BottomSheetSelectorFragment shown below sees the same instance that
     * openBottomSheetNumberPreference initializes.
     */
    private val numberBottomSheetViewmodel: BottomSheetSelectorViewModel by activityViewModels()
    /**
     * Non-null only while a recording is loaded for playback; onStop, stopPlaying and startPlaying
     * release it.
     */
    private var player: MediaPlayer? = null
    private var audioWavRecorder: AudioWavCapture? = null
    private val handler = Handler()
    /**
     * Reposts itself while player is non-null, so the loop ends either through removeCallbacks or
     * once player has been cleared. The bar's max is re-read from the duration on each tick.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            player?.let {
                binding.apply {
                    progressMassContactVoicePlay.max = player?.duration ?: 0
                    progressMassContactVoicePlay.progress = it.currentPosition
                    tvMassContactVoicePlayTime.text = getCurrentPlayText(it.currentPosition, it.duration)
                }
                handler.postDelayed(this, PLAY_TIME_UPDATE_INTERVAL)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMassContactVoiceBinding.inflate(inflater, container, false)
        setupView()
        return binding.root
    }

    /**
     * Releasing here stops playback and recording once the fragment stops; the recorded file
     * itself is kept.
     */
    override fun onStop() {
        super.onStop()
        player?.release()
        player = null

        stopRecording()
        handler.removeCallbacks(updateRunnable)
    }

    override fun onGroupSetSelected(selectedGroup: SelectGroupItem) {
        binding.layoutSelectGroup.tvMassContactGroupName.text = selectedGroup.name
        viewmodel.selectedGroupItemVoice = selectedGroup
        updateStateSendButton()
    }

    /**
     * The voice tab offers no log-as choices, so the selection callback below has nothing to
     * handle.
     */
    override fun getLogAsInteractionItems(): List<BottomSheetSelectorItem<InteractionTypeEntity>> {
        return listOf()
    }

    override fun onLogAsSelected(item: InteractionTypeEntity) {
    }

    private fun setupView() {
        updateStateSendButton()

        binding.progressBarMassContactVoice.indeterminateTintList = ColorStateList.valueOf(Config.themeColors.actionColor)
        binding.progressMassContactVoicePlay.apply {
            indeterminateTintList = ColorStateList.valueOf(Config.themeColors.actionColor)
            progressTintList = ColorStateList.valueOf(Config.themeColors.actionColor)
        }

        // The file name is fixed, so each recording overwrites the previous one at the same path.
        viewmodel.voiceFilePath = requireContext().externalCacheDir?.absolutePath + "/$RECORD_AUDIO_FILE_NAME"
        // Removes any recording left from an earlier visit, so the tab starts with nothing to play
        // or send.
        if (isVoiceRecorded(File(viewmodel.voiceFilePath))) {
            File(viewmodel.voiceFilePath).delete()
        }

        binding.apply {
            layoutSelectGroup.layoutMassContactSelectGroup.setOnClickListener {
                navigateToSelectGroupsFragment(viewmodel.getAllowedGroupIds(MassContactTab.VOICE))
            }

            layoutNumberPreference.layoutMassContactNumberPreference.setOnClickListener {
                openBottomSheetNumberPreference()
            }

            ivMassContactVoiceRecord.setOnClickListener {
                checkRecordAudioPermissionAndRecord()
            }

            ivMassContactVoiceRecordSmall.setOnClickListener {
                checkRecordAudioPermissionAndRecord()
            }

            ivMassContactVoiceStopRecording.setOnClickListener {
                stopRecording()
            }

            ivMassContactVoicePlay.setOnClickListener {
                startPlaying()
            }

            ivMassContactVoiceStopPlaying.setOnClickListener {
                stopPlaying()
            }

            btnMassContactVoiceSend.setOnClickListener {
                // Ignores taps while the state flow reports loading, so a send in progress is not
                // started twice; any other state allows sending.
                if ((viewmodel.massContactVoiceStateFlow.value as? MassContactState.Loading)?.isLoading != true) {
                    viewmodel.sendVoiceMassContact()
                }
            }
        }

        observeState()
        observeEvent()
    }

    private fun observeState() {
        // Loading only toggles the spinner; ResetUI clears the whole form once the view model
        // signals it.
        LifecycleUtils.collectLatestOnCreate(viewmodel.massContactVoiceStateFlow, viewLifecycleOwner) { state ->
            when (state) {
                is MassContactState.Loading -> {
                    binding.progressBarMassContactVoice.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                }
                MassContactState.ResetUI -> {
                    resetUI()
                }
            }
        }
    }

    private fun observeEvent() {
        LifecycleUtils.collectLatestOnCreate(viewmodel.toastMessageVoice, viewLifecycleOwner) { event ->
            val message = when (event) {
                is ToastEvent.Message -> event.text
                is ToastEvent.Resource -> requireContext().getString(event.resId)
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The file is deleted before setVisibilityRecordStop, so the record button appears rather than
     * play. With both the group and the file gone, updateStateSendButton then disables sending.
     */
    private fun resetUI() {
        binding.progressBarMassContactVoice.visibility = View.GONE

        binding.apply {
            layoutSelectGroup.tvMassContactGroupName.text = ""
            viewmodel.selectedGroupItemVoice = null

            File(viewmodel.voiceFilePath).delete()
            setVisibilityRecordStop(isRecording = false, isPlaying = false)

            layoutNumberPreference.tvMassContactNumberPreference.text = ""
            viewmodel.resetSelectedNumberPreferenceInteraction()
        }

        updateStateSendButton()
    }

    /**
     * Sets up the shared selector with the voice number items as single choice with no search,
     * then shows it. The chosen item arrives through itemSelectedEvent and is cast to
     * OutgoingNumber.
     */
    fun openBottomSheetNumberPreference() {
        numberBottomSheetViewmodel.initialize(
            viewmodel.voiceNumberPreferenceItems,
            requireContext().getString(R.string.mass_contact_number_preference),
            isMultiSelect = false,
            showSearch = false
        )

        val fragment = BottomSheetSelectorFragment<OutgoingNumber>()
        fragment.show(parentFragmentManager, "bottomSheetSelector")

        numberBottomSheetViewmodel.itemSelectedEvent.observe(viewLifecycleOwner) {
            onNumberPreferenceSelected(it.value as OutgoingNumber)
        }
    }

    /**
     * Shows the chosen number's name and stores the number in the view model for the next send.
     */
    fun onNumberPreferenceSelected(item: OutgoingNumber) {
        binding.apply {
            layoutNumberPreference.tvMassContactNumberPreference.text = item.name
            viewmodel.setSelectedNumberPreferenceInteraction(item)
        }
    }

    /**
     * Enabled only when a group is chosen and the file has at least one byte; for example, a
     * chosen group with an empty file keeps it disabled.
     */
    private fun updateStateSendButton() {
        binding.btnMassContactVoiceSend.isEnabled = viewmodel.selectedGroupItemVoice != null
                && isVoiceRecorded(File(viewmodel.voiceFilePath))
    }

    /**
     * The annotation makes EasyPermissions call this method again once request 1001 is granted, so
     * recording starts without a second tap.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_RECORD_AUDIO)
    private fun checkRecordAudioPermissionAndRecord() {
        if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
            startRecording()
        } else {
            // The flag is stored only after a permanent denial, when the system request would no
            // longer appear, so the user is offered the app settings screen instead.
            if (getRecordAudioPermissionDoNotAsk()) {
                MaterialDialog.Builder(requireContext())
                    .title(getString(R.string.record_audio_permission_denied_title))
                    .content(getString(R.string.record_audio_permission_denied_content))
                    .positiveText(getString(R.string.yes))
                    .negativeText(getString(R.string.no))
                    .onPositive { dialog, _ ->
                        redirectUserToPermissionSettings()
                        dialog?.dismiss()
                    }
                    .onNegative { dialog, _ ->
                        dialog?.dismiss()
                    }
                    .show()
            } else {
                val rational = getString(R.string.record_audio_permission_rationale)
                EasyPermissions.requestPermissions(this, rational, REQUEST_CODE_PERMISSION_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    /**
     * An absent key returns false, the same as the getBoolean default.
     */
    private fun getRecordAudioPermissionDoNotAsk(): Boolean {
        val sharedPreferences = requireContext().getSharedPreferences(SHARED_PREFS_APP_NAME, Context.MODE_PRIVATE)

        return if (sharedPreferences.contains(PREF_KEY_PERMISSION_RECORD_AUDIO_DO_NOT_ASK)) {
            sharedPreferences.getBoolean(PREF_KEY_PERMISSION_RECORD_AUDIO_DO_NOT_ASK, false)
        } else {
            false
        }
    }

    private fun redirectUserToPermissionSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c"))
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

        // The flag is overwritten after every result for this request, so a later grant or an
        // ordinary denial clears it.
        if (requestCode == REQUEST_CODE_PERMISSION_RECORD_AUDIO) {
            storeRecordAudioPermissionDoNotAsk(EasyPermissions.permissionPermanentlyDenied(this, Manifest.permission.RECORD_AUDIO))
        }
    }

    private fun storeRecordAudioPermissionDoNotAsk(doNotAsk: Boolean) {
        val sharedPreferences = requireContext().getSharedPreferences(SHARED_PREFS_APP_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREF_KEY_PERMISSION_RECORD_AUDIO_DO_NOT_ASK, doNotAsk)
        // commit writes synchronously, so the flag is stored before the next tap reads it.
        editor.commit()
    }

    private fun startRecording() {
        // The error handler's run resets the buttons to idle, and updateErrorMessage passes
        // non-null messages to the view model for display.
        audioWavRecorder = AudioWavCapture(requireContext(), viewmodel.voiceFilePath, object : AudioWavCaptureTaskErrorHandler() {
            override fun run() {
                setVisibilityRecordStop(isRecording = false, isPlaying = false)
            }

            override fun updateErrorMessage(msg: String?) {
                super.updateErrorMessage(msg)
                msg?.let {
                    viewmodel.showErrorMessage(it)
                }
            }
        })
        // Capture runs on a new thread, so this method returns at once and the UI switches to the
        // recording state.
        Thread(audioWavRecorder).start()

        setVisibilityRecordStop(isRecording = true, isPlaying = false)
        updateStateSendButton()
    }

    private fun stopRecording() {
        // The ?. call means that stopping with no recorder, as in onStop before any recording,
        // only resets the buttons.
        audioWavRecorder?.stopCapture()

        setVisibilityRecordStop(isRecording = false, isPlaying = false)
        updateStateSendButton()
    }

    private fun startPlaying() {
        // The previous player is released first, so only one player holds the file at a time.
        player?.release()
        player = MediaPlayer().apply {
            try {
                setDataSource(viewmodel.voiceFilePath)

                prepare()

                binding.apply {
                    tvMassContactVoicePlayTime.text = getInitialPlayText(duration)
                    progressMassContactVoicePlay.max = duration
                    progressMassContactVoicePlay.progress = 0
                }

                start()

                setVisibilityRecordStop(isRecording = false, isPlaying = true)

                handler.post(updateRunnable)
            } catch (e: IOException) {
                Log.e("ERROR", "player prepare() failed ${e.message}")
            }

            // Set whether or not the try succeeded. On completion it resets the buttons and stops
            // polling but keeps player, which a later stop, start or onStop releases.
            setOnCompletionListener {
                setVisibilityRecordStop(isRecording = false, isPlaying = false)
                handler.removeCallbacks(updateRunnable)
            }
        }
    }

    /**
     * Truncates to whole seconds; for example, 125400 ms becomes 125 s, giving "00:00 / 02:05".
     */
    private fun getInitialPlayText(duration: Int): String {
        val duration2 = duration / 1000
        val m2 = duration2 / 60
        val s2 = duration2 % 60

        return String.format(Locale.US, "$INITIAL_PLAY_DURATION / %02d:%02d", m2, s2)
    }

    /**
     * Both values are truncated to whole seconds, so 61999 and 125400 give "01:01 / 02:05".
     * Minutes are not wrapped, so 3600 s shows as 60:00.
     */
    private fun getCurrentPlayText(progress: Int, duration: Int): String {
        val progress1 = progress / 1000
        val m1 = progress1 / 60
        val s1 = progress1 % 60
        val duration2 = duration / 1000
        val m2 = duration2 / 60
        val s2 = duration2 % 60

        return String.format(Locale.US, "%02d:%02d / %02d:%02d", m1, s1, m2, s2)
    }

    private fun stopPlaying() {
        handler.removeCallbacks(updateRunnable)

        player?.release()
        player = null

        setVisibilityRecordStop(isRecording = false, isPlaying = false)
    }

    /**
     * Record shows only when idle with no file and play only when idle with a file. Stop-recording
     * shows only while recording and stop-playing only while playing. When at most one flag is
     * true, exactly one of the four layouts is visible.
     */
    private fun setVisibilityRecordStop(isRecording: Boolean, isPlaying: Boolean) {
        val audioFile = File(viewmodel.voiceFilePath)

        binding.apply {
            layoutMassContactVoiceRecord.visibility = if (isRecording || isPlaying || isVoiceRecorded(audioFile)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            layoutMassContactVoicePlay.visibility = if (isRecording || isPlaying || !isVoiceRecorded(audioFile)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            layoutMassContactVoiceStopRecording.visibility = if (isRecording && !isPlaying) {
                View.VISIBLE
            } else {
                View.GONE
            }

            layoutMassContactVoiceStopPlaying.visibility = if (!isRecording && isPlaying) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * A missing file and a zero-length file both count as not recorded.
     */
    private fun isVoiceRecorded(audioFile: File) = audioFile.exists() && audioFile.length() > 0
}
