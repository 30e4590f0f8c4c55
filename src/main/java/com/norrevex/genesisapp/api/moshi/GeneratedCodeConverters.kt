package com.norrevex.genesisapp.api.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The Moshi the giving and forms APIs and the Unity web login use: the hand-written adapters of
 * @JsonClass classes, the date-time types they hold (ISO-8601 with offset), and reflection for the
 * other Kotlin classes.
 */
object GeneratedCodeConverters {
    object ZonedDateTimeAdapter {
        @FromJson
        fun fromJson(text: String): ZonedDateTime = ZonedDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        @ToJson
        fun toJson(value: ZonedDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
    }

    val moshi: Moshi = Moshi.Builder()
        .add(ZonedDateTimeAdapter)
        .addLast(KotlinJsonAdapterFactory())
        .build()
}
