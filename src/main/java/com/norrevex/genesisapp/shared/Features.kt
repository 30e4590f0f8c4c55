/*
 * Fetches the organization's feature flags in the background and writes them into the flag
 * provider; a failed request or an answer without features is only logged and leaves every stored
 * flag as it was.
 */
package com.norrevex.genesisapp.shared

import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.api.StreamingApi
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.MinistryOneFeatureFlagProvider
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.streaming.FlagResponse
import com.norrevex.genesisapp.net.BaseResponse
import com.norrevex.genesisapp.services.RetrofitInstances
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The church's feature flags from MinistryOne, stored for MinistryOneFeatureFlagProvider (and so
 * for RuntimeBehavior): each flag the answer names takes its value; an endpoint-driven flag it
 * leaves out is switched off; other flags keep what they had.
 */
class Features(private val organizationId: String) {

    /**
     * Returns at once; the answer is handled later on the main thread, through the callback
     * executor RetrofitInstances gives each Retrofit.
     */
    fun checkFeaturesWeb() {
        RetrofitInstances.ministryOne.create(StreamingApi::class.java)
            .getFeatureFlagsWithOrgId(organizationId)
            .enqueue(object : Callback<BaseResponse<FlagResponse>> {
                override fun onResponse(call: Call<BaseResponse<FlagResponse>>, response: Response<BaseResponse<FlagResponse>>) {
                    // The body counts only for a 2xx answer, so a 500 that still carries JSON
                    // gives null here and is logged with its status code.
                    val flags = response.body()?.takeIf { response.isSuccessful }?.data?.features
                    if (flags == null) {
                        Logging.logException(RuntimeException("Feature flags response: {status = ${response.code()}}."))
                        return
                    }
                    val provider = MinistryOneFeatureFlagProvider(GenesisAppApplication.getInstance())
                    // Walks the app's own flags rather than the answer's keys, so keys the app
                    // doesn't know are ignored.
                    FeatureFlag.values().forEach { flag ->
                        val value = flags[flag.key]
                        when {
                            value != null -> provider.setFeatureEnabled(flag, value)
                            flag.fromM1FeatureFlagEndpoint -> provider.setFeatureEnabled(flag, false)
                        }
                    }
                }

                override fun onFailure(call: Call<BaseResponse<FlagResponse>>, error: Throwable) {
                    // No connection or an unreadable body lands here; flags keep the values stored
                    // earlier.
                    Logging.logException(error)
                }
            })
    }
}
