package com.norrevex.genesisapp.helpers

import android.util.Log
import okhttp3.Call

/**
 * The app's log: messages and caught exceptions go to logcat under one tag.
 */
object Logging {
    private const val TAG = "GenesisApp"

    @JvmStatic
    fun log(message: Any?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun logException(e: Throwable?) {
        e ?: return
        Log.e(TAG, e.message ?: e.javaClass.name, e)
    }

    @JvmStatic
    fun logScreen(screenName: String) {
        Log.i(TAG, "Screen: $screenName")
    }

    @JvmStatic
    fun logSaveStateEvent(screenName: String) {
        Log.d(TAG, "Saving state of $screenName")
    }

    /** A request that got no answer (network error, timeout). */
    @JvmStatic
    fun logRequestFailure(call: Call?, e: Throwable?) {
        Log.e(TAG, "Request failed: ${call?.request()?.url}", e)
    }

    /** A request the server answered with an error. */
    @JvmStatic
    fun logResponseFailure(message: String?, e: Throwable?) {
        Log.e(TAG, "Response failed: ${message.orEmpty()}", e)
    }
}
