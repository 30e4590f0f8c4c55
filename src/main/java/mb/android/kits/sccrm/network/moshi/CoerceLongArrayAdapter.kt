/*
 * Converts a field that arrives either as an array of longs or as the string "All" into
 * CoercedLongArray, and writes it back in those two shapes. fromJsonValue applies the same mapping
 * to already-decoded objects instead of a reader.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class CoerceLongArrayAdapter {
    @ToJson
    fun toJson(@CoerceLongArrayType value: CoercedLongArray?): Any? = when {
        // The all flag takes precedence over values and is written as "ALL", which reading accepts
        // case-insensitively.
        value?.all == true -> "ALL"
        value != null -> value.values
        else -> null
    }

    @FromJson
    @CoerceLongArrayType
    fun fromJson(reader: JsonReader): CoercedLongArray? = when (reader.peek()) {
        JsonReader.Token.BEGIN_ARRAY -> {
            reader.beginArray()
            val list = mutableListOf<Long>()
            while (reader.peek() != JsonReader.Token.END_ARRAY) {
                list.add(reader.nextLong())
            }
            reader.endArray()
            CoercedLongArray(false, list)
        }

        JsonReader.Token.STRING -> {
            // Any string other than "All", in any letter case, gives all = false.
            CoercedLongArray(reader.nextString().equals("All", ignoreCase = true))
        }

        else -> {
            reader.skipValue()
            null
        }
    }

    fun fromJsonValue(value: Any?): CoercedLongArray? = when (value) {
        // all
        is String -> CoercedLongArray(value.equals("All", ignoreCase = true))
        // values
        is List<*> -> {
            val values = value.mapNotNull {
                // Elements other than Double, Int or Long are dropped, and a Double of 2.9 becomes
                // 2 by truncation.
                when (it) {
                    is Double -> it.toLong()
                    is Int -> it.toLong()
                    is Long -> it
                    else -> null
                }
            }
            CoercedLongArray(false, values)
        }
        else -> null
    }
}
