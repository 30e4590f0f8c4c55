/*
 * Parses a nullable Double from either a JSON number or a numeric string, and writes the value
 * back as a plain number.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class CoerceDoubleAdapter {

    @FromJson
    @CoerceDoubleType
    fun fromJson(reader: JsonReader): Double? {
        return when (reader.peek()) {
            JsonReader.Token.NUMBER -> reader.nextDouble()
            // A string such as "abc" gives null instead of throwing.
            JsonReader.Token.STRING -> reader.nextString().toDoubleOrNull()
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    fun toJson(@CoerceDoubleType value: Double?): Double? {
        return value
    }
}
