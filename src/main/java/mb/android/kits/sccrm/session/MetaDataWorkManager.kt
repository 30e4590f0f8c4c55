/*
 * Background worker that starts a metadata fetch through GetMetaDataProvider and logs the Loading
 * and Error states it reports.
 */
package mb.android.kits.sccrm.session

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.response.Metadata

class MetaDataWorkManager(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        const val META_DATA_WORKER = "META_DATA_WORKER"
        private val TAG = MetaDataWorkManager::class.qualifiedName
    }

    override suspend fun doWork(): Result {
        return try {
            // requestData only enqueues the request, so success is returned once the request has
            // started; the fetch's outcome arrives later and is only logged.
            GetMetaDataProvider().requestData { callState: CallState<Metadata> ->
                when (callState) {
                    CallState.Loading -> Log.d(TAG, "Loading MetaData from web")
                    is CallState.Success<*> -> {}
                    is CallState.Error -> Log.e(TAG, "Error loading MetaData")
                }
            }
            Result.success()
        } catch (throwable: Throwable) {
            Result.failure()
        }
    }
}
