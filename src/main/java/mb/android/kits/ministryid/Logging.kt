/*
 * Sends an error and its stack trace to the Android error log.
 */
package mb.android.kits.ministryid

import android.util.Log

object Logging {
    private const val TAG = "MinistryId"

    fun logError(message: String, error: Throwable) {
        Log.e(TAG, message, error)
    }
}
