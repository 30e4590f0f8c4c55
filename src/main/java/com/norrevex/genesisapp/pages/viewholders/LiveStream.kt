/*
 * Shows the single live stream item and ties its controls to the shared state held in Stream
 * (mute, audio-only and the attached player view), so every holder reads and writes the same
 * flags. The constructor sets up a controller-less player, the 16:9 starting frame, the mute
 * button and the audio-only switch. bind() pushes the shared state into the widgets, attaches the
 * player view unless audio-only is on, starts the stream and removes any service notification.
 * onDetach() unhooks the view and either stops the stream or passes it to the streaming service.
 */
package com.norrevex.genesisapp.pages.viewholders

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamingService

class LiveStream(itemView: View) : PageItemViewHolder(itemView) {

    private val appearance = Config.themeColors

    val initialAspectRatioView: AspectRatioFrameLayout = itemView.findViewById(R.id.pageItemLiveStreamInitialAspectRatio)
    val playerView: PlayerView = itemView.findViewById(R.id.pageItemLiveStreamPlayer)
    private val speakerDrawable = ContextCompat.getDrawable(context, R.drawable.speaker)
    private val mutedSpeakerDrawable = ContextCompat.getDrawable(context, R.drawable.muted_speaker)
    val muteButton: ImageButton = itemView.findViewById(R.id.pageItemLiveStreamMute)
    val audioOnlyLabel: TextView = itemView.findViewById(R.id.pageItemLiveStreamAudioSwitchLabel)
    val audioOnlySwitch: SwitchCompat = itemView.findViewById(R.id.pageItemLiveStreamAudioSwitch)

    init {
        // Starts the frame at 16:9 so the row has a height before the player reports the real
        // video size.
        initialAspectRatioView.setAspectRatio(1.7777778f)

        //setup player
        playerView.hideController()
        playerView.setUseController(false)
        // Once the player knows its video, the frame takes the player's target ratio, which
        // replaces the 16:9 starting value.
        playerView.setAspectRatioListener { targetAspectRatio: Float, naturalAspectRatio: Float, aspectRatiomismatch: Boolean ->
            initialAspectRatioView.setAspectRatio(targetAspectRatio)
        }

        //setup audio only switch
        audioOnlyLabel.setTextColor(appearance.primaryTextColor)
        muteButton.setOnClickListener {
            // The flag lives in Stream, not in this holder, so the icon is also refreshed in
            // bind() for recycled views.
            Stream.mute = !Stream.mute
            muteButton.setImageDrawable(if (Stream.mute) mutedSpeakerDrawable else speakerDrawable)
        }
        audioOnlySwitch.setTrackDrawable(Config.themeDrawables.switchDrawable)
        audioOnlySwitch.thumbDrawable = ContextCompat.getDrawable(audioOnlySwitch.context, R.drawable.switch_thumb)
        audioOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            Stream.audioOnly = isChecked
            // Turning audio-only off reattaches the view so video shows again; turning it on only
            // sets the flag here.
            if (!isChecked) {
                Stream.setPlayerView(playerView)
            }
        }
    }

    fun bind() {
        // The change listener runs only if this differs from the switch's current state, and then
        // it just writes the same value back to Stream.
        audioOnlySwitch.isChecked = Stream.audioOnly
        muteButton.setImageDrawable(if (Stream.mute) mutedSpeakerDrawable else speakerDrawable)
        if (!Stream.audioOnly) {
            Stream.setPlayerView(playerView)
        }
        // Started after the view is attached, so video output has a surface when not audio-only.
        Stream.start()

        //ensure that no stream service notification is present
        StreamingService.StopStreamService(context, false)
    }

    override fun onDetach(activity: Activity) {
        super.onDetach(activity)
        // Cleared first so the stream no longer renders into a view that is leaving the screen.
        Stream.setPlayerView(null)
        //stop a muted stream, otherwise hand a live stream over to the streaming service
        if (Stream.mute) {
            Stream.stop()
        } else if (Stream.liveAndEnabled) {
            StreamingService.StartStreamService(activity)
        }
    }
}
