package com.norrevex.genesisapp.utils

import android.net.Uri

object UrlUtils {
    private val youtubeIdPattern = Regex("^[A-Za-z0-9_-]{11}$")

    /**
     * The video id of a YouTube link (youtube.com/watch?v=ID, youtu.be/ID, /embed/ID, /shorts/ID,
     * /live/ID), or the text itself when it is already an id; "" when none is found.
     */
    @JvmStatic
    fun youtubeId(url: String): String {
        val text = url.trim()
        if (youtubeIdPattern.matches(text)) return text
        val uri = Uri.parse(text)
        uri.getQueryParameter("v")?.takeIf { youtubeIdPattern.matches(it) }?.let { return it }
        val segments = uri.pathSegments
        val candidate = when {
            uri.host?.endsWith("youtu.be") == true -> segments.firstOrNull()
            segments.size >= 2 && segments[0] in listOf("embed", "shorts", "live", "v") -> segments[1]
            else -> null
        }
        return candidate?.takeIf { youtubeIdPattern.matches(it) }.orEmpty()
    }
}
