/*
 * Background worker that starts an organization data request through OrganizationProvider and logs
 * each state it reports. The ConnectivityChecker it needs is injected from the application's
 * network component.
 */
package mb.android.kits.sccrm.session

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.signin.net.OrganizationProvider
import mb.android.kits.sccrm.signin.entities.Organization

class OrganizationWorkManager(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    companion object {
        private val TAG = OrganizationWorkManager::class.qualifiedName
        val ORG_DATA_WORKER = "ORG_DATA_WORKER"
    }

    init {
        // Injection happens at construction, so the lateinit connectivityChecker is set before
        // doWork reads it; without this call, reading it would throw.
        SimpleChurchApplication.netComponent.inject(this)
    }

    @Inject
    lateinit var connectivityChecker: ConnectivityChecker

    override suspend fun doWork(): Result {
        return try {
            OrganizationProvider(connectivityChecker, true).requestData { callState: CallState<Organization> ->
                when (callState) {
                    is CallState.Success<*> -> Log.i(TAG, "Org Data Persisted")
                    CallState.Loading -> Log.d(TAG, "Loading Org Data from web")
                    is CallState.Error -> Log.e(TAG, "Error loading Org Data")
                }
            }
            // Success only means that starting the request did not throw; a later Error state is
            // logged and nothing more.
            Result.success()
        } catch (throwable: Throwable) {
            Result.failure()
        }
    }
}
