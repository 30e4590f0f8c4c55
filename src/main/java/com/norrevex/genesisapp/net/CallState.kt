package com.norrevex.genesisapp.net

/**
 * The state of one request as screens observe it: Loading, then Success or Error.
 */
sealed class CallState<out T> {
    object Loading : CallState<Nothing>()
    data class Success<out T>(val data: T) : CallState<T>()
    data class Error(val error: String) : CallState<Nothing>()
}
