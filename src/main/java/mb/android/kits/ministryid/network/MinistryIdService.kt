/*
 * Declares the endpoints the kit calls through Retrofit. Each method returns a Call that does
 * nothing until it is enqueued or executed. Paths are relative, so they resolve against the base
 * URL of the Retrofit instance the component provides. Requests authenticate in one of two ways:
 * an X-SessionId header when linking, or the SCCRM-APIKEY header on CRM calls.
 */
package mb.android.kits.ministryid.network

import mb.android.kits.ministryid.entities.AddPersonResult
import mb.android.kits.ministryid.entities.MatchedFoundUser
import mb.android.kits.ministryid.entities.Organization
import mb.android.kits.ministryid.network.response.BooleanBaseResponse
import mb.android.kits.ministryid.network.response.DataResponse
import mb.android.kits.ministryid.network.response.LoginWithAuth0TokenResponse
import mb.android.kits.sccrm.signin.net.response.LoginDataResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The MinistryID calls of the church's CRM host: the Auth0 link and login, and the CRM sign-in and
 * sign-up calls the linking screens make.
 */
interface MinistryIdService {
    companion object {
        /**
         * Kept as constants because annotation arguments must be compile-time constants.
         */
        const val SESSION_ID = "X-SessionId"
        const val SCCRM_API_KEY = "SCCRM-APIKEY"
    }

    @FormUrlEncoded
    @POST("api/v2/user/login_with_auth0_token")
    fun loginWithAuth0Token(@Field("auth0Token") auth0Token: String): Call<LoginWithAuth0TokenResponse>

    @FormUrlEncoded
    @POST("api/v2/user/link_auth0_user")
    fun linkAuth0User(@Header(SESSION_ID) sessionId: String,
                      @Field("auth0Token") auth0Token: String): Call<BooleanBaseResponse>

    /**
     * The return_perms query is fixed in the path and is sent along with the form. The email
     * parameter fills the form's username field.
     */
    @FormUrlEncoded
    @POST("api/user/login?return_perms=true")
    fun loginWithCredentials(@Header(SCCRM_API_KEY) sccrmApiKey: String, @Field("username") email: String,
                             @Field("password") password: String): Call<LoginDataResponse>

    /**
     * Both one-time-code calls send a single form field holding a JSON string, so the request must
     * be serialized before the call.
     */
    @FormUrlEncoded
    @POST("api/v2/user/login_with_otc?return_perms=true")
    fun loginWithOTC(@Field("json") json: String): Call<LoginDataResponse>

    @FormUrlEncoded
    @POST("api/v2/user/send_otc")
    fun sendOTC(@Field("json") json: String): Call<DataResponse<String>>

    @FormUrlEncoded
    @POST("api/user/password")
    fun passwordReset(@Header(SCCRM_API_KEY) sccrmApiKey: String,
                      @Field("username") email: String): Call<DataResponse<String>>

    /**
     * A GET carries no form body, so email and cell number go as URL-encoded query parameters. An
     * empty string still sends the parameter, with no value.
     */
    @GET("api/v2/user/find_user_by_contact_method")
    fun getUserContactInfo(@Header(SCCRM_API_KEY) sccrmApiKey: String, @Query("mail") email: String,
                           @Query("phoneCell") cellPhoneNumber: String): Call<DataResponse<MatchedFoundUser>>

    /**
     * Sends neither header nor session. Organization defaults selfRegistration.enabled to false.
     */
    @GET("api/organization")
    fun getOrganization(): Call<DataResponse<Organization>>

    /**
     * Self sign-up (no session): the answer carries the new person's session. A null male is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("api/people")
    fun addPerson(@Field("fname") fname: String, @Field("lname") lname: String, @Field("male") male: Int?,
                  @Field("phoneCell") phoneCell: String, @Field("mail") mail: String,
                  @Field("address") address: String, @Field("city") city: String, @Field("state") state: String,
                  @Field("zipcode") zipcode: String,
                  @Field("dateBirth") dateBirth: String): Call<DataResponse<AddPersonResult>>

    /**
     * Answers with only a success flag rather than a DataResponse. The note itself is a JSON
     * string in one form field.
     */
    @FormUrlEncoded
    @POST("api/v2/admin/create_admin_note")
    fun createAdminNote(@Header(SCCRM_API_KEY) sccrmApiKey: String,
                        @Field("json") json: String): Call<SuccessOrFailureOnlyResponse>
}
