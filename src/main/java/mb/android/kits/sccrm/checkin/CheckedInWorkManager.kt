/*
 * Runs the checked-in family download as a WorkManager coroutine job. The ConnectivityChecker is
 * injected in init from SimpleChurchApplication.netComponent, so initWith must have run before
 * WorkManager constructs this worker.
 */
package mb.android.kits.sccrm.checkin

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import javax.inject.Inject

import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityChecker

class CheckedInWorkManager(context: Context, params:WorkerParameters) : CoroutineWorker(context, params) {
    companion object {
        val CHECKED_IN_FAMILY_WORKER = "CHECKED_IN_FAMILY_WORKER"
        private val TAG = CheckedInWorkManager::class.qualifiedName
    }

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

    override suspend fun doWork(): Result {
        return try {
            // The callback only logs each state. The job reports success whenever requestData
            // returns, even if the callback saw an Error state; only a thrown exception gives
            // failure, and failure is not retried.
            CheckedInFamilyProvider(connectivityChecker).requestData {
                when (it) {
                    CallState.Loading -> Log.d(TAG, "Loading CheckedInFamily from web")
                    is CallState.Error -> Log.e(TAG, "Error loading CheckedInFamily")
                    is CallState.Success -> Log.d(TAG, "Successful response from CheckedInFamily")
                }
            }
            Result.success()
        } catch (e: Throwable) {
            Result.failure()
        }
    }
}
