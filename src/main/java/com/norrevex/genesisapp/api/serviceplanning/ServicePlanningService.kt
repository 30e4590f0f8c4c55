/*
 * Wraps the service-planning API so that callers receive ready-made Retrofit calls carrying the
 * environment's API key and a bearer token from ServicePlanningSession. The sign-in path turns the
 * stored Unity token from UserSession into a service-planning session. On a successful response
 * that session is saved, and every later request reads its token through bearer(). Most requests
 * are built inside ServicePlanningCallWrapper lambdas, which receive a token and a user, and those
 * that target the current person use user.id. logout clears the saved session.
 */
package com.norrevex.genesisapp.api.serviceplanning

import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.api.ServicePlanningApi
import com.norrevex.genesisapp.servicePlanning.RehearsalListModel
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAcceptDeclineNoteRequest
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.servicePlanning.db.ServicePlanningSession
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFilesResponse
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowItem
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowItemResponse
import com.norrevex.genesisapp.services.UserSession

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own: the key comes from Environment and the token from
 * ServicePlanningSession each time a request is built.
 */
class ServicePlanningService(val api: ServicePlanningApi) {

    /**
     * Saves the session before forwarding, so the caller's onResponse already sees it stored. When
     * tokenForUnity returns null, nothing is enqueued and neither callback method runs.
     */
    fun tokenForUnityEnqueue(callback: Callback<ServicePlanningAuthResponse>) {
        tokenForUnity()?.enqueue(object : Callback<ServicePlanningAuthResponse> {
            override fun onResponse(
                call: Call<ServicePlanningAuthResponse>,
                response: Response<ServicePlanningAuthResponse>
            ) {
                // The session the exchange gives is kept for every later call.
                response.body()?.takeIf { response.isSuccessful && it.token != null }?.let { ServicePlanningSession.save(it) }
                callback.onResponse(call, response)
            }

            override fun onFailure(call: Call<ServicePlanningAuthResponse>, t: Throwable) {
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Returns null when the user session holds no Unity token, so no request is made for a
     * signed-out user.
     */
    fun tokenForUnity(): Call<ServicePlanningAuthResponse>? {
        val unityToken = UserSession.load().unityToken ?: return null
        return api.authUnity(
            key = Environment.current().servicePlanningApiKey,
            request = ServicePlanningAuthForUnityRequest(unityToken)
        )
    }

    /**
     * Key and bearer are read inside the lambda, so the token used is whatever the session holds
     * when the lambda runs.
     */
    fun assignments(startDate: String, endDate: String): Call<List<ServicePlanningAssignmentsResponseItem>> =
        ServicePlanningCallWrapper { token, user ->
            api.assignments(key(), bearer(), startDate, endDate)
        }

    /**
     * Limits the query to the wrapper's user through user.id.
     */
    fun selfAssignments(startDate: String, endDate: String): Call<List<ServicePlanningAssignmentsResponseItem>> =
        ServicePlanningCallWrapper { token, user ->
            api.userAssignments(key(), bearer(), user.id, startDate, endDate)
        }

    /**
     * Builds the same request as selfAssignments, with the user taken from the wrapper.
     */
    fun userAssignments(startDate: String, endDate: String): Call<List<ServicePlanningAssignmentsResponseItem>> =
        ServicePlanningCallWrapper { token, user ->
            api.userAssignments(key(), bearer(), user.id, startDate, endDate)
        }

    fun getServicePlanningAssignment(assignmentId: String): Call<ServicePlanningAssignmentResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.getServicePlanningAssignment(key(), bearer(), assignmentId)
        }

    /**
     * Passing null statuses sends no filter. A list whose intValues are 1 and 3 becomes "1,3", and
     * an empty list becomes an empty string.
     */
    fun selfAssignmentsPaged(
        startDate: String,
        endDate: String,
        page: Int,
        perPage: Int,
        statuses: List<ServicePlanningListItem.Event.Status>? = null,
        descending: Boolean
    ): Call<ServicePlanningAssignmentsPagedResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.userAssignmentsPaged(key(), bearer(), user.id, startDate, endDate,
                page, perPage, true,
                statuses?.joinToString(",") { it.intValue.toString() },
                sort = if (descending) "worshipDate DESC" else "worshipDate ASC")
        }

    /**
     * Builds the call directly instead of through the wrapper, so key and bearer are read as soon
     * as this method is called.
     */
    fun getEventAssignmentsList(eventId: String): Call<ServicePlanningAssignmentsPagedResponse> =
        api.getEventAssignmentsList(key(), bearer(), eventId, true)

    /**
     * Like getEventAssignmentsList, the token is read at call time rather than inside a wrapper.
     */
    fun getRehearsalList(eventId: String): Call<RehearsalListModel> =
        api.getRehearsalList(key(), bearer(), eventId, true)

    fun getServiceFlowList(eventId: String): Call<List<ServiceFlowItem>> =
        ServicePlanningCallWrapper { token, user ->
            api.getServiceFlowList(key(), bearer(), eventId = eventId)
        }

    fun getServiceFlowFileList(eventId: String): Call<ServicePlanningFilesResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.getServiceFlowFileList(key(), bearer(), eventId = eventId)
        }

    /**
     * The id is passed as serviceFlowId, so callers must supply a service flow id despite the
     * parameter name.
     */
    fun getServiceFlowDetails(eventId: String): Call<ServiceFlowItemResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.getServiceFlowDetails(key(), bearer(), serviceFlowId = eventId)
        }

