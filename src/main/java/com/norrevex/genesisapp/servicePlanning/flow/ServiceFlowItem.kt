/*
 * Holds one entry of a service flow as a tree of immutable Parcelable data classes, so an item
 * with its activity, song, files, people and assignments can travel through a Bundle or Intent as
 * one value. Every property is nullable with a null default, so any subset of fields can be built
 * and an absent value reads as null. The nested types only carry data, and Parcelize generates
 * each one's parcel code from its primary constructor.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads the primary-constructor properties, so every type used here must
 * itself be Parcelable or the plugin rejects the class. Ids and their objects are kept side by
 * side (activityID and activity, songID and song, ledByID and ledBy, otherContentID and
 * otherContent), and nothing here keeps each pair in step. songID is an Int while most other ids
 * are Long.
 */
@Parcelize
data class ServiceFlowItem(
    val activity: ServiceFlowActivity? = null,
    val activityID: Long? = null,
    val activityNote: String? = null,
    val activityTitle: String? = null,
    val associations: List<Association>? = null,
    val churchID: Long? = null,
    val duration: Long? = null,
    val endingKey: String? = null,
    val estimateDuration: Long? = null,
    val eventID: Long? = null,
    val eventStartsHere: Boolean? = null,
    val id: Long? = null,
    val is_preevent: Boolean? = null,
    val ledByID: Long? = null,
    val modifiedBy: String? = null,
    val note1: String? = null,
    val note2: String? = null,
    val note3: String? = null,
    val note4: String? = null,
    val note5: String? = null,
    val otherContent: OtherContent? = null,
    val otherContentID: String? = null,
    val responsible: String? = null,
    val ledBy: LedByUser? = null,
    val responsible1: String? = null,
    val responsible2: String? = null,
    val responsible3: String? = null,
    val responsible4: String? = null,
    val responsible5: String? = null,
    val song: Song? = null,
    val songID: Int? = null,
    val songKey: String? = null,
    val songKeyAndTempo: String? = null,
    val song_map: List<SongMap>? = null,
    val startTime: String? = null,
    val startTimeFormatted: String? = null,
    val worshipOrder: Int? = null
):Parcelable {

    /**
     * Links an item to a user, team, role or file, again keeping each id beside its object. Its
     * role property uses the outer Role type, not EventAssignment.Role.
     */
    @Parcelize
    data class Association(
        val assignmentID: Long? = null,
        val eventAssignment: EventAssignment? = null,
        val file: File? = null,
        val fileID: Long? = null,
        val free_text_title: String? = null,
        val id: Long? = null,
        val mywpid: Long? = null,
        val note: String? = null,
        val role: Role? = null,
        val roleID: Int? = null,
        val team: Team? = null,
        val teamID: Long? = null,
        val user: User? = null,
        val worshipID: Long? = null
    ):Parcelable

    /**
     * Inside this class the name Role resolves to the nested EventAssignment.Role. It is therefore
     * a separate type from the outer Role despite identical fields, and a value of one cannot be
     * assigned to the other.
     */
    @Parcelize
    data class EventAssignment(
        val id: Int? = null,
        val respNote: String? = null,
        val role: Role? = null,
        val status: Int? = null,
        val team: Team? = null,
        val user: User? = null
    ):Parcelable{

        @Parcelize
        data class Role(
            val id: Int? = null,
            val image: String? = null,
            val name: String? = null
        ):Parcelable

    }

    /**
     * The same File type serves both Association.file and each entry of Song.files.
     */
    @Parcelize
    data class File(
        val fileType: String? = null,
        val endKey: String? = null,
        val fileUrl: String? = null,
        val startKey: String? = null,
        val description: String? = null,
        val fileName: String? = null,
        val id: Int? = null,
        val masterFileID: Long? = null,
        val size: Int? = null,
        val stream: Boolean? = null,
        val uploadDateTime: String? = null,
        val uploadDateTimeFormatted: String? = null
    ):Parcelable

    @Parcelize
    data class LedByUser(
        val image: String? = null,
        val name: String? = null,
        val type: String? = null,
        val id: Long? = null
    ):Parcelable

    /**
     * contentType is a free string, and no set of allowed values is enforced here.
     */
    @Parcelize
    data class OtherContent(
        val contentTitle: String? = null,
        val contentType: String? = null,
        val id: Long? = null
    ):Parcelable

    @Parcelize
    data class Role(
        val id: Int? = null,
        val image: String? = null,
        val name: String? = null
    ):Parcelable

    /**
     * Divider and archive flags are nullable Booleans, so a check must treat null apart from false
     * or fall back to a default.
     */
    @Parcelize
    data class ServiceFlowActivity (
        val activityName: String? = null,
        val divider_color: String? = null,
        val id: Long? = null,
        val is_archived: Boolean? = null,
        val is_divider: Boolean? = null,
        val text_color: String? = null
    ):Parcelable

    /**
     * Song carries its own songKey and song_map separate from the item's songKey and song_map, and
     * nothing here picks which one wins.
     */
    @Parcelize
    data class Song(
        val SongID: Int? = null,
        val category1: String? = null,
        val category2: String? = null,
        val category3: String? = null,
        val category4: String? = null,
        val ccli: String? = null,
        val files: List<File>? = null,
        val hymnNumber: String? = null,
        val lifeCycle: Int? = null,
        val purchaseURL: String? = null,
        val songArtist: String? = null,
        val songAuthor: String? = null,
        val songCopyright: String? = null,
        val songKey: String? = null,
        val songLabel: String? = null,
        val songName: String? = null,
        val songTempo: String? = null,
        val meter: String? = null,
        val songCapo: String? = null,
        val songNotes: String? = null,
        val songLyrics: String? = null,
        val song_map: List<SongMap>? = null,
        val songselect_id: String? = null,
        val spotify_uri: String? = null,
        val streamURL: String? = null,
        val url1: String? = null,
        val url1Description: String? = null
    ):Parcelable

    /**
     * position is kept as given, and lists of SongMap are not sorted by it here.
     */
    @Parcelize
    data class SongMap(
        val part_name: String? = null,
        val short_name: String? = null,
        val lyrics: String? = null,
        val position: Long? = null
    ):Parcelable

    @Parcelize
    data class Team(
        val id: Int? = null,
        val name: String? = null,
        val worshipProduction: Boolean? = null
    ):Parcelable

    /**
     * One User type is shared by Association and EventAssignment, so a field added here appears in
     * both.
     */
    @Parcelize
    data class User(
        val id: Int? = null,
        val name: String? = null,
        val photo: String? = null,
        val securityLevel: Int? = null
    ): Parcelable
}
