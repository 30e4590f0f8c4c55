package com.norrevex.fmskit.network

/** The state of a call as screens observe it. */
sealed class CallState<out T> {
    object Loading : CallState<Nothing>()
    data class Success<out T>(val data: T) : CallState<T>()
    data class Error(val error: String) : CallState<Nothing>()
}
