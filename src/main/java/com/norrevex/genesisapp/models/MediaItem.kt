package com.norrevex.genesisapp.models

import android.os.Parcelable
import android.text.format.DateUtils
import com.norrevex.genesisapp.helpers.KitUtils
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * One sermon of the church's media feed (or a video opened from a page). type is the MIME type
 * ("audio/mpeg", "video/mp4"…).
 */
@Parcelize
data class MediaItem(
    val date: Date?,
    val dateString: String?,
    val description: String?,
    val guid: String?,
    val speaker: String?,
    override val imageUrl: String?,
    override val title: String?,
    val type: String?,
    val url: String?
) : IMediaObject, Parcelable {

    val contentType: KitUtils.MediaContentType
        get() = KitUtils.MediaContentType.fromName(type.orEmpty())

    override val videoPlayerType: KitUtils.VideoPlayerType
        get() = KitUtils.VideoPlayerType.fromUrl(url.orEmpty())

    /** The link a share sends. */
    val shareUrl: String?
        get() = url

    override val sinceDateString: String
        get() = date?.let {
            DateUtils.getRelativeTimeSpanString(it.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()
        } ?: dateString.orEmpty()

    override fun hasImage(): Boolean = !imageUrl.isNullOrBlank()
}