    /**
     * The note is sent only with accept and decline. For tentative, noteText is ignored.
     */
    fun setAssignmentStatus(assignmentId: String,
                            status: ServicePlanningListItem.Event.Status,
                            noteText: String? = null): Call<List<ServicePlanningAssignmentsResponseItem>> =
        ServicePlanningCallWrapper { token, user ->
            when (status) {
                ServicePlanningListItem.Event.Status.accepted ->
                    api.setAssignmentAccept(key(), bearer(), assignmentId, ServicePlanningAcceptDeclineNoteRequest(noteText))
                ServicePlanningListItem.Event.Status.declined ->
                    api.setAssignmentDecline(key(), bearer(), assignmentId, ServicePlanningAcceptDeclineNoteRequest(noteText))
                ServicePlanningListItem.Event.Status.tentative ->
                    api.setAssignmentTentative(key(), bearer(), assignmentId)
                // Pending and unsupported have no endpoint, so the lambda throws when the wrapper
                // runs it.
                ServicePlanningListItem.Event.Status.pending,
                ServicePlanningListItem.Event.Status.unsupported ->
                    throw RuntimeException("Setting status to ${status.name} is " +
                            "unsupported.")
            }
        }

    /**
     * Blocked availability is fetched for the wrapper's user, while add, edit and delete identify
     * their target by the request or by the given id.
     */
    fun getBlockedAvailabilityList(): Call<BlockedAvailabilityListResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.getBlockedAssignments(key(), bearer(), user.id)
        }

    fun addBlockedAvailabilityList(addMyAvailabilityRequest: AddMyAvailabilityRequest): Call<BlockedAvailabilityResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.addBlockedAssignments(key(), bearer(), addMyAvailabilityRequest)
        }

    /**
     * The availability id for the path is taken from the request body itself, so the request must
     * carry the id of an existing entry.
     */
    fun editBlockedAssignments(addMyAvailabilityRequest: AddMyAvailabilityRequest): Call<BlockedAvailabilityResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.editBlockedAssignments(
                key(),
                bearer(),
                availabilityId = addMyAvailabilityRequest.id.toString(),
                addMyAvailabilityRequest
            )
        }

    fun deleteBlockedAssignments(deleteId: String): Call<BlockedAvailabilityResponse> =
        ServicePlanningCallWrapper { token, user ->
            api.deleteBlockedAssignments(key(), bearer(), blockedAssignmentId = deleteId)
        }

    /**
     * Reads the saved session on every call, so a token refreshed by tokenForUnityEnqueue takes
     * effect on the next request.
     */
    private fun bearer() = "Bearer ${ServicePlanningSession.get()?.token}"
    private fun key() = Environment.current().servicePlanningApiKey

    /**
     * After this call, bearer() finds no session until tokenForUnityEnqueue saves a new one.
     */
    fun logout() = ServicePlanningSession.clear()
}
