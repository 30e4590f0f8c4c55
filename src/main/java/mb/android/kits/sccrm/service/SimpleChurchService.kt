/*
 * Wraps the Retrofit API interface in one object that holds the per-church host, the signed-in
 * user's id and a Moshi for request bodies. reloadSubdomain rebuilds the API against the church's
 * host and reloadUserInfo reloads the user id; both run on first use of the object and must be
 * called again when the church or the stored session changes elsewhere, because calls read the
 * cached api and userId. Most methods only pick a credential, serialize the request and return the
 * unsent Call; the Unity login and the bitmap load enqueue their calls here, and the PDF download
 * executes its call.
 */
package mb.android.kits.sccrm.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.AttendanceSessionApiResponse
import com.norrevex.genesisapp.attendance.model.AttendanceSessionCountRequest
import com.norrevex.genesisapp.attendance.model.AttendanceSessionCountResponse
import com.norrevex.genesisapp.attendance.model.AttendanceSessionIndividualsRequest
import com.norrevex.genesisapp.attendance.model.AttendanceSessionIndividualsResponse
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.massContact.MassContactSendRequest
import com.norrevex.genesisapp.massContact.MassContactSendVoiceRequest
import com.norrevex.genesisapp.unity.UnityLoginResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.net.request.CheckinPeopleRequest
import mb.android.kits.sccrm.checkin.net.request.StoreSelfCheckinRequest
import mb.android.kits.sccrm.directory.entities.ProfileVisibility
import mb.android.kits.sccrm.directory.net.request.AddPersonRequest
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.directory.net.request.EditPersonRequest
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.User
import mb.android.kits.sccrm.signin.net.request.CreateAdminNoteRequest
import mb.android.kits.sccrm.signin.net.request.LoginWithOTCRequest
import mb.android.kits.sccrm.signin.net.request.SendOTCRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The CRM API as the app uses it: each call adds the session (X-SessionId) or the app's API key,
 * the signed-in user's id and the JSON encoding of request objects. The calls go to the church's
 * host (reloadSubdomain) and are returned unsent.
 */
object SimpleChurchService : SimpleChurchServiceInjections() {

    /**
     * The key the app presents to the CRM for calls made before sign-in (the real key was not in
     * the sources).
     */
    private const val SCCRM_API_KEY_VALUE = "genesisapp-android"

    /**
     * Setting that points the CRM host at another server (tests, the start command).
     */
    private const val SERVER_URL_PROPERTY = "genesisapp.server.url"

    /**
     * Built here with reflection-based Kotlin adapters and used for request bodies and the sync
     * parameter; responses are read by the converter of the base Retrofit.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Set by reloadSubdomain from init, so it is ready before any call, and replaced whole when
     * the church changes.
     */
    private lateinit var api: SimpleChurchApi

    /**
     * The signed-in user's id, as stored by the last sign-in (reloadUserInfo).
     */
    private var userId = 0

    /**
     * Runs after the property initializers above it, so userId must stay declared above this
     * block, or its = 0 would run after reloadUserInfo and reset it.
     */
    init {
        reloadSubdomain()
        reloadUserInfo()
    }

    /**
     * Read afresh on every call, so a new session takes effect without rebuilding api.
     */
    private val token: String get() = SessionUser.sessionId() ?: ""

    /**
     * Uses the runtime class of value, so a subclass is encoded with its own fields; a type Moshi
     * cannot adapt throws here, before any call is made.
     */
    private fun json(value: Any): String = moshi.adapter(value.javaClass).toJson(value)

    /**
     * The church's host: https://{domain}/ of the selected church, or the server setting.
     */
    private fun hostUrl(): String =
        System.getProperty(SERVER_URL_PROPERTY) ?: SccrmOrg.domain()?.let { "https://$it/" } ?: retrofit.baseUrl().toString()

    /**
     * Sends the following calls to the selected church's host.
     */
    fun reloadSubdomain() {
        // Answers are handed over on the main thread (the callers set LiveData values), as Retrofit
        // does by itself on a device.
        api = retrofit.newBuilder().baseUrl(hostUrl())
            .callbackExecutor(ContextCompat.getMainExecutor(SimpleChurchApplication.context))
            .build().create(SimpleChurchApi::class.java)
    }

    /**
     * Takes the signed-in user's id from the stored session.
     */
    fun reloadUserInfo() {
        // Loads the stored settings each time; getPerson, getGifts, checkInFamily and the
        // fallbacks of the two edit calls read the id it sets.
        userId = SccrmSettings.load(SimpleChurchApplication.context).currentUserUID
    }

