package com.norrevex.genesisapp.services

import com.norrevex.genesisapp.api.CalendarFeed
import com.norrevex.genesisapp.api.Callbacks
import com.norrevex.genesisapp.api.MessagesApi
import com.norrevex.genesisapp.api.MinistryOneApi
import com.norrevex.genesisapp.api.ServicePlanningApi
import com.norrevex.genesisapp.api.StatusMessageResponse
import com.norrevex.genesisapp.api.giving.GivingApi
import com.norrevex.genesisapp.api.studioc.StudioCDashboardResponse
import com.norrevex.genesisapp.api.giving.GivingService
import com.norrevex.genesisapp.api.giving.forms.FormsApi
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningService
import com.norrevex.genesisapp.messages.models.http.request.RegisterFirebaseTokenRequest
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.net.BaseResponse
import com.norrevex.genesisapp.profile.DeleteAccountRequest
import com.norrevex.genesisapp.sermons.net.MediaResponse
import retrofit2.Call

/**
 * The app's entry to its servers: MinistryOne (config, calendar, messages, sermons, StudioC, push,
 * account deletion, Unity sign-out) and the giving and service-planning services.
 */
object MinistryOneService {
    // Built on each use, so they follow the server setting (RetrofitInstances keeps the Retrofits).
    private val api: MinistryOneApi get() = RetrofitInstances.ministryOne.create(MinistryOneApi::class.java)

    val messagesApi: MessagesApi get() = RetrofitInstances.ministryOne.create(MessagesApi::class.java)

    val giving: GivingService
        get() = GivingService(RetrofitInstances.giving.create(GivingApi::class.java), RetrofitInstances.giving.create(FormsApi::class.java))

    val servicePlanning: ServicePlanningService
        get() = ServicePlanningService(RetrofitInstances.servicePlanning.create(ServicePlanningApi::class.java))

    private fun organizationId() = Config.projectConfig.settings.app.organizationId

    /** The project's config JSON as the server keeps it (ConfigHelper parses it). */
    suspend fun getProjectConfig(projectId: String): String = api.getProjectConfig(projectId).string()

    suspend fun getCalendarFeed(from: String, to: String): BaseResponse<CalendarFeed> =
        api.getCalendarFeed(organizationId(), from, to)

    suspend fun searchCalendar(query: String): BaseResponse<CalendarFeed> = api.searchCalendar(organizationId(), query)

    fun getSermons(): Call<MediaResponse> = api.getSermons(organizationId())

    suspend fun getStudioCDashboard(crmSessionId: String): StudioCDashboardResponse =
        api.getStudioCDashboard(organizationId(), "Bearer $crmSessionId")

    fun registerPushToken(request: RegisterFirebaseTokenRequest): Call<Void> = api.registerPushToken(request)

    suspend fun deleteAccount(request: DeleteAccountRequest): StatusMessageResponse = api.deleteAccount(request)

    /** Ends the Unity session on the server; the answer isn't waited for. */
    fun unityLogout() {
        UserSession.load().unityToken?.let { api.unityLogout("Bearer $it").enqueue(Callbacks.emptyVoid) }
    }
}
