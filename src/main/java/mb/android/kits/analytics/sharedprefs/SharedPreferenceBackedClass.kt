package mb.android.kits.analytics.sharedprefs

/**
 * A record kept as JSON in its own shared preferences file.
 */
interface SharedPreferenceBackedClass<T> {
    fun load(): T
    fun save(toSave: T)
    fun delete()
}
