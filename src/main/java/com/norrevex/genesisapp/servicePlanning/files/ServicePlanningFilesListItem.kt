/*
 * Defines the row models for the service-planning files list: category headers, song names, file
 * entries and empty-category messages. Song and file rows are built from two API response shapes
 * through overloaded fromApi factories, which fill in defaults for missing fields. The file
 * factories map the fileType string to an icon and a handler type: audio gets the speaker icon and
 * the music player, image gets the image icon but the browser, and anything else gets the generic
 * file icon and the browser.
 */
package com.norrevex.genesisapp.servicePlanning.files

import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

sealed class ServicePlanningFilesListItem {


    class CategoryHeader(val text: String) : ServicePlanningFilesListItem()
    /**
     * songName defaults to an empty string when omitted.
     */
    class SongName(val id: Long, val songName: String = "") : ServicePlanningFilesListItem() {


        companion object {
            /**
             * A missing songID becomes 0L and a missing name becomes an empty string, so songs
             * without ids all share id 0.
             */
            fun fromApi(apiValue: ServicePlanningFilesResponse.Song): SongName {
                return SongName(
                    apiValue.songID ?: 0L,
                    apiValue.songName.orEmpty()
                )
            }

            /**
             * Same mapping as the files-response overload, applied to the assignment response's
             * song shape.
             */
            fun fromApi(apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Files.SongFile): SongName {
                return SongName(
                    apiValue.songID ?: 0L,
                    apiValue.songName.orEmpty()
                )
            }
        }
    }

    /**
     * fileName and fileUrl stay nullable. songInfo is set only when a factory received a song.
     */
    class File(
        val id: Long,
        val iconResource: Int,
        val fileName: String? = null,
        val fileUrl: String? = null,
        val fileHandlerType: ServicePlanningFileHandler.Type,
        val songInfo: Companion.SongInfo? = null,
    ) : ServicePlanningFilesListItem() {

        companion object {
            const val FILE_TYPE_AUDIO = "audio"
            const val FILE_TYPE_IMAGE = "image"

            /**
             * Pairs a song's name and artist for a file that belongs to that song.
             */
            data class SongInfo(val name: String, val artist: String)

            private fun getFormattedDateTime(date: Date): String {
                val simpleDateFormat =
                    SimpleDateFormat(
                        KitUtils.DateFormatType.SERVICE_PLANNING_DIALOG_TIME_UNIVERSAL.format,
                        Locale.US
                    )
                return simpleDateFormat.format(date)
            }

            fun fromApi(apiSongValue: ServicePlanningFilesResponse.Song? = null, apiValue: ServicePlanningFilesResponse.FileDetails): File {
                // For example, fileType "image" picks service_planning_image here, but the next
                // when still yields Browser because only audio is singled out. A null fileType
                // falls to else in both.
                val icon = when (apiValue.fileType) {
                    FILE_TYPE_AUDIO -> R.drawable.service_planning_speaker
                    FILE_TYPE_IMAGE -> R.drawable.service_planning_image
                    else -> R.drawable.service_planning_file
                }
                val type = when (apiValue.fileType) {
                    FILE_TYPE_AUDIO -> ServicePlanningFileHandler.Type.MusicPlayer
                    else -> ServicePlanningFileHandler.Type.Browser
                }

                // Here songName and songAuthor go into SongInfo as given, whereas the assignment
                // overload applies orEmpty to each.
                return File(
                    apiValue.id ?: 0L,
                    icon,
                    apiValue.fileName,
                    apiValue.fileUrl,
                    type,
                    apiSongValue?.let { SongInfo(it.songName, it.songAuthor) }
                )
            }

            /**
             * Mirrors the files-response overload for assignment data. apiSongValue defaults to
             * null, so a file passed without a song gets no SongInfo.
             */
            fun fromApi(apiSongValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Files.SongFile? = null, apiValue: ServicePlanningAssignmentResponse.ServicePlanningDetails.Files.File): File {
                val icon = when (apiValue.fileType) {
                    FILE_TYPE_AUDIO -> R.drawable.service_planning_speaker
                    FILE_TYPE_IMAGE -> R.drawable.service_planning_image
                    else -> R.drawable.service_planning_file
                }
                val type = when (apiValue.fileType) {
                    FILE_TYPE_AUDIO -> ServicePlanningFileHandler.Type.MusicPlayer
                    else -> ServicePlanningFileHandler.Type.Browser
                }

                return File(
                    apiValue.id ?: 0L,
                    icon,
                    apiValue.fileName,
                    apiValue.fileUrl,
                    type,
                    apiSongValue?.let { SongInfo(it.songName.orEmpty(), it.songAuthor.orEmpty()) }
                )
            }
        }
    }

    /**
     * Carries the message text shown in place of files for a category that has none.
     */
    class EmptyCategory(val emptyMessage: String) : ServicePlanningFilesListItem()
}