    // sign-in

    fun login(email: String, password: String) = api.sendLogin(SCCRM_API_KEY_VALUE, email, password)

    /**
     * The sign-in helpers send the app key rather than a session.
     */
    fun passwordReset(email: String) = api.passwordReset(SCCRM_API_KEY_VALUE, email)

    fun getUserContactInfo(email: String, cellPhoneNumber: String) =
        api.getUserByContactInfo(SCCRM_API_KEY_VALUE, email, cellPhoneNumber)

    /**
     * sendOTC and loginWithOTC carry neither key nor session, only the JSON request.
     */
    fun sendOTC(request: SendOTCRequest) = api.sendOTC(json(request))

    fun loginWithOTC(request: LoginWithOTCRequest) = api.loginWithOTC(json(request))

    /**
     * Sent with the app key, not a session, like the other sign-in calls.
     */
    fun createAdminNote(request: CreateAdminNoteRequest) = api.createAdminNote(SCCRM_API_KEY_VALUE, json(request))

    /**
     * The calls from here on send the session token.
     */
    fun getOrganization() = api.getOrganization(token)

    fun getMetaData() = api.getMetaData(token)

    fun getInteractionTypes() = api.getInteractionTypes(token)

    fun campuses() = api.campuses(token)

    /**
     * Exchanges the Unity web session for a CRM session and stores it as the signed-in session
     * before the callback hears of it.
     */
    fun tokenForUnityEnqueue(unityLoginResponse: UnityLoginResponse, callback: Callback<SccrmLoginForUnityResponse>) {
        // The Unity session token goes in a request object whose JSON field name is sessionToken.
        api.loginWithUnity(SccrmLoginForUnityRequest(unityLoginResponse.session?.token ?: ""))
            .enqueue(object : Callback<SccrmLoginForUnityResponse> {
                override fun onResponse(call: Call<SccrmLoginForUnityResponse>, response: Response<SccrmLoginForUnityResponse>) {
                    // The session is stored only for a 2xx reply whose data carries a non-empty
                    // session_id; other replies change nothing.
                    response.body()?.data?.takeIf { response.isSuccessful && it.session_id.isNotEmpty() }?.let {
                        SccrmSettings.load(SimpleChurchApplication.context)
                            .updateSession(User(it.fname, it.lname, true, it.org_name, it.session_id, it.uid, it.isAdmin))
                        // Reloads userId before the callback runs, so calls made from the callback
                        // already use the new user.
                        reloadUserInfo()
                    }
                    // Called for every reply, stored or not, so the callback must check success
                    // itself.
                    callback.onResponse(call, response)
                }

                // Transport failures store nothing and reach the callback unchanged.
                override fun onFailure(call: Call<SccrmLoginForUnityResponse>, t: Throwable) {
                    callback.onFailure(call, t)
                }
            })
    }

    // people

    fun getPerson() = api.getPerson(token, userId.toString())

    /**
     * Same endpoint as getPerson, but for any uid instead of the signed-in user.
     */
    fun getPersonByUid(uid: Long) = api.getPerson(token, uid.toString())

    fun getProfilePerson(uid: Long) = api.getProfilePerson(token, uid.toString())

    /**
     * Uses the signed-in user's id, never another person's.
     */
    fun getGifts() = api.getGifts(token, userId.toString())

    /**
     * The two nulls after each country sit where editPerson passes the address start and end
     * dates, so new people get none. A fid of 0 or less goes as null: 0 becomes null while 12
     * stays 12.
     */
    fun addPerson(request: AddPersonRequest) = with(request) {
        // Sent without a session when nobody is signed in (self sign-up).
        api.addPerson(SessionUser.sessionId(), fname, lname, formalFullName, preferredName, male, phoneCell, phoneHome,
            phoneWork, mail, secondaryEmail, address, city, state, zipcode, country, null, null, addressLabel,
            address2, city2, state2, zipcode2, country2, null, null, address2Label, campusId, dateBirth, dateBaptism,
            dateDeath, envNum, note, checkinNote, fid.takeIf { it > 0 }, dynamicFields)
    }

    /**
     * Same fields as addPerson, but on the people endpoint and always with the session token.
     */
    fun addProfilePersonDetails(request: AddPersonRequest) = with(request) {
        api.addPeoplePerson(token, fname, lname, formalFullName, preferredName, male, phoneCell, phoneHome, phoneWork,
            mail, secondaryEmail, address, city, state, zipcode, country, null, null, addressLabel, address2, city2,
            state2, zipcode2, country2, null, null, address2Label, campusId, dateBirth, dateBaptism, dateDeath, envNum,
            note, checkinNote, fid.takeIf { it > 0 }, dynamicFields)
    }

