/*
 * Describes the JSON of one assignment detail as it is parsed. Every property is nullable and
 * defaults to null, so any part of it may be missing and callers must check. The assignment holds
 * its event, which lists everyone assigned and the service flow. Alongside the event sit the
 * volunteer's role, team and user, the files split into per-song and event-level lists, the
 * rehearsals, and the previous and next links.
 */
package com.norrevex.genesisapp.servicePlanning

/**
 * One assignment with its event: everyone assigned, the service flow, files and rehearsals, and
 * the links to the volunteer's previous and next assignment. Times are yyyy-MM-dd'T'HH:mm:ss;
 * statuses are the API codes (10, 20, 30, 40).
 */
data class ServicePlanningAssignmentResponse(val data: ServicePlanningDetails? = null) {
    /**
     * The payload under data. Its status is an Int code, while each Event.Assignment carries its
     * status as a Long.
     */
    data class ServicePlanningDetails(
        val assignmentID: Long? = null,
        val status: Int? = null,
        val event: Event? = null,
        val role: Role? = null,
        val team: Team? = null,
        val user: User? = null,
        val files: Files? = null,
        val rehearsals: List<Rehearsal>? = null,
        val _links: Links? = null,
    ) {
        /**
         * worshipDate is kept as the raw string in the format given above and is not parsed here.
         */
        data class Event(
            val eventId: Long? = null,
            val worshipDate: String? = null,
            val location: String? = null,
            val assignments: List<Assignment>? = null,
            val serviceFlows: List<ServiceFlow>? = null,
        ) {
            /**
             * One person assigned to the event, covering everyone on it and not only the signed-in
             * volunteer. user carries that person's name and photo.
             */
            data class Assignment(
                val assigneeID: Long? = null,
                val assigneeName: String? = null,
                val teamName: String? = null,
                val roleName: String? = null,
                val status: Long? = null,
                val user: User? = null,
            )

            /**
             * One step of the event's running order. activity and song are separate optional parts
             * of the same entry.
             */
            data class ServiceFlow(
                val eventflowID: Long? = null,
                val startTimeFormatted: String? = null,
                val eventStartsHere: Boolean? = null,
                val activity: Activity? = null,
                val song: Song? = null,
            ) {
                /**
                 * is_divider and divider_color keep their snake_case names, because these property
                 * names are the keys read from the JSON.
                 */
                data class Activity(
                    val activityName: String? = null,
                    val is_divider: Boolean? = null,
                    val divider_color: String? = null,
                )

                /**
                 * The song as it is listed in the flow, with its starting and ending key.
                 */
                data class Song(
                    val songName: String? = null,
                    val startKey: String? = null,
                    val endingKey: String? = null,
                )
            }
        }

        data class Role(val roleName: String? = null)

        data class Team(val teamName: String? = null)

        /**
         * Used both for the assignment's own user and for each person in Event.Assignment.
         */
        data class User(val name: String? = null, val photo: String? = null)

        /**
         * Files come in two groups: files grouped under each song in songFiles, and files that
         * belong to the event itself in eventFiles.
         */
        data class Files(
            val songFiles: List<SongFile>? = null,
            val eventFiles: List<File>? = null,
        ) {
            /**
             * A song together with its own file list. The keys repeat those of the flow's Song.
             */
            data class SongFile(
                val songID: Long? = null,
                val songName: String? = null,
                val songAuthor: String? = null,
                val startKey: String? = null,
                val endingKey: String? = null,
                val files: List<File>? = null,
            )

            /**
             * One file record, with the same shape whether it belongs to a song or to the event.
             */
            data class File(
                val id: Long? = null,
                val masterFileID: Long? = null,
                val size: Long? = null,
                val fileName: String? = null,
                val fileType: String? = null,
                val fileUrl: String? = null,
                val startKey: String? = null,
                val endingKey: String? = null,
                val description: String? = null,
            )
        }

        /**
         * startDateTime uses the yyyy-MM-dd'T'HH:mm:ss text format stated above.
         */
        data class Rehearsal(
            val id: Long? = null,
            val startDateTime: String? = null,
            val location: String? = null,
        )

        /** Assignment ids of the volunteer's previous and next assignment, if any. */
        data class Links(val previous: Long? = null, val next: Long? = null)
    }
}
