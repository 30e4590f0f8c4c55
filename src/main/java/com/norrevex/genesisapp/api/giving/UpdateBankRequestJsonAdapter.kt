/*
 * Reads and writes UpdateBankRequest as JSON by hand with Moshi, using one String? adapter for the
 * six text fields and one Boolean? adapter for the two flags. fromJson matches each key through
 * the options table and keeps each value it reads. It also clears one mask bit per key seen. When
 * every key came, it calls the plain constructor; otherwise it calls Kotlin's default-argument
 * constructor. That constructor gives each field whose bit is still set its declared default.
 * toJson always writes the same eight keys in the same order.
 */
package com.norrevex.genesisapp.api.giving

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for the [UpdateBankRequest] object, in the form of the generated ones.
 */
class UpdateBankRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateBankRequest>() {

    /** The order of these names sets the indices selectName returns and the mask bits. */
    private val options = JsonReader.Options.of(
        "nameOnAccount",
        "bankName",
        "accountNumber",
        "routingNumber",
        "address",
        "zip",
        "isDefault",
        "isSavings"
    )

    private val nullableStringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(), "nameOnAccount"
    )

    private val nullableBooleanAdapter = moshi.adapter<Boolean>(
        Boolean::class.javaObjectType, emptySet(), "isDefault"
    )

    @Volatile
    private var constructorRef: Constructor<UpdateBankRequest>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(UpdateBankRequest)"
    }

    override fun fromJson(reader: JsonReader): UpdateBankRequest {
        // Indices 0-5 of this array line up with options indices 0-5, so the key's index picks its
        // slot directly.
        val strings = arrayOfNulls<String>(6)
        var isDefault: Boolean? = null
        var isSavings: Boolean? = null
        // Reading a key clears its bit, so a key sent as null still replaces the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for a key not in options; that key and its value are skipped,
            // and the mask is left alone.
            when (val index = reader.selectName(options)) {
                0, 1, 2, 3, 4, 5 -> {
                    strings[index] = nullableStringAdapter.fromJson(reader)
                    // For "zip" (index 5), 1 shl 5 is 0x20, so its inverse clears bit 5 and leaves
                    // every other bit set.
                    mask = mask and 0x01.shl(index).inv()
                }
                6 -> {
                    isDefault = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x01.shl(6).inv()
                }
                7 -> {
                    isSavings = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x01.shl(7).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Bits above bit 7 are never cleared, so a full read leaves exactly the low eight bits at
        // zero.
        reader.endObject()
        // 0xFFFFFF00: all eight keys were present.
        if (mask == 0xFFFFFF00.toInt()) {
            return UpdateBankRequest(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], isDefault, isSavings)
        }
        // Example: a body with only "zip" and "isDefault" leaves mask 0xFFFFFF9F. The other six
        // parameters then take their defaults, while zip and isDefault keep the values read, even
        // when those values are null.
        val localConstructor = constructorRef
            ?: UpdateBankRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], isDefault, isSavings, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateBankRequest?) {
        // Null objects are refused here; a null field is still passed on to the field adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nameOnAccount")
        nullableStringAdapter.toJson(writer, value_.nameOnAccount)
        writer.name("bankName")
        nullableStringAdapter.toJson(writer, value_.bankName)
        writer.name("accountNumber")
        nullableStringAdapter.toJson(writer, value_.accountNumber)
        writer.name("routingNumber")
        nullableStringAdapter.toJson(writer, value_.routingNumber)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value_.zip)
        writer.name("isDefault")
        nullableBooleanAdapter.toJson(writer, value_.isDefault)
        writer.name("isSavings")
        nullableBooleanAdapter.toJson(writer, value_.isSavings)
        writer.endObject()
    }
}