    /**
     * The request's userId wins, and a null falls back to the signed-in user, so a null edits
     * oneself. Custom fields go as ten date and twelve text arguments, unlike editProfilePerson.
     */
    fun editPerson(request: EditPersonRequest) = with(request) {
        api.editPerson(token, (userId ?: this@SimpleChurchService.userId.toLong()).toString(), fname, lname, formalFullName,
            preferredName, male, phoneCell, phoneHome, phoneWork, mail, secondaryMail, address, city, state, zipcode,
            country, addressStartDate, addressEndDate, addressLabel, address2, city2, state2, zipcode2, country2,
            address2StartDate, address2EndDate, address2Label, campusId, dateBirth, dateBaptism, dateDied, envNum,
            date1, date2, date3, date4, date5, date6, date7, date8, date9, date10,
            text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12)
    }

    fun editProfilePerson(request: EditPersonRequest) = with(request) {
        // A copy, so the request's dynamicFields map stays unchanged.
        val fields = HashMap(dynamicFields)
        // Index i is zero-based, so the first slot becomes key date1; null slots are skipped and
        // leave a same-named dynamic field as it was, while non-null ones overwrite it.
        listOf(date1, date2, date3, date4, date5, date6, date7, date8, date9, date10).forEachIndexed { i, value ->
            value?.let { fields["date${i + 1}"] = it }
        }
        // The same for text: if only text2 is set, the map gains just the key text2.
        listOf(text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12).forEachIndexed { i, value ->
            value?.let { fields["text${i + 1}"] = it }
        }
        // Sends the merged map in place of the separate date and text arguments that editPerson
        // uses.
        api.editProfilePerson(token, (userId ?: this@SimpleChurchService.userId.toLong()).toString(), fname, lname,
            formalFullName, preferredName, male, phoneCell, phoneHome, phoneWork, mail, secondaryMail, address, city,
            state, zipcode, country, addressStartDate, addressEndDate, addressLabel, address2, city2, state2, zipcode2,
            country2, address2StartDate, address2EndDate, address2Label, campusId, dateBirth, dateBaptism, dateDied,
            envNum, fields)
    }

    /**
     * request.user's uid goes in the path and the whole request as the body.
     */
    fun createFamily(request: CreateFamilyRequest) = api.createFamily(token, request.user.uid.toString(), request)

    /**
     * uid is passed as a number here, while getPerson passes its id as text.
     */
    fun updateNote(uid: Long, note: String) = api.updateNote(token, uid, note)

    fun updateCheckinNote(uid: Long, note: String) = api.updateCheckinNote(token, uid, note)

    /**
     * Visibility is sent as one JSON text, not as separate fields.
     */
    fun updatePersonVisibility(uid: Int, visibility: ProfileVisibility) =
        api.updateVisibilitySettings(token, uid, json(visibility))

    fun saveProfilePicture(body: MultipartBody, uid: String) = api.saveProfilePicture(token, uid, body)

    /**
     * The API takes lists of people and groups; these helpers wrap one of each, so each call
     * touches one membership.
     */
    fun removeFromGroup(uid: Long, groupId: Long) = api.removePeopleFromGroups(token, listOf(uid), listOf(groupId))

    fun setGroupActivation(uid: Long, groupId: Long, active: Boolean) =
        api.setGroupActivation(token, listOf(uid), listOf(groupId), active)

    fun updateJoinDate(uid: Long, groupId: Long, joinDate: String) =
        api.updateJoinDate(token, listOf(uid), listOf(groupId), joinDate)

    /**
     * permissionFilter goes as its apiValue and size is widened to Long; offset and size page
     * through the results.
     */
    fun getPeopleFiltered(permissionFilter: SimpleChurchApi.PermissionFilter, searchQuery: String?,
                          interactionTypeId: Long?, offset: Long, size: Int) =
        api.getPeopleFiltered(token, permissionFilter.apiValue, searchQuery, interactionTypeId, offset, size.toLong())

