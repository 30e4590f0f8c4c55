/*
 * Converts SccrmLoginForUnityResponse to and from a JSON object with the keys "success",
 * "statusCode" and "data". success and statusCode must be present and non-null, while data may be
 * null or missing. Unknown keys are skipped when reading, and toJson names all three keys in that
 * order.
 */
package mb.android.kits.sccrm.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [Moshi] Adapter for use in parsing the [SccrmLoginForUnityResponse] class
 */
@Suppress("PropertyName")
class SccrmLoginForUnityResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SccrmLoginForUnityResponse>() {
  /**
   * This order fixes the indexes 0, 1 and 2 that fromJson's when branches match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "statusCode", "data")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "statusCode")

  /**
   * This adapter is nullable, so a JSON null for data is accepted and kept as null.
   */
  private val nullableDataAdapter: JsonAdapter<SccrmLoginForUnityResponse.Data?> =
      moshi.adapter(SccrmLoginForUnityResponse.Data::class.java, emptySet(), "data")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SccrmLoginForUnityResponse").append(')') }

  override fun fromJson(reader: JsonReader): SccrmLoginForUnityResponse {
    var success: Boolean? = null
    var statusCode: String? = null
    var data: SccrmLoginForUnityResponse.Data? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> statusCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statusCode",
            "statusCode", reader)
        // There is no null check here, so a missing or null data leaves null in the result.
        2 -> data = nullableDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"success":true,"statusCode":"200"} yields data = null, while dropping
    // statusCode throws a missing-property error.
    return SccrmLoginForUnityResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        statusCode = statusCode ?: throw Util.missingProperty("statusCode", "statusCode", reader),
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: SccrmLoginForUnityResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("statusCode")
    stringAdapter.toJson(writer, value_.statusCode)
    writer.name("data")
    nullableDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
