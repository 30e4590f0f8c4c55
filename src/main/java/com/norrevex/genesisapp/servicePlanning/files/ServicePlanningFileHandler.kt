package com.norrevex.genesisapp.servicePlanning.files

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventActivity
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowItem
import com.norrevex.genesisapp.servicePlanning.musicPlayer.MusicPlayerTrack

/**
 * Opens a service-planning file: audio in the app's music player (inside the event screen), any
 * other file in whatever app views its URL.
 */
class ServicePlanningFileHandler {

    enum class Type {
        MusicPlayer,
        Browser
    }

    /** A file of a service-flow item's song; the song gives the track's title and artist. */
    fun openFile(activity: Activity, details: ServiceFlowItem, file: ServiceFlowItem.File) {
        val type = if (file.fileType == ServicePlanningFilesListItem.File.FILE_TYPE_AUDIO) Type.MusicPlayer else Type.Browser
        open(activity, type, file.fileUrl, MusicPlayerTrack(
            details.song?.songName ?: "",
            details.song?.songAuthor ?: "",
            file.fileUrl ?: "",
            file.fileName ?: ""
        ))
    }

    /** A row of the event's files list. */
    fun openFile(activity: Activity, file: ServicePlanningFilesListItem.File) {
        open(activity, file.fileHandlerType, file.fileUrl, MusicPlayerTrack(
            file.songInfo?.name ?: "",
            file.songInfo?.artist ?: "",
            file.fileUrl ?: "",
            file.fileName ?: ""
        ))
    }

    private fun open(activity: Activity, type: Type, url: String?, track: MusicPlayerTrack) {
        if (url.isNullOrEmpty()) return
        val eventActivity = activity as? ServicePlanningEventActivity
        if (type == Type.MusicPlayer && eventActivity != null) {
            eventActivity.setServiceFlowMusicPlayerFragment(musicList = listOf(track))
            return
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Logging.logException(e)
            Toast.makeText(activity, R.string.no_app_to_open_file, Toast.LENGTH_SHORT).show()
        }
    }
}