    /**
     * Downloads the person's profile as a PDF into the app's cache folder.
     */
    suspend fun printProfileData(uid: Long, filename: String): File = withContext(Dispatchers.IO) {
        // execute blocks, which is why the body runs on Dispatchers.IO.
        val response = api.getProfilePdf(uid, token = token).execute()
        val body = response.body()
        // A non-2xx status or a missing body throws IOException with the status code, and no file
        // is written.
        if (!response.isSuccessful || body == null) throw IOException("Profile PDF not available (${response.code()})")
        // A file of the same name in the cache folder is overwritten; both streams are closed even
        // when copying fails.
        File(SimpleChurchApplication.context.cacheDir, filename).also { file ->
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }

    // profile pictures

    private fun pictureUrl(file: String) = "${hostUrl()}upload/${SccrmOrg.subdomain()}/profilePictures/$file"

    /**
     * The thumbnail URL has no timestamp, so a cached copy may keep showing an older picture;
     * profileImageThumbFullUrl adds one.
     */
    fun profileImageUrl(uid: Int) = pictureUrl("${uid}_thumb.jpg")

    /**
     * The full-size picture; the timestamp makes a new URL when the picture may have changed.
     */
    fun profileImageFullUrl(uid: Int, timestamp: Long) = pictureUrl("$uid.jpg?t=$timestamp")

    /**
     * With uid 7 and timestamp 5 the file part is 7_thumb.jpg?t=5; a null timestamp leaves the
     * query out.
     */
    fun profileImageThumbFullUrl(uid: Int, timestamp: Long?) =
        pictureUrl("${uid}_thumb.jpg" + (timestamp?.let { "?t=$it" } ?: ""))

    /**
     * Loads the person's picture; the callback gets null when there is none.
     */
    fun getProfileBitmap(uid: Int, timestamp: Long, callback: (Bitmap?) -> Unit) {
        // The timestamp query is part of the URL, so each new timestamp is a different URL and is
        // fetched afresh rather than reused from an HTTP cache.
        api.getProfileBitmap(token, profileImageFullUrl(uid, timestamp)).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Null on a non-2xx status, a missing body, or bytes BitmapFactory cannot decode;
                // the stream is closed after decoding.
                callback(response.body()?.takeIf { response.isSuccessful }?.byteStream()?.use { BitmapFactory.decodeStream(it) })
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A network failure also gives null, so callers cannot tell it from a missing
                // picture.
                callback(null)
            }
        })
    }

    // people and groups sync

    fun muxPeopleGroups(lastSyncTime: Long) =
        api.muxPeopleGroups(token, moshi.adapter(Map::class.java).toJson(mapOf("lastSyncTime" to lastSyncTime)))

    fun joinPeopleGroups(body: MultipartBody, timestamp: Long) = api.joinPeopleGroups(token, body, timestamp)

    fun inTheseButNotThoseGroups(body: MultipartBody) = api.inTheseButNotThoseGroups(token, body)

    fun getGroupsToJoin() = api.getGroupsToJoin(token)

    fun personActionAddPerson(body: MultipartBody): Call<ResponseBody> = api.personActionAddPerson(token, body)

    // check-in

    fun stations() = api.getStations(token)

    fun allGroups() = api.getAllGroups(token)

    fun groupsForCheckinPerson(uid: String) = api.getGroupsForCheckinPerson(token, uid)

    fun smartGroupsForPersonCheckin(stationId: String, uid: String) = api.getSmartGroupsForPersonCheckin(token, stationId, uid)

    /**
     * Sent with neither session nor app key.
     */
    fun checkInActive() = api.getCheckInActive()

    fun checkedInFamily() = api.getCheckedInFamily(token)

    /**
     * Uses the signed-in user's id, like getPerson.
     */
    fun checkInFamily() = api.getCheckinFamily(token, userId.toString())

    fun checkinPeople(request: CheckinPeopleRequest) = api.checkinPeople(token, json(request))

    /**
     * Both the app key and the session go along; storeSelfCheckinPut sends the same JSON through
     * its own endpoint.
     */
    fun storeSelfCheckin(request: StoreSelfCheckinRequest) = api.storeSelfCheckin(SCCRM_API_KEY_VALUE, token, json(request))

    fun storeSelfCheckinPut(request: StoreSelfCheckinRequest) = api.storeSelfCheckinPut(SCCRM_API_KEY_VALUE, token, json(request))

    // interactions

    fun getInteraction(id: Long) = api.getInteraction(token, id)

    /**
     * uid picks the assignee, and completed also selects the sort order.
     */
    fun getUserInteractions(uid: Long, completed: Boolean, start: Long, size: Int) =
        api.getInteractions(token, completed, uid, start, size.toLong(), sortOrder(completed))

    /**
     * Interactions of every assignee. The API takes a single assignee id, so excludeUid cannot be
     * sent; callers pass null.
     */
    fun getOthersInteractions(excludeUid: Long?, completed: Boolean, start: Long, size: Int) =
        api.getInteractions(token, completed, null, start, size.toLong(), sortOrder(completed))

    /**
     * Completed interactions newest first; open ones by their due date.
     */
    private fun sortOrder(completed: Boolean) = if (completed) "-dateCompleted" else "dateCompleteBy"

    fun updateInteraction(id: Long, summary: String, completed: Boolean, dateCompleted: String) =
        api.updateInteraction(token, id, summary, completed, dateCompleted)

    /**
     * completed and notifyOnComplete go as booleans, and a null due date goes as empty text.
     */
    fun addInteraction(typeId: Long, targetUserId: Long, assignedUserId: Long, instructions: String, summary: String,
                       completed: Boolean, notifyOnComplete: Boolean, completeByDate: String?, completedDate: String) =
        api.addInteraction(token, typeId, targetUserId, assignedUserId, instructions, summary, completed,
            notifyOnComplete, completeByDate ?: "", completedDate)

    /**
     * Unlike addInteraction, the flags are sent as 1 or 0, and the id of the interaction being
     * edited goes first.
     */
    fun editInteraction(interactionId: Long, typeId: Long, userId: Long, assignedId: Long, instructions: String,
                        summary: String, completed: Boolean, notifyOnComplete: Boolean, completeByDate: String?,
                        completedDate: String) =
        api.editInteraction(token, interactionId, typeId, userId, assignedId, instructions, summary,
            if (completed) 1 else 0, if (notifyOnComplete) 1 else 0, completeByDate ?: "", completedDate)

    // mass contact

    fun sendMassContact(request: MassContactSendRequest): Call<BaseResponseIgnoreData> =
        api.sendMassContact(token, request.requestType.type, request.groupId, request.subject.ifEmpty { null },
            request.body, request.logInteractionId)

    /**
     * The file is opened only when the request body is written, so a missing file fails the call
     * rather than this method.
     */
    fun sendMassContactVoice(request: MassContactSendVoiceRequest): Call<BaseResponseIgnoreData> {
        val file = File(request.voiceFilePath)
        // The part is named voicefile and carries no media type.
        val part = MultipartBody.Part.createFormData("voicefile", file.name, file.asRequestBody())
        return api.sendMassContactVoice(token, request.requestType.type, request.groupId, part, request.voicePhonePreference)
    }

    // attendance

    /**
     * The session's date as the API's path key (yyyy-MM-dd in the device's time zone).
     */
    private fun dateKey(date: Instant) = date.toLocalDateTime(TimeZone.currentSystemDefault()).date.toString()

    /**
     * dateKey uses the device's zone, so the same instant can address a different day's session on
     * a device in another zone.
     */
    fun getAttendanceSession(groupId: Int, date: Instant): Call<AttendanceSessionApiResponse> =
        api.getAttendanceSession(token, groupId, dateKey(date))

    /**
     * The count is wrapped in AttendanceSessionCountRequest and sent as JSON.
     */
    fun saveAttendanceSessionCount(groupId: Int, date: Instant, count: Int): Call<AttendanceSessionCountResponse> =
        api.saveAttendanceSessionCount(token, groupId, dateKey(date), json(AttendanceSessionCountRequest(count)))

    fun saveAttendanceSessionIndividuals(groupId: Int, date: Instant, session: AttendanceSession): Call<AttendanceSessionIndividualsResponse> {
        // A null attendanceWithIndividuals, or null members or visitors, becomes an empty list.
        val individuals = session.attendanceWithIndividuals
        val request = AttendanceSessionIndividualsRequest(
            people = individuals?.members?.map {
                // A missing status is sent as the apiValue of AttendanceStatus.None.
                AttendanceSessionIndividualsRequest.AttendancePersonRecord(it.userId, (it.status ?: AttendanceStatus.None).apiValue,
                    it.hasPicture, it.name, it.reason)
            } ?: emptyList(),
            visitors = individuals?.visitors?.map {
                AttendanceSessionIndividualsRequest.AttendanceVisitorRecord(it.userId, (it.status ?: AttendanceStatus.None).apiValue,
                    it.type, it.fname, it.lname, it.name, it.hasPicture)
            } ?: emptyList()
        )
        return api.saveAttendanceSessionIndividuals(token, groupId, dateKey(date), json(request))
    }
}
