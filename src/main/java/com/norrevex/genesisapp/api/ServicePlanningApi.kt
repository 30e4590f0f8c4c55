/*
 * Declares the Retrofit calls for a church's service-planning data: assignments and their accept,
 * decline and tentative status, an event's rehearsals, service flow and files, and a user's
 * blocked availability. Each method returns an unstarted Call, so nothing is sent until the caller
 * runs execute() or enqueue(). Path and query values are filled in from the parameters by name,
 * and a null query value, such as statuses, is left out of the URL. authUnity is the only call
 * without an Authorization header, so it can run before any service-planning token is held.
 */
package com.norrevex.genesisapp.api

import com.norrevex.genesisapp.api.serviceplanning.AddMyAvailabilityRequest
import com.norrevex.genesisapp.api.serviceplanning.BlockedAvailabilityListResponse
import com.norrevex.genesisapp.api.serviceplanning.BlockedAvailabilityResponse
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsPagedResponse
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAssignmentsResponseItem
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAuthForUnityRequest
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAuthResponse
import com.norrevex.genesisapp.servicePlanning.RehearsalListModel
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAcceptDeclineNoteRequest
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentResponse
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFilesResponse
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowItem
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowItemResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The service-planning API (RetrofitInstances.servicePlanning). Every call sends the app's API
 * key; all but the Unity sign-in send "Bearer TOKEN" of the ServicePlanningSession. Dates are
 * MM/dd/yyyy.
 */
interface ServicePlanningApi {
    /**
     * Sends only the API key and the request body, with no bearer token.
     */
    @POST("sp/v1/auth/unity")
    fun authUnity(
        @Header("X-Api-Key") key: String,
        @Body request: ServicePlanningAuthForUnityRequest,
    ): Call<ServicePlanningAuthResponse>

    /** Every assignment of the church in the date range. */
    @GET("sp/v1/assignments")
    fun assignments(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): Call<List<ServicePlanningAssignmentsResponseItem>>

    /**
     * Narrows assignments to one user, whose id is a Long in the path. The whole date range comes
     * back in a single list, unlike userAssignmentsPaged.
     */
    @GET("sp/v1/users/{userId}/assignments")
    fun userAssignments(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("userId") userId: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
    ): Call<List<ServicePlanningAssignmentsResponseItem>>

    /** [statuses]: status codes joined by commas; [sort]: "worshipDate ASC" or "worshipDate DESC". */
    @GET("sp/v1/users/{userId}/assignments/paged")
    fun userAssignmentsPaged(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("userId") userId: Long,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("page") page: Int,
        @Query("perPage") perPage: Int,
        @Query("includeEvent") includeEvent: Boolean,
        @Query("statuses") statuses: String?,
        @Query("sort") sort: String,
    ): Call<ServicePlanningAssignmentsPagedResponse>

    /**
     * Fetches one assignment by an id passed as a String, while user ids are Long. It answers a
     * different type from the list items that the other assignment calls return.
     */
    @GET("sp/v1/assignments/{assignmentId}")
    fun getServicePlanningAssignment(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("assignmentId") assignmentId: String,
    ): Call<ServicePlanningAssignmentResponse>

    /** Everyone assigned to the event. */
    @GET("sp/v1/events/{eventId}/assignments")
    fun getEventAssignmentsList(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("eventId") eventId: String,
        @Query("includeUser") includeUser: Boolean,
    ): Call<ServicePlanningAssignmentsPagedResponse>

    /**
     * includeLocation goes into the query string as true or false, and the answer is one
     * RehearsalListModel rather than a bare list.
     */
    @GET("sp/v1/events/{eventId}/rehearsals")
    fun getRehearsalList(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("eventId") eventId: String,
        @Query("includeLocation") includeLocation: Boolean,
    ): Call<RehearsalListModel>

    /**
     * Lists the flow items of one event. getServiceFlowDetails fetches a single item by its own
     * id, not by the event id.
     */
    @GET("sp/v1/events/{eventId}/service-flow")
    fun getServiceFlowList(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("eventId") eventId: String,
    ): Call<List<ServiceFlowItem>>

    /**
     * Despite its name, this call reads the event's files path and has nothing to do with the
     * service-flow path.
     */
    @GET("sp/v1/events/{eventId}/files")
    fun getServiceFlowFileList(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("eventId") eventId: String,
    ): Call<ServicePlanningFilesResponse>

    /**
     * Takes a service-flow id in the path, not an event id like the event calls above.
     */
    @GET("sp/v1/service-flows/{serviceFlowId}")
    fun getServiceFlowDetails(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("serviceFlowId") serviceFlowId: String,
    ): Call<ServiceFlowItemResponse>

    /** The status calls answer the user's assignments of that event, as they stand afterwards. */
    @PUT("sp/v1/assignments/{assignmentId}/accept")
    fun setAssignmentAccept(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("assignmentId") assignmentId: String,
        @Body note: ServicePlanningAcceptDeclineNoteRequest,
    ): Call<List<ServicePlanningAssignmentsResponseItem>>

    /**
     * Has the same shape as setAssignmentAccept: a PUT with a note body that answers the user's
     * assignments of that event after the change.
     */
    @PUT("sp/v1/assignments/{assignmentId}/decline")
    fun setAssignmentDecline(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("assignmentId") assignmentId: String,
        @Body note: ServicePlanningAcceptDeclineNoteRequest,
    ): Call<List<ServicePlanningAssignmentsResponseItem>>

    /**
     * Unlike accept and decline, this call takes no note parameter.
     */
    @PUT("sp/v1/assignments/{assignmentId}/tentative")
    fun setAssignmentTentative(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("assignmentId") assignmentId: String,
    ): Call<List<ServicePlanningAssignmentsResponseItem>>

    /**
     * Lists the user's blocked availability. As in the other per-user calls, the id is a Long in
     * the path.
     */
    @GET("sp/v1/users/{userId}/blocked-availability")
    fun getBlockedAssignments(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("userId") userId: Long,
    ): Call<BlockedAvailabilityListResponse>

    /**
     * Creating a block uses AddMyAvailabilityRequest and answers a BlockedAvailabilityResponse,
     * the same type that edit and delete return.
     */
    @POST("sp/v1/blocked-availability")
    fun addBlockedAssignments(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Body request: AddMyAvailabilityRequest,
    ): Call<BlockedAvailabilityResponse>

    /**
     * Replaces the block named in the path, reusing the add request's body type.
     */
    @PUT("sp/v1/blocked-availability/{availabilityId}")
    fun editBlockedAssignments(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("availabilityId") availabilityId: String,
        @Body request: AddMyAvailabilityRequest,
    ): Call<BlockedAvailabilityResponse>

    /**
     * The placeholder is named blockedAssignmentId, but it fills the same blocked-availability
     * path segment that availabilityId fills above.
     */
    @DELETE("sp/v1/blocked-availability/{blockedAssignmentId}")
    fun deleteBlockedAssignments(
        @Header("X-Api-Key") key: String,
        @Header("Authorization") bearer: String,
        @Path("blockedAssignmentId") blockedAssignmentId: String,
    ): Call<BlockedAvailabilityResponse>
}
