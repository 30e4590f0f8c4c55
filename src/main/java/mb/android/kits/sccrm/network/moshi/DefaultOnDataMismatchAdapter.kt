/*
 * Wraps the next Moshi adapter for one exact type so that a value that fails to parse becomes a
 * fixed default instead of an error, while writing goes straight to the wrapped adapter.
 */
package mb.android.kits.sccrm.network.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class DefaultOnDataMismatchAdapter<T> private constructor(
    private val delegate: JsonAdapter<T>,
    private val defaultValue: T?
) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader): T? {
        return try {
            // Reading the whole value first consumes it even if the delegate then fails, so the
            // reader is left after it and the surrounding document keeps parsing.
            val value = reader.readJsonValue()
            delegate.fromJsonValue(value)
        } catch (exception: Exception) {
            println("Wrongful content - could not parse delegate $delegate")
            defaultValue
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) = delegate.toJson(writer, value)

    companion object {
        @JvmStatic
        fun <T> newFactory(type: Class<T>, defaultValue: T?): JsonAdapter.Factory {
            return object : JsonAdapter.Factory {
                override fun create(requestedType: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
                    // Only an exactly equal type is wrapped; any other request returns null so
                    // other factories handle it.
                    if (type != requestedType) return null
                    val delegate = moshi.nextAdapter<T>(this, type, annotations)
                    return DefaultOnDataMismatchAdapter(delegate, defaultValue)
                }
            }
        }
    }

}
