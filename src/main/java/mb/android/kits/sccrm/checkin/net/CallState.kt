package mb.android.kits.sccrm.checkin.net

/**
 * The state of one request: Loading first, then one Error or Success.
 */
sealed class CallState<out T> {
    object Loading : CallState<Nothing>()

    /**
     * authFailure is true when the server refused the session (see AuthUtil).
     */
    class Error<out T>(val error: String, val authFailure: Boolean = false) : CallState<T>()

    class Success<out T>(val data: T) : CallState<T>()
}
