package com.norrevex.genesisapp.api.giving.forms

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The giving service's forms side (RetrofitInstances.giving): swaps a giving token for the forms
 * (FMS) token the form pages take.
 */
interface FormsApi {
    @POST("giving/v1/forms/token")
    fun tokenFromGivingToken(@Body request: FormsTokenRequest): Call<FormsTokenResponse>
}
