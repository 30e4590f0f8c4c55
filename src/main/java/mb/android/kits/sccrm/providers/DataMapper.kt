package mb.android.kits.sccrm.providers

/**
 * Turns a network response of type S into the type T the callers use.
 */
interface DataMapper<S, T> {
    fun map(source: S): T
}
