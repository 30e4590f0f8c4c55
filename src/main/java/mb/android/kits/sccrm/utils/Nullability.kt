/*
 * Runs a callback only when every argument is non-null, returning its result, otherwise null.
 */
package mb.android.kits.sccrm.utils

inline fun <T, R> whenNotNull(input: T?, callback: (it: T) -> R): R? {
    return input?.let { callback(it) }
}

inline fun <T, S, R> whenNotNull(input1: T?, input2: S?, callback: (a:T, b:S) -> R): R? {
    return input1?.let { a -> input2?.let { b -> callback(a, b) } }
}
