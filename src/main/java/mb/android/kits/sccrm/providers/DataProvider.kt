/*
 * Defines a callback-based data source and lets coroutines await it: suspendRequest calls
 * requestData and suspends until a Success or Error state arrives, then resumes with the matching
 * Result.
 */
package mb.android.kits.sccrm.providers

import mb.android.kits.sccrm.checkin.net.CallState
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

interface DataProvider<T> {
    fun requestData(callback: (CallState<out T>) -> Unit)

    suspend fun suspendRequest(): Result<T> {
        return suspendCoroutine { continuation ->
            requestData {
                when (it) {
                    is CallState.Error -> continuation.resume(Result.failure(RuntimeException(it.error)))
                    is CallState.Success -> continuation.resume(Result.success(it.data))
                    // Loading only returns from the callback, so the coroutine stays suspended
                    // until a later state arrives.
                    CallState.Loading -> return@requestData
                }
            }
        }
    }
}
