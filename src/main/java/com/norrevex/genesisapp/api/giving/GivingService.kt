/*
 * Wraps the giving and forms Retrofit APIs, using tokens read from the stored user session. The
 * login helpers read a token from UserSession.load() and produce no request when that token is
 * missing. The gift and payment methods wrap a lambda that takes tokens in a GivingCallWrapper and
 * return it as the Call. tokenForFmsEnqueue chains two requests, the giving login and then the
 * forms token exchange, and writes the resulting token back into the session. Every giving API
 * call sends the same appId.
 */
package com.norrevex.genesisapp.api.giving

import com.norrevex.fmskit.models.PaymentMethod
import com.norrevex.genesisapp.api.Callbacks
import com.norrevex.genesisapp.api.StatusMessageResponse
import com.norrevex.genesisapp.api.giving.forms.FormsApi
import com.norrevex.genesisapp.api.giving.forms.FormsTokenRequest
import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.login.Gift
import com.norrevex.genesisapp.services.GivingCallWrapper
import com.norrevex.genesisapp.services.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GivingService(val api: GivingApi, val formsApi: FormsApi) {

    private val appId = "YOUR_GIVING_APP_ID"

    /**
     * When tokenForUnity yields null, nothing is enqueued and callback is never invoked.
     */
    fun tokenForUnityEnqueue(callback: Callback<GivingLoginResponse>?) {
        tokenForUnity()?.enqueue(
            TokenForUnityEnqueueCallback(
                callback
            )
        )
    }

    fun tokenForFmsEnqueue(callback: Callback<FormsTokenResponse>?) {
        tokenForUnityEnqueue(object : Callback<GivingLoginResponse> {
            override fun onResponse(
                call: Call<GivingLoginResponse>,
                response: Response<GivingLoginResponse>
            ) {
                // The forms request starts only after a successful login response. It then reads
                // unityGivingToken from a newly loaded session.
                if (response.isSuccessful) {
                    tokenForFms()?.enqueue(object : Callback<FormsTokenResponse> {
                        override fun onResponse(call: Call<FormsTokenResponse>, response: Response<FormsTokenResponse>) {
                            if (response.isSuccessful) {
                                // The session's etToken is updated only for a 2xx body whose
                                // success flag is true; the callback gets the response in either
                                // case.
                                response.body()?.takeIf { it.success }?.let {
                                    UserSession.load().apply {
                                        etToken = response.body()?.data?.token
                                        save()
                                    }
                                }
                            }
                            callback?.onResponse(call, response)
                        }

                        override fun onFailure(call: Call<FormsTokenResponse>, error: Throwable) {
                            callback?.onFailure(call, error)
                        }
                    })
                }
            }

            override fun onFailure(call: Call<GivingLoginResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Both token helpers load the session on each call and evaluate to null instead of a Call when
     * the token they need is absent.
     */
    fun tokenForUnity() = UserSession.load().unityToken?.let { api.login(appId, it) }

    fun tokenForFms() = UserSession.load().unityGivingToken?.let {
        formsApi.tokenFromGivingToken(FormsTokenRequest(it, Config.projectConfig.settings.app.fmsClientId
        ))
    }

    /**
     * Nothing is sent when no giving token is stored, and the call's result goes to
     * Callbacks.emptyVoid instead of back to the caller.
     */
    fun logout() {
        UserSession.load().unityGivingToken?.let { token ->
            api.logout(appId, token)
                .enqueue(Callbacks.emptyVoid)
        }
    }

    fun giftsHistory(): Call<List<Gift>> {
        return GivingCallWrapper { tokens -> api.giftHistory(appId, tokens) }
    }

    fun recurringGifts(): Call<List<Gift>> {
        return GivingCallWrapper { tokens -> api.recurringGifts(appId, tokens, null, null ) }
    }

    fun paymentMethods(): Call<List<PaymentMethod>> {
        return GivingCallWrapper { tokens -> api.paymentMethods(appId, tokens) }
    }

    fun addCard(request: AddCardRequest): Call<Void> {
        return GivingCallWrapper { tokens -> api.addCardPaymentMethod(appId, tokens, request) }
    }

    fun addBank(request: UpdateBankRequest): Call<Void> {
        return GivingCallWrapper { tokens -> api.addBankPaymentMethod(appId, tokens, request) }
    }

    fun updateCard(request: UpdateCardRequest, paymentMethodId: String): Call<Void> {
        return GivingCallWrapper { tokens ->
            api.updateCardPaymentMethod(appId, tokens, paymentMethodId, request)
        }
    }

    fun updateBank(request: UpdateBankRequest, paymentMethodId: String): Call<Void> {
        return GivingCallWrapper { tokens ->
            api.updateBankPaymentMethod(appId, tokens, paymentMethodId, request)
        }
    }


    /**
     * isCard() tells cards from banks. For a bank, the account number is taken from cardNumber,
     * and the other request fields, such as nameOnAccount, stay null.
     */
    fun addPaymentMethod(paymentMethod: PaymentMethod): Call<Void> {
        return if (paymentMethod.isCard()) {
            val request = AddCardRequest(
                cardNumber = paymentMethod.cardNumber,
                expirationMonth = paymentMethod.expMonth.toString(),
                expirationYear = paymentMethod.expYear.toString()
            )
            addCard(request)
        } else {
            val request = UpdateBankRequest(
                accountNumber = paymentMethod.cardNumber,
                routingNumber = paymentMethod.routingNumber,
            )
            addBank(request)
        }
    }


    /**
     * Card updates send only the expiration month and year, never the card number. Bank updates
     * use the same field mapping as addPaymentMethod. paymentId goes into the request as its
     * toString value.
     */
    fun updatePaymentMethod(paymentMethod: PaymentMethod): Call<Void> {
        return if (paymentMethod.isCard()) {
            val request = UpdateCardRequest(
                expirationMonth = paymentMethod.expMonth.toString(),
                expirationYear = paymentMethod.expYear.toString(),
            )
            updateCard(request, paymentMethod.paymentId.toString())
        } else {
            val request = UpdateBankRequest(
                accountNumber = paymentMethod.cardNumber,
                routingNumber = paymentMethod.routingNumber,
            )
            updateBank(request, paymentMethod.paymentId.toString())
        }
    }

    /**
     * Unlike the other payment calls, this one returns a StatusMessageResponse body instead of
     * Void.
     */
    fun removePaymentMethod(paymentMethod: PaymentMethod): Call<StatusMessageResponse> {
        return GivingCallWrapper { tokens ->
            api.removePaymentMethod(appId, tokens, paymentMethod.paymentId.toString())
        }
    }

}
