package com.norrevex.genesisapp.api

import com.norrevex.genesisapp.api.studioc.StudioCDashboardResponse
import com.norrevex.genesisapp.calendar.models.CalendarItem
import com.norrevex.genesisapp.messages.models.http.request.RegisterFirebaseTokenRequest
import com.norrevex.genesisapp.net.BaseResponse
import com.norrevex.genesisapp.profile.DeleteAccountRequest
import com.norrevex.genesisapp.sermons.net.MediaResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The MinistryOne API (RetrofitInstances.ministryOne): the church's project config, its calendar
 * and sermons, push-token registration, account deletion and the Unity sign-out.
 */
interface MinistryOneApi {
    /** The raw config JSON, in the shape ConfigHelper parses. */
    @GET("m1/v1/projects/{projectId}/config")
    suspend fun getProjectConfig(@Path("projectId") projectId: String): ResponseBody

    /** Events from [from] to [to] (API date-times); the count covers the church's whole feed. */
    @GET("m1/v1/organizations/{organizationId}/calendar")
    suspend fun getCalendarFeed(
        @Path("organizationId") organizationId: String,
        @Query("from") from: String,
        @Query("to") to: String,
    ): BaseResponse<CalendarFeed>

    @GET("m1/v1/organizations/{organizationId}/calendar/search")
    suspend fun searchCalendar(
        @Path("organizationId") organizationId: String,
        @Query("query") query: String,
    ): BaseResponse<CalendarFeed>

    @GET("m1/v1/organizations/{organizationId}/sermons")
    fun getSermons(@Path("organizationId") organizationId: String): Call<MediaResponse>

    /** The StudioC dashboard's address and the token that opens it, for the signed-in CRM user. */
    @GET("m1/v1/organizations/{organizationId}/studioc/dashboard")
    suspend fun getStudioCDashboard(
        @Path("organizationId") organizationId: String,
        @Header("Authorization") crmSession: String,
    ): StudioCDashboardResponse

    @POST("m1/v1/push/registrations")
    fun registerPushToken(@Body request: RegisterFirebaseTokenRequest): Call<Void>

    @POST("m1/v1/accounts/delete-requests")
    suspend fun deleteAccount(@Body request: DeleteAccountRequest): StatusMessageResponse

    @POST("m1/v1/unity/logout")
    fun unityLogout(@Header("Authorization") unityToken: String): Call<Void>
}

/**
 * The church's messages (MinistryOneService.messagesApi).
 */
interface MessagesApi {
    /** Messages created since [since] and changed between [from] and [to]. */
    @GET("m1/v1/organizations/{organizationId}/messages")
    fun getMessages(
        @Path("organizationId") organizationId: String,
        @Query("since") since: String,
        @Query("from") from: String,
        @Query("to") to: String,
    ): Call<BaseResponse<MessageList>>
}

data class CalendarFeed(
    val entireFeedItemCount: Int = 0,
    val hasImages: Boolean = false,
    val items: List<CalendarItem> = emptyList(),
)

data class MessageList(val messages: List<Message> = emptyList()) {
    /** Every field may be missing; MessagesWorker fills in defaults. */
    data class Message(
        val id: String? = null,
        val organizationId: String? = null,
        val profileId: String? = null,
        val subject: String? = null,
        val body: String? = null,
        val dateCreated: String? = null,
        val dateModified: String? = null,
        val isDeleted: Boolean? = null,
        val scheduled: Boolean? = null,
        val scheduledTime: String? = null,
        val sent: Boolean? = null,
        val type: Int? = null,
    )
}
