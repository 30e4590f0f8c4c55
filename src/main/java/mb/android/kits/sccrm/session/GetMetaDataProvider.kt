/*
 * Loads session metadata from the service, then fetches interaction types and stores, for each
 * interaction view type, only the types the user's permissions allow. requestData reports Loading,
 * then Success or Error, through the caller's callback. Both network calls are enqueued, so their
 * results arrive asynchronously. The interaction-type request starts only after a successful
 * metadata response, and its outcome never reaches the callback.
 */
package mb.android.kits.sccrm.session

import com.norrevex.genesisapp.interactions.InteractionViewType
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.response.MetaDataResponse
import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.interactions.InteractionType
import mb.android.kits.sccrm.interactions.InteractionTypesResponse
import mb.android.kits.sccrm.network.AuthUtil
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.InteractionTypes
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.session.entities.SessionMetadataContext
import mb.android.kits.sccrm.session.entities.toEntities
import mb.android.kits.sccrm.session.entities.toEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetMetaDataProvider : DataProvider<Metadata> {

    override fun requestData(callback: (CallState<Metadata>) -> Unit) {

        // Loading is emitted synchronously, before the request is enqueued, so the caller sees it
        // even when the call later fails.
        callback.invoke(CallState.Loading)

        SimpleChurchService.getMetaData().enqueue(object : Callback<MetaDataResponse?> {
            override fun onResponse(
                call: Call<MetaDataResponse?>,
                response: Response<MetaDataResponse?>
            ) {

                // Computed for every response but passed on only in the error branch, which lets
                // callers tell an auth failure from other errors.
                val is401 = AuthUtil.isAuthFailure(response.code())
                // A 2xx status whose body or data field is null still falls into the error branch.
                if (response.isSuccessful && response.body()?.data != null) {
                    SessionMetadataContext.setBoxMetadata(response.body()?.data)
                    // Starts after the metadata is stored and is not awaited, so Success is
                    // reported before the types come back.
                    fetchInteractionTypes()
                    callback.invoke(
                        CallState.Success(
                            response.body()?.data ?: Metadata()
                        )
                    )
                } else {
                    callback.invoke(CallState.Error("Error with data", is401))
                }
            }

            override fun onFailure(call: Call<MetaDataResponse?>, t: Throwable) {
                // Transport failures carry the throwable's message, or an empty string when there
                // is none, and no auth flag.
                callback.invoke(CallState.Error(t.localizedMessage ?: ""))
            }
        })
    }

    fun fetchInteractionTypes() {
        SimpleChurchService.getInteractionTypes().enqueue(object : Callback<InteractionTypesResponse?> {
            override fun onResponse(
                call: Call<InteractionTypesResponse?>,
                response: Response<InteractionTypesResponse?>
            ) {
                // A missing body or data list returns here, so InteractionTypes.set is never
                // called.
                val types = response.body()?.data ?: return
                InteractionViewType.entries.forEach { viewType ->
                    filterAndStoreInteractionTypes(viewType, types)
                }
            }

            override fun onFailure(call: Call<InteractionTypesResponse?>, t: Throwable) {
                // Silently fail
            }
        })
    }

    private fun filterAndStoreInteractionTypes(viewType: InteractionViewType, types: List<InteractionType>) {
        // Whether the user may use every interaction type for this view type
        val hasAnyAccess = when (viewType) {
            // Both when expressions are exhaustive over the enum, so a new InteractionViewType
            // value must be handled in each.
            InteractionViewType.assign -> SessionMetadata.get()?.permissions?.perms?.assignInteractionsAllTypes?.notEmpty() == true
            InteractionViewType.log -> SessionMetadata.get()?.permissions?.perms?.logInteractionsAllTypes?.notEmpty() == true
            InteractionViewType.edit -> SessionMetadata.get()?.permissions?.perms?.editInteractionsAllTypes?.notEmpty() == true
            InteractionViewType.view -> SessionMetadata.get()?.permissions?.perms?.viewInteractionsAllTypes?.notEmpty() == true
        }
        val permsPerType = when (viewType) {
            InteractionViewType.assign -> SessionMetadata.get()?.permissions?.perms?.assignInteractionsPerType
            InteractionViewType.log -> SessionMetadata.get()?.permissions?.perms?.logInteractionsPerType
            InteractionViewType.edit -> SessionMetadata.get()?.permissions?.perms?.editInteractionsPerType
            InteractionViewType.view -> SessionMetadata.get()?.permissions?.perms?.viewInteractionsPerType
        }

        // With no session metadata, isAdmin and hasAnyAccess are false and permsPerType is null,
        // so an empty list is stored.
        val isAdmin = SessionMetadata.get()?.permissions?.isAdmin == true
        val filteredTypes = if (isAdmin || hasAnyAccess) {
            // Admins and users with all-type access see every type
            types.toEntities(viewType)
        } else {
            // Filter by per-type permissions
            types.filter { type ->
                permsPerType?.get(type.aid.toInt())?.notEmpty() == true
            }.map { type -> type.toEntity(viewType) }
        }

        // Runs once per view type, so each view type gets its own filtered list.
        InteractionTypes.set(filteredTypes, viewType)
    }

}
