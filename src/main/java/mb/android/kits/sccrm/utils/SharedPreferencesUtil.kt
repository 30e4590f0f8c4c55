/*
 * Stores objects as Moshi JSON in one private SharedPreferences file, keyed by the canonical name
 * of each object's runtime class, so each class has one slot. The file is opened lazily and cached
 * in the companion. Reads parse the string under the same class-derived key and treat a missing or
 * empty string as no object.
 */
package mb.android.kits.sccrm.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import mb.android.kits.sccrm.SimpleChurchApplication

class SharedPreferencesUtil {

    companion object {

        private var preferences: SharedPreferences? = null

        val sharedPreferences: SharedPreferences
            @JvmName("sharedPreferences") get() = getSharedPreferences()

        /**
         * Opens the file on the first call and caches it in the field above, so later calls and
         * the property share one instance.
         */
        fun getSharedPreferences(): SharedPreferences {
            if (preferences == null) {
                preferences = SimpleChurchApplication.context.getSharedPreferences(
                    "mb.android.kits.sccrm.entities", Context.MODE_PRIVATE
                )
            }
            return preferences!!
        }

        /**
         * Builds a new Moshi instance with reflective Kotlin support on each call and takes the
         * adapter from the runtime class rather than T.
         */
        fun <T : Any> toJsonFromObject(instanceOfClass: T): String {
            return Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter<T>(instanceOfClass::class::java.get())
                .toJson(instanceOfClass)
        }

        fun <T : Any> saveToSharedPreferences(instanceOfClass: T) {
            val userJson = toJsonFromObject(instanceOfClass)
            getSharedPreferences().edit {
                putString(instanceOfClass::class::java.get().canonicalName, userJson)
            }
        }

        /**
         * Like saveToSharedPreferences, but edit(true) commits synchronously, so the write has
         * finished when this returns.
         */
        fun <T : Any> saveToSharedPreferencesCommit(instanceOfClass: T) {
            val userJson = toJsonFromObject(instanceOfClass)
            getSharedPreferences().edit(true) {
                putString(instanceOfClass::class::java.get().canonicalName, userJson)
            }
        }

        /**
         * Writes an empty string instead of removing the key; getFromSharedPreferences reads that
         * as no object and returns null.
         */
        fun <T : Any> clearFromSharedPreferences(instanceOfClass: T) {
            getSharedPreferences().edit {
                putString(instanceOfClass::class::java.get().canonicalName, "")
            }
        }

        /**
         * default_value is used only for its runtime class, which picks both the key and the
         * adapter.
         */
        fun <T : Any> getFromSharedPreferences(prefs: SharedPreferences, default_value: T): T? {
            val userJson = prefs.getString(default_value::class::java.get().canonicalName, "")
            // True when the stored string is null or empty: null gives null != false, "" gives
            // true != false, and any JSON gives false != false, which is false.
            if (userJson?.isEmpty() != false) {
                return null
            }

            val name = default_value::class::java.get()
            val jsonAdapter = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter<T>(name)

            return jsonAdapter.fromJson(userJson)
        }
    }
}
