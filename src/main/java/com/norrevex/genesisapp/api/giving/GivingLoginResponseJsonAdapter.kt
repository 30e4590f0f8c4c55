/*
 * Converts between JSON objects and GivingLoginResponse values with Moshi. fromJson matches each
 * key against a fixed name list, hands the value to a per-type adapter, and records in a bit mask
 * which of the five keys were seen. The mask then picks either the plain constructor or Kotlin's
 * default-argument constructor, which is looked up by reflection once and cached. toJson writes
 * the same five names in a fixed order.
 */
package com.norrevex.genesisapp.api.giving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.ZonedDateTime

/**
 * JSON adapter for the [GivingLoginResponse] object.
 */
class GivingLoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GivingLoginResponse>() {

    /**
     * selectName returns the index in this list, so the when branches 0 to 4 in fromJson must keep
     * the same order.
     */
    private val options = JsonReader.Options.of(
        "userToken",
        "expires",
        "message",
        "givingChurchId",
        "success"
    )

    private val nullableStringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "userToken"
    )

    private val nullableZonedDateTimeAdapter = moshi.adapter<ZonedDateTime>(
        ZonedDateTime::class.java, emptySet(), "expires"
    )

    /**
     * javaObjectType requests the boxed Integer adapter, as the Boolean adapter below does, so a
     * JSON null reads as null.
     */
    private val nullableIntAdapter = moshi.adapter<Int>(
        Int::class.javaObjectType, emptySet(), "givingChurchId"
    )

    private val nullableBooleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaObjectType, emptySet(), "success"
    )

    /**
     * Filled on first use of the default-argument path; volatile lets other threads see the cached
     * constructor, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GivingLoginResponse>? = null


    override fun toString(): String {
        return "GeneratedJsonAdapter(GivingLoginResponse)"
    }

    override fun fromJson(reader: JsonReader): GivingLoginResponse {
        var result: GivingLoginResponse? = null

        var token: String? = null
        var expires: ZonedDateTime? = null
        var message: String? = null
        var churchId: Int? = null
        var success: Boolean? = null
        result = run {
            // Starts with all 32 bits set, and each key read clears its own bit, from userToken at
            // bit 0 to success at bit 4. A repeated key overwrites the value, and an explicit null
            // still clears the bit, so the null is kept instead of the default.
            var mask = -1

            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        token = nullableStringAdapter.fromJson(reader)
                        mask = mask and 0x01.inv()
                    }
                    1 -> {
                        expires = nullableZonedDateTimeAdapter.fromJson(reader)
                        mask = mask and 0x01.shl(1).inv()
                    }
                    2 -> {
                        message = nullableStringAdapter.fromJson(reader)
                        mask = mask and 0x01.shl(2).inv()
                    }
                    3 -> {
                        churchId = nullableIntAdapter.fromJson(reader)
                        mask = mask and 0x01.shl(3).inv()
                    }
                    4 -> {
                        success = nullableBooleanAdapter.fromJson(reader)
                        mask = mask and 0x01.shl(4).inv()
                    }
                    -1 -> { // Unknown name, skip.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // 0xFFFFFFE0 is -1 with the low five bits cleared, which means every key appeared.
            // Example: if only userToken and success are present, -1 & ~1 & ~16 = 0xFFFFFFEE, so
            // the else branch runs.
            if (mask == 0xFFFFFFE0.toInt()) {
                GivingLoginResponse(token, expires, message, churchId, success)
            } else {
                @Suppress("UNCHECKED_CAST")

                val localConstructor = constructorRef
                    ?: GivingLoginResponse::class.java.getDeclaredConstructor(String::class.java, ZonedDateTime::class.java, String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }

                // Bits still set in the mask (1, 2 and 3 in the example) tell the default-argument
                // constructor which parameters take their declared defaults; the trailing null
                // fills the marker slot.
                localConstructor.newInstance(token,
                    expires,
                    message,
                    churchId,
                    success,
                    mask, null)
            }
        }
        return result

    }

    /**
     * Names are written in the same order as the options list, and a null response object is
     * rejected.
     */
    override fun toJson(writer: JsonWriter, value_: GivingLoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userToken")
        nullableStringAdapter.toJson(writer, value_.userToken)
        writer.name("expires")
        nullableZonedDateTimeAdapter.toJson(writer, value_.expires)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("givingChurchId")
        nullableIntAdapter.toJson(writer, value_.givingChurchId)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

}
