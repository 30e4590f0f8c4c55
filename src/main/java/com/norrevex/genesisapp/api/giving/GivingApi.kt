/*
 * Declares the giving service calls as unstarted Retrofit Calls, in three groups: the session
 * (login returns the giving token, logout ends it), gift history and scheduled gifts, and card or
 * bank payment methods. Every URL carries the app id in its path. Login sends the Unity token and
 * logout sends the raw giving token, each in its own header. All the other calls send the
 * Authorization header.
 */
package com.norrevex.genesisapp.api.giving

import com.norrevex.fmskit.models.PaymentMethod
import com.norrevex.genesisapp.api.StatusMessageResponse
import com.norrevex.genesisapp.models.login.Gift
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
 * The giving service (RetrofitInstances.giving). Every call names the app; the user's calls send
 * the giving token as "Bearer TOKEN" in [tokens] (GivingCallWrapper builds it).
 */
interface GivingApi {
    /** Exchanges a Unity session token for a giving token. */
    @POST("giving/v1/apps/{appId}/login")
    fun login(@Path("appId") appId: String, @Header("X-Unity-Token") unityToken: String): Call<GivingLoginResponse>

    /**
     * Passes the bare giving token in X-Giving-Token, not the Bearer form the calls below use, and
     * its empty answer is typed Void.
     */
    @POST("giving/v1/apps/{appId}/logout")
    fun logout(@Path("appId") appId: String, @Header("X-Giving-Token") givingToken: String): Call<Void>

    /**
     * Returns every past gift in one list, with no date filter, unlike recurringGifts.
     */
    @GET("giving/v1/apps/{appId}/gifts")
    fun giftHistory(@Path("appId") appId: String, @Header("Authorization") tokens: String): Call<List<Gift>>

    /** Scheduled gifts, optionally only those next due between [from] and [to] (yyyy-MM-dd). */
    @GET("giving/v1/apps/{appId}/gifts/scheduled")
    fun recurringGifts(
        @Path("appId") appId: String,
        @Header("Authorization") tokens: String,
        @Query("from") from: String?,
        @Query("to") to: String?,
    ): Call<List<Gift>>

    @GET("giving/v1/apps/{appId}/payment-methods")
    fun paymentMethods(@Path("appId") appId: String, @Header("Authorization") tokens: String): Call<List<PaymentMethod>>

    /**
     * Cards and banks are added at separate paths, and neither answer carries a body.
     */
    @POST("giving/v1/apps/{appId}/payment-methods/cards")
    fun addCardPaymentMethod(@Path("appId") appId: String, @Header("Authorization") tokens: String, @Body request: AddCardRequest): Call<Void>

    @POST("giving/v1/apps/{appId}/payment-methods/banks")
    fun addBankPaymentMethod(@Path("appId") appId: String, @Header("Authorization") tokens: String, @Body request: UpdateBankRequest): Call<Void>

    /**
     * Updates take the payment method's id in the path and a body typed for that method. A bank is
     * added and updated with the same UpdateBankRequest.
     */
    @PUT("giving/v1/apps/{appId}/payment-methods/cards/{paymentMethodId}")
    fun updateCardPaymentMethod(
        @Path("appId") appId: String,
        @Header("Authorization") tokens: String,
        @Path("paymentMethodId") paymentMethodId: String,
        @Body request: UpdateCardRequest,
    ): Call<Void>

    @PUT("giving/v1/apps/{appId}/payment-methods/banks/{paymentMethodId}")
    fun updateBankPaymentMethod(
        @Path("appId") appId: String,
        @Header("Authorization") tokens: String,
        @Path("paymentMethodId") paymentMethodId: String,
        @Body request: UpdateBankRequest,
    ): Call<Void>

    /**
     * Removal uses one path for cards and banks alike and, unlike add and update, answers a
     * StatusMessageResponse.
     */
    @DELETE("giving/v1/apps/{appId}/payment-methods/{paymentMethodId}")
    fun removePaymentMethod(
        @Path("appId") appId: String,
        @Header("Authorization") tokens: String,
        @Path("paymentMethodId") paymentMethodId: String,
    ): Call<StatusMessageResponse>
}
