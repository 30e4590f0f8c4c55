package com.norrevex.genesisapp.api

import com.norrevex.genesisapp.models.streaming.FlagResponse
import com.norrevex.genesisapp.models.streaming.StreamStatusResponse
import com.norrevex.genesisapp.net.BaseResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Live-stream state and feature flags, on the MinistryOne base URL (RetrofitInstances.ministryOne).
 */
interface StreamingApi {
    @GET("m1/v1/streaming/{churchId}/state")
    fun getStreamingState(@Path("churchId") churchId: String): Call<BaseResponse<StreamStatusResponse>>

    /** The church's flags. */
    @GET("m1/v1/featureflags")
    fun getFeatureFlagsWithOrgId(@Query("organizationId") organizationId: String): Call<BaseResponse<FlagResponse>>

    /** The flags every church gets. */
    @GET("m1/v1/featureflags")
    fun getFeatureFlagsWithoutOrgId(): Call<BaseResponse<FlagResponse>>
}
