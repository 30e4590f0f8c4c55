package mb.android.kits.ministryid.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * Use this to gracefully handle the case of mismatched server data to your data structures. For example, if sometimes
 * you receive a Boolean of true or false, but sometimes a String of "none" and you have no control over this. This
 * would then return the defaultValue. Note that if an object is expected, and whack strings are returned, this WILL NOT
 * then return a default instance of that object's class (if my understanding of Moshi is correct).
 *
 * Here is an example usage:
 *
 *     moshi = Moshi.Builder()
 *          // Default to false if server sends back a value that won't parse to a Boolean.
 *         .add(DefaultOnDataMismatchAdapter.newFactory(Boolean::class.java, false))
 *         .add(KotlinJsonAdapterFactory())
 *         .build()
 */

class DefaultOnDataMismatchAdapter<T> private constructor(
        private val delegate: JsonAdapter<T>,
        private val defaultValue: T) : JsonAdapter<T>() {

    companion object {
        /**
         * *type* needs to be a *delegate* REST request parameter's type, such as a String. *defaultValue* needs to be
         * of *type*.
         */
        @JvmStatic fun <T> newFactory(type: Class<T>, defaultValue: T): Factory =
                Factory { requestedType, _, moshiInstance ->
                    if (Util.typesMatch(type, requestedType)) {
                        DefaultOnDataMismatchAdapter(moshiInstance.adapter<T>(type, Util.NO_ANNOTATIONS), defaultValue)
                    } else null
                }

    }

    override fun fromJson(reader: JsonReader): T? {
        return try {
            // The whole value is read into a tree first. A value that does not convert to T has
            // then already been consumed, and the reader is at the next token.
            delegate.fromJsonValue(reader.readJsonValue())
        } catch (e: Exception) {
            println("Wrongful content - could not parse delegate $delegate")
            defaultValue
        }
    }

    /**
     * Only reading falls back to defaultValue; writing always goes through the delegate.
     */
    override fun toJson(writer: JsonWriter, value: T?) =
            delegate.toJson(writer, value)
}
