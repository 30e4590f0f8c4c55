/*
 * Turns a MediaResponse into a MediaChannel. The channel keeps the response's banner image, title
 * and url, and each response item becomes a MediaItem in the same order.
 */
package com.norrevex.genesisapp.net.providers

import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.MediaChannel
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.net.DataMapper
import com.norrevex.genesisapp.sermons.net.MediaResponse

class MediaListToMediaChannelMapper : DataMapper<MediaResponse, MediaChannel> {

    companion object {
        /**
         * This pattern has a literal T between date and time, and no zone or fraction part.
         */
        const val DATE_TIME_UNIVERSAL = "yyyy-MM-dd'T'HH:mm:ss"
    }

    override fun map(source: MediaResponse): MediaChannel {
        return source.run {
            val list: MutableList<MediaItem> = mutableListOf()
            items.forEach {
                // Each MediaItem keeps the raw date string alongside the value parsed by
                // KitUtils.convertStringToDate, so both forms are available.
                list.add(
                    MediaItem(
                        KitUtils.convertStringToDate(it.date, DATE_TIME_UNIVERSAL),
                        it.date,
                        it.description,
                        it.guid,
                        it.speaker,
                        it.thumbnailImage,
                        it.title,
                        it.type,
                        it.url
                    )
                )
            }
            // Inside run, bannerImage, title and url are read from the source response.
            MediaChannel(
                bannerImage,
                title,
                url,
                list
            )
        }
    }
}
