/*
 * Reads a JSON value leniently as a Boolean for properties annotated with CoerceBooleanType,
 * accepting booleans, numbers and textual forms, and writes it back unchanged. Anything
 * unrecognised becomes false rather than failing.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class CoerceBooleanAdapter {

    @FromJson
    @CoerceBooleanType
    fun fromJson(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonReader.Token.BOOLEAN -> reader.nextBoolean()
            // Only the number 1 counts as true, so 0, 2 or -1 all give false.
            JsonReader.Token.NUMBER -> reader.nextInt() == 1
            JsonReader.Token.STRING -> {
                when (val valueToParse = reader.nextString().lowercase()) {
                    "true" -> true
                    "1" -> true
                    "false" -> false
                    "0" -> false
                    else -> null
                }
            }
            else -> {
                reader.skipValue()
                null
            }
        } ?: false
    }

    @ToJson
    fun toJson(@CoerceBooleanType value: Boolean): Boolean {
        return value
    }
}
