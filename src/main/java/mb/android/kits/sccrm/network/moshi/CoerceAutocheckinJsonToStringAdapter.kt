package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

/**
 * Adapter qui coerce :
 * - un objet {...} en string ("{autoCheckin}" si autoCheckin vaut true, sinon "")
 * - une string telle quelle
 * Utilisation : annoter la propriété avec @CoerceAutocheckinJsonToStringType
 */
class CoerceAutocheckinJsonToStringAdapter {
    @FromJson
    @CoerceAutocheckinJsonToStringType
    fun fromJson(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonReader.Token.BEGIN_OBJECT -> {
                val obj = reader.readJsonValue() as? Map<*, *>
                // Only a boolean true under "autoCheckin" yields the flag. A missing key, the
                // string "true" or a non-boolean value all give "".
                obj?.let { if (it["autoCheckin"] == true) AUTO_CHECKIN_FLAG else "" } ?: ""
            }
            JsonReader.Token.STRING -> reader.nextString()
            else -> {
                // Null and other tokens are consumed, so the reader stays positioned on the next
                // value.
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    fun toJson(@CoerceAutocheckinJsonToStringType value: String?): String? = value

    companion object {
        const val AUTO_CHECKIN_FLAG = "{autoCheckin}"
    }
}
