/*
 * Finishes a sign-in by saving the session from a PermissionsContainer and then fetching metadata,
 * the person's profile and the organization in parallel. loginSecondaryRequests calls
 * updateSettings synchronously first, then launches one coroutine in the caller's scope that
 * starts three async requests, each appending its Result to one shared list, waits for them all,
 * and reports either the first failure in that list or success through the callbacks.
 */
package mb.android.kits.sccrm.signin.viewModels

import com.norrevex.genesisapp.utils.appContext

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.GetMetaDataProvider
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.entities.PermissionsContainer
import mb.android.kits.sccrm.signin.net.OrganizationProvider

class SccrmLoginHelper(private val connectivityChecker: ConnectivityChecker) {

    /**
     * Builds a User from the permission fields (with the third argument fixed to true), writes it
     * through SccrmSettings on the app context, and then asks SimpleChurchService to reload user
     * info.
     */
    fun updateSettings(perms: PermissionsContainer) = with(perms)
    {
        val user = User(fname, lname, true, org_name, session_id,
                uid, isAdmin)
        val sharedSvc = SccrmSettings(appContext)
        sharedSvc.updateSession(user)

        SimpleChurchService.reloadUserInfo()
    }

    /**
     * Stores the session and loads the secondary User info (metadata, profile, organization)
     */
    fun loginSecondaryRequests(scope: CoroutineScope, perms: PermissionsContainer,
                               onSuccess:() -> Unit,
                               onSecondaryError:(message:String) -> Unit) {
        updateSettings(perms)

        // Results are added as each request completes, so the list order follows completion order
        // rather than the order in which get1 to get3 were started.
        val results = mutableListOf<Result<*>>()

        scope.launch {
            val get1 = async {
                loadMetadata(results)
            }

            val get2 = async {
                val ret = GetPersonProvider(connectivityChecker).suspendRequest()
                results.add(ret)
            }

            val get3 = async {
                val ret = OrganizationProvider(connectivityChecker).suspendRequest()
                results.add(ret)
            }

            val funcList = listOf(get1, get2, get3)
            // Failures are checked afterwards from the collected Result values.
            funcList.awaitAll()    // this does the actual awaiting

            for (res in results) {
                // report the first failed request
                if (res.isFailure) {
                    // A failure without a message is reported as an empty string; only one error
                    // callback fires, and onSuccess is skipped.
                    val message = res.exceptionOrNull()?.message ?: ""
                    onSecondaryError(message)
                    return@launch
                }
            }

            // Reached only when every collected result succeeded.
            onSuccess()
        }
    }

    /**
     * Loads the session metadata (permissions, display terms) and adds its result to results.
     */
    private suspend fun loadMetadata(results: MutableList<Result<*>>) {
        // Unlike the other two providers, GetMetaDataProvider is constructed without the
        // connectivity checker.
        results.add(GetMetaDataProvider().suspendRequest())
    }
}
