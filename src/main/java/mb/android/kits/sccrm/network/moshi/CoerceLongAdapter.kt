/*
 * Reads a Long from a JSON number or a numeric string and writes it back unchanged; other tokens,
 * including null, are skipped and yield 0.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class CoerceLongAdapter {

    @FromJson
    @CoerceLongType
    fun fromJson(reader: JsonReader): Long {
        return when (reader.peek()) {
            JsonReader.Token.NUMBER -> reader.nextLong()
            JsonReader.Token.STRING -> {
                // A non-numeric string such as "12a" throws NumberFormatException.
                reader
                    .nextString()
                    .toLong()
            }
            else -> {
                reader.skipValue()
                0
            }
        }
    }

    @ToJson
    fun toJson(@CoerceLongType value: Long): Long {
        return value
    }
}
