package com.norrevex.genesisapp.models

import com.norrevex.genesisapp.helpers.KitUtils

/**
 * A sermon or video as the media rows show it.
 */
interface IMediaObject {
    val title: String?
    val imageUrl: String?

    /** The date relative to now, e.g. "3 days ago". */
    val sinceDateString: String
    val videoPlayerType: KitUtils.VideoPlayerType

    fun hasImage(): Boolean
}
