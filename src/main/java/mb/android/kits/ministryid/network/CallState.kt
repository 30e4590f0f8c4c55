package mb.android.kits.ministryid.network

/**
 * The state of one request: Loading first, then one Error or Success.
 */
sealed class CallState<out T> {
    object Loading : CallState<Nothing>()

    class Error<out T>(val error: String) : CallState<T>()

    class Success<out T>(val data: T) : CallState<T>()
}
