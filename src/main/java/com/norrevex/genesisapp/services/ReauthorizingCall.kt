package com.norrevex.genesisapp.services

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A call made with a stored session token. With no token stored it first signs in again
 * ([reauthorize]); when the server answers 401 it signs in again once and repeats the call with
 * the new token. Callbacks arrive on the main thread, like Retrofit's.
 */
abstract class ReauthorizingCall<T> : Call<T> {
    /** Builds the call with the token stored now (possibly none). */
    protected abstract fun build(): Call<T>

    protected abstract fun hasCredentials(): Boolean

    /** Signs in again with a longer-lived credential and stores the new token; blocking. */
    protected abstract fun reauthorize(): Boolean

    @Volatile private var current: Call<T>? = null
    @Volatile private var executed = false
    @Volatile private var canceled = false

    override fun execute(): Response<T> {
        markExecuted()
        return run()
    }

    override fun enqueue(callback: Callback<T>) {
        markExecuted()
        background.execute {
            val outcome = try {
                Result.success(run())
            } catch (t: Throwable) {
                Result.failure(t)
            }
            main.post {
                outcome.fold({ callback.onResponse(this, it) }, { callback.onFailure(this, it) })
            }
        }
    }

    private fun markExecuted() {
        synchronized(this) {
            check(!executed) { "Already executed." }
            executed = true
        }
    }

    private fun run(): Response<T> {
        if (!hasCredentials() && !reauthorize()) throw IOException("Not signed in")
        val response = start(build()).execute()
        if (response.code() != 401 || canceled || !reauthorize()) return response
        return start(build()).execute()
    }

    private fun start(call: Call<T>): Call<T> {
        current = call
        if (canceled) call.cancel()
        return call
    }

    override fun isExecuted(): Boolean = executed

    override fun cancel() {
        canceled = true
        current?.cancel()
    }

    override fun isCanceled(): Boolean = canceled

    override fun request(): Request = (current ?: build()).request()

    override fun timeout(): Timeout = current?.timeout() ?: Timeout.NONE

    private companion object {
        val background = Executors.newCachedThreadPool()
        val main = Handler(Looper.getMainLooper())
    }
}
