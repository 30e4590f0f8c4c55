package com.norrevex.genesisapp.models

/**
 * The church's media feed: its banner, title and link, and its items in feed order.
 */
data class MediaChannel(
    val bannerImage: String?,
    val title: String?,
    val url: String?,
    val items: List<MediaItem>
)
