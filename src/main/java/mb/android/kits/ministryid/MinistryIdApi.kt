package mb.android.kits.ministryid

import androidx.core.content.ContextCompat
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import mb.android.kits.ministryid.network.MinistryIdService
import mb.android.kits.ministryid.network.request.AddPersonRequest
import mb.android.kits.ministryid.network.request.CreateAdminNoteRequest
import mb.android.kits.ministryid.network.request.LoginWithOTCRequest
import mb.android.kits.ministryid.network.request.SendOTCRequest

/**
 * The MinistryID API as the kit uses it: adds the app's API key and the JSON encoding of request
 * objects. The calls are returned unsent.
 */
object MinistryIdApi : MinistryIdApiInjections() {

    /**
     * The key the app presents to the CRM for calls made before sign-in (the real key was not in
     * the sources).
     */
    private const val SCCRM_API_KEY_VALUE = "genesisapp-android"

    /**
     * Setting that points the host at another server (tests, the start command).
     */
    private const val SERVER_URL_PROPERTY = "genesisapp.server.url"

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private var api: MinistryIdService = create(retrofit.baseUrl().toString())

    private fun json(value: Any): String = moshi.adapter(value.javaClass).toJson(value)

    /**
     * Sends the following calls to the church's CRM host, https://{domain}/ (or the server setting).
     */
    fun initRetrofitDomain(domain: String) {
        api = create(System.getProperty(SERVER_URL_PROPERTY) ?: "https://$domain/")
    }

    /**
     * Answers are handed over on the main thread (the callers set LiveData values), as Retrofit
     * does by itself on a device.
     */
    private fun create(baseUrl: String): MinistryIdService = retrofit.newBuilder().baseUrl(baseUrl)
        .callbackExecutor(ContextCompat.getMainExecutor(MinistryIdApplication.application))
        .build().create(MinistryIdService::class.java)

    fun loginWithAuth0Token(token: String) = api.loginWithAuth0Token(token)

    fun linkAuth0User(sessionId: String, token: String) = api.linkAuth0User(sessionId, token)

    fun loginWithCredentials(email: String, password: String) =
        api.loginWithCredentials(SCCRM_API_KEY_VALUE, email, password)

    fun loginWithOTC(request: LoginWithOTCRequest) = api.loginWithOTC(json(request))

    fun sendOTC(request: SendOTCRequest) = api.sendOTC(json(request))

    fun passwordReset(email: String) = api.passwordReset(SCCRM_API_KEY_VALUE, email)

    fun getUserContactInfo(email: String, cellPhoneNumber: String) =
        api.getUserContactInfo(SCCRM_API_KEY_VALUE, email, cellPhoneNumber)

    fun getOrganization() = api.getOrganization()

    fun addPerson(request: AddPersonRequest) = with(request) {
        api.addPerson(fname, lname, gender, cell, mail, address, city, state, zipcode, dateBirth)
    }

    fun createAdminNote(request: CreateAdminNoteRequest) = api.createAdminNote(SCCRM_API_KEY_VALUE, json(request))
}
