/*
 * Reads and writes a SccrmLoginForUnityRequest as a JSON object whose single key "sessionToken"
 * maps to the token property. fromJson scans every key, keeps only a non-null sessionToken and
 * skips the rest, and toJson writes that one key back.
 */
package mb.android.kits.sccrm.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [Moshi] Adapter for use in parsing the [SccrmLoginForUnityRequest] class
 */
@Suppress("PropertyName")
class SccrmLoginForUnityRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SccrmLoginForUnityRequest>() {
  /**
   * selectName matches against this list, returning 0 for "sessionToken" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sessionToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("SccrmLoginForUnityRequest").append(')') }

  override fun fromJson(reader: JsonReader): SccrmLoginForUnityRequest {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once instead of being treated as absent.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
            "sessionToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, token is still null and a missing-property error is thrown; if
    // the key repeats, the last value wins.
    return SccrmLoginForUnityRequest(
        token = token ?: throw Util.missingProperty("token", "sessionToken", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SccrmLoginForUnityRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionToken")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
