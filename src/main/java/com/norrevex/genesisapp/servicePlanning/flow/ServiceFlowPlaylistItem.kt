/*
 * Models rows of a service-planning song playlist as a sealed Parcelable type whose one shown
 * subtype holds a song's id, display time, names, keys and attached file. Two fromApi factories
 * build a row, one from a flow item and one from an assignment song file. Both replace null
 * strings with empty ones and null ids with 0. toMusicPlayerTrack then turns a row into a player
 * track, again using empty strings for missing fields.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.os.Parcelable
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.musicPlayer.MusicPlayerTrack
import kotlinx.parcelize.Parcelize
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

sealed class ServiceFlowPlaylistItem : Parcelable {

    @Parcelize
    class ServiceFlowPlaylistDetails(
        val id: Long,
        val time: String? = null,
        val songName: String? = null,
        val authorName: String? = null,
        val startSongKey: String? = null,
        val endSongKey: String? = null,
        var fileInfo: ServiceFlowItem.File? = null
    ) : ServiceFlowPlaylistItem() {

        /**
         * Name, artist, url and filename fall back to empty strings, so the track never receives
         * null text.
         */
        fun toMusicPlayerTrack() = MusicPlayerTrack(
            name = songName ?: "",
            artist = authorName ?: "",
            url = fileInfo?.fileUrl ?: "",
            filename = (fileInfo?.fileName ?: "")
        )

        companion object {
            // Creates a new SimpleDateFormat on each call, with Locale.US so the time text is not
            // localized; the pattern comes from KitUtils.
            private fun getFormattedDateTime(date: Date): String {
                return SimpleDateFormat(
                    KitUtils.DateFormatType.SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL.format,
                    Locale.US
                ).format(date)
            }

            // Parses startTimeFormatted, then reformats and lowercases it for the time field. The
            // !! throws a NullPointerException when parsing yields null, so this needs a parseable
            // start time.
            fun fromApi(
                apiValue: ServiceFlowItem,
                file: ServiceFlowItem.File
            ) = KitUtils.convertStringToDate(apiValue.startTimeFormatted, KitUtils.DateFormatType.DATE_TIME_UNIVERSAL)
                .let {
                    ServiceFlowPlaylistDetails(
                        id = apiValue.id ?: 0,
                        time = getFormattedDateTime(it!!).lowercase(),
                        songName = apiValue.song?.songName ?: "",
                        authorName = apiValue.song?.songAuthor ?: "",
                        startSongKey = apiValue.songKey ?: "",
                        endSongKey = apiValue.endingKey ?: "",
                        fileInfo = file
                    )
                }

            // Leaves time null and copies the file into a ServiceFlowItem.File, converting id and
            // size with toInt().
            fun fromApi(
                apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Files.SongFile,
                file: ServicePlanningAssignmentResponse.ServicePlanningDetails.Files.File
            ) = ServiceFlowPlaylistDetails(
                id = apiValue.songID ?: 0,
                songName = apiValue.songName ?: "",
                authorName = apiValue.songAuthor ?: "",
                startSongKey = apiValue.startKey ?: "",
                endSongKey = apiValue.endingKey ?: "",
                fileInfo = ServiceFlowItem.File(
                    fileType = file.fileType,
                    endKey = file.endingKey,
                    fileUrl = file.fileUrl,
                    startKey = file.startKey,
                    description = file.description,
                    fileName = file.fileName,
                    id = file.id?.toInt(),
                    masterFileID = file.masterFileID,
                    size = file.size?.toInt()
                )
            )
        }
    }
}
