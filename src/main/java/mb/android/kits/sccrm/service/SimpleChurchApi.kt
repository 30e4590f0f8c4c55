/*
 * Declares the Retrofit description of the church-management HTTP API the app calls. Each method
 * maps to one endpoint and returns a Retrofit Call whose body is parsed into the named response
 * type. Nothing is sent until a caller runs execute or enqueue on that Call, and each Call can run
 * only once. Most methods authenticate with a session token in the X-SessionId header; login,
 * password reset and some check-in and lookup calls send an API key in the SCCRM-APIKEY header
 * instead of, or as well as, the token. Many write calls post one form field named json holding a
 * payload the caller has already serialized.
 */
package mb.android.kits.sccrm.service

import com.norrevex.genesisapp.attendance.model.AttendanceSessionApiResponse
import com.norrevex.genesisapp.attendance.model.AttendanceSessionCountResponse
import com.norrevex.genesisapp.attendance.model.AttendanceSessionIndividualsResponse

import java.util.HashMap

import mb.android.kits.sccrm.checkin.net.response.CampusesResponse
import mb.android.kits.sccrm.checkin.net.response.CheckInActiveResponse
import mb.android.kits.sccrm.checkin.net.response.CheckedInFamilyResponse
import mb.android.kits.sccrm.checkin.net.response.CheckinFamilyResponse
import mb.android.kits.sccrm.checkin.net.response.GroupsForPersonResponse
import mb.android.kits.sccrm.checkin.net.response.MetaDataResponse
import mb.android.kits.sccrm.checkin.net.response.PeopleForGroupResponse
import mb.android.kits.sccrm.checkin.net.response.SmartGroupsForPersonResponse
import mb.android.kits.sccrm.checkin.net.response.StationsResponse
import mb.android.kits.sccrm.directory.net.request.CreateFamilyRequest
import mb.android.kits.sccrm.directory.net.response.AddPersonResponse
import mb.android.kits.sccrm.directory.net.response.GetPersonResponse
import mb.android.kits.sccrm.directory.net.response.GetProfilePersonResponse
import mb.android.kits.sccrm.directory.net.response.InTheseNotThoseResponse
import mb.android.kits.sccrm.directory.net.response.PeopleFilteredResponse
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.giving.net.response.GivingResponse
import mb.android.kits.sccrm.interactions.InteractionResponse
import mb.android.kits.sccrm.interactions.InteractionTypesResponse
import mb.android.kits.sccrm.interactions.InteractionsResponse
import mb.android.kits.sccrm.network.BaseResponse
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.network.CoercedAutocheckinResponse
import mb.android.kits.sccrm.network.SimpleSuccessBaseResponse
import mb.android.kits.sccrm.network.SuccessOrFailureOnlyResponse
import mb.android.kits.sccrm.signin.net.response.CreateFamilyResponse
import mb.android.kits.sccrm.signin.net.response.LoginDataResponse
import mb.android.kits.sccrm.signin.net.response.MatchedFoundUserResponse
import mb.android.kits.sccrm.signin.net.response.OrganizationResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from these annotations. Relative paths resolve
 * against the base URL given to the Retrofit builder. Paths that start with a slash resolve from
 * the host root and drop any path segment the base URL has.
 */
interface SimpleChurchApi {
	companion object {
		const val SESSION_ID = "X-SessionId"
		const val SCCRM_API_KEY = "SCCRM-APIKEY"
	}
	
	/**
	 * Pairs each constant with the text the server uses. The constant name differs from that text,
	 * so apiValue is the form to send. Retrofit percent-encodes the spaces when such a string is
	 * sent as a query value, so "view members" goes out as view%20members.
	 */
	enum class PermissionFilter(val apiValue: String) {
		viewMembers("view members"),
		assignInteractions("assign interactions"),
		logInteractions("log interactions")
	}
	
	/**
	 * The leading slash makes this path absolute on the host, unlike most paths here. The request
	 * object is turned into the body by the converter installed on the Retrofit instance. No
	 * session or API-key header is attached.
	 */
	@POST("/api/user/unity_session_login")
	fun loginWithUnity(@Body requestBody: SccrmLoginForUnityRequest): Call<SccrmLoginForUnityResponse>
	
	/**
	 * Sends username and password as form fields along with the API key header. return_perms=true
	 * is fixed in the path, so every login through this method asks for permissions.
	 */
	@FormUrlEncoded
	@POST("api/user/login?return_perms=true")
	fun sendLogin(@Header(SCCRM_API_KEY) sccrmApiKey: String, @Field("username") email: String,
	              @Field("password") password: String): Call<LoginDataResponse>
	
	/**
	 * Sends no API key and no session header. Everything the server needs travels inside the
	 * caller-built json field. return_perms=true is fixed in the path, as with sendLogin.
	 */
	@FormUrlEncoded
	@POST("api/v2/user/login_with_otc?return_perms=true")
	fun loginWithOTC(@Field("json") json: String): Call<LoginDataResponse>
	
	/**
	 * Only the username field and the API key header are sent, with no session token.
	 */
	@FormUrlEncoded
	@POST("api/user/password")
	fun passwordReset(@Header(SCCRM_API_KEY) sccrmApiKey: String, @Field("username") email: String): Call<BaseResponse>
	
	@GET("api/organization")
	fun getOrganization(@Header(SESSION_ID) token: String): Call<OrganizationResponse>
	
	@GET("api/people/{userId}/giving")
	fun getGifts(@Header(SESSION_ID) token: String, @Path("userId") userId: String): Call<GivingResponse>
	
	/**
	 * Retrofit URL-encodes path values, so a userId that contains a slash or a space stays a
	 * single path segment.
	 */
	@GET("api/people/{userId}")
	fun getPerson(@Header(SESSION_ID) token: String, @Path("userId") userId: String): Call<GetPersonResponse>
	
	/**
	 * The body is sent unchanged with the content type of the given RequestBody, so the caller
	 * chooses the image encoding and media type.
	 */
	@POST("api/people/{userId}/profile_picture")
	fun saveProfilePicture(@Header(SESSION_ID) token: String,
	                       @Path("userId") userId: String, @Body body: RequestBody): Call<SimpleSuccessBaseResponse>
	
	@GET
	fun getProfileBitmap(@Header(SESSION_ID) token: String, @Url url: String): Call<ResponseBody>
	
	/**
	 * Unlike the header-based calls, this one carries the session token as the session_id query
	 * parameter. The format default applies only to Kotlin callers that leave it out, giving
	 * ...?format=pdf&session_id=... on the same person path that getPerson reads.
	 */
	@GET("api/people/{personId}")
	fun getProfilePdf(@Path("personId") personId: Long,
	                  @Query("format") format: String = "pdf",
	                  @Query("session_id") token: String): Call<ResponseBody>
	
	@GET("api/childcheckin/all_checkin_groups")
	fun getAllGroups(@Header(SESSION_ID) token: String): Call<GroupsForPersonResponse>
	
	/**
	 * Same response type as getAllGroups; this call narrows the list to the groups for one user id
	 * in the path.
	 */
	@GET("api/childcheckin/groups_for_kid/{userId}")
	fun getGroupsForCheckinPerson(@Header(SESSION_ID) token: String,
	                              @Path("userId") userId: String): Call<GroupsForPersonResponse>
	
	/**
	 * The query string is fixed in the annotation, so every call asks with selfAdd=1 and
	 * selfRequest=1. The reply is parsed straight into the nested Groups type, not into a full mux
	 * response.
	 */
	@GET("api/v2/groups?selfAdd=1&selfRequest=1")
	fun getGroupsToJoin(@Header(SESSION_ID) token: String): Call<PeopleGroupsMuxResponse.Data.Groups>
	
	/**
	 * Posts a caller-built json batch to the mux endpoint. The result has the same type as
	 * joinPeopleGroups.
	 */
	@FormUrlEncoded
	@POST("api/mux")
	fun muxPeopleGroups(@Header(SESSION_ID) token: String,
	                    @Field("json") json: String): Call<PeopleGroupsMuxResponse>
	
	/**
	 * Posts to the same my_kids path that getCheckedInFamily reads with GET. Both parse into
	 * CheckedInFamilyResponse.
	 */
	@FormUrlEncoded
	@POST("api/childcheckin/my_kids")
	fun checkinPeople(@Header(SESSION_ID) token: String,
	                  @Field("json") json: String): Call<CheckedInFamilyResponse>
	
	/**
	 * includeVisitors=true is fixed in the path, so visitors are part of every read through this
	 * method.
	 */
	@GET("api/childcheckin/my_kids?includeVisitors=true")
	fun getCheckedInFamily(@Header(SESSION_ID) token: String): Call<CheckedInFamilyResponse>
	
	@GET("api/childcheckin/kids_in_family/{userId}")
	fun getCheckinFamily(@Header(SESSION_ID) token: String,
	                     @Path("userId") userId: String): Call<CheckinFamilyResponse>
	
	/**
	 * type defaults to 2 only for Kotlin callers; Java callers must pass a value. The value is
	 * sent as the query text, for example type=2.
	 */
	@GET("api/v2/checkin/stations")
	fun getStations(@Header(SESSION_ID) token: String,
	                @Query("type") type: Int = 2): Call<StationsResponse>
	
	/**
	 * Same path, headers and json field as storeSelfCheckin below; only the HTTP method differs,
	 * PUT here and POST there. Both send the API key and the session token.
	 */
	@FormUrlEncoded
	@PUT("api/v2/checkin/store_self_checkin")
	fun storeSelfCheckinPut(@Header(SCCRM_API_KEY) sccrmApiKey: String,
	                     @Header(SESSION_ID) token: String,
	                     @Field("json") json: String): Call<CoercedAutocheckinResponse>
	
	@FormUrlEncoded
	@POST("api/v2/checkin/store_self_checkin")
	fun storeSelfCheckin(@Header(SCCRM_API_KEY) sccrmApiKey: String,
	                                             @Header(SESSION_ID) token: String,
	                                             @Field("json") json: String): Call<CoercedAutocheckinResponse>

	@POST("api/v2/checkin/suggest/{stationId}/{uid}?includeGroupNames=true")
	fun getSmartGroupsForPersonCheckin(@Header(SESSION_ID) token: String,
	                                   @Path("stationId") stationId: String,
	                                   @Path("uid") uid: String): Call<SmartGroupsForPersonResponse>
	
	@GET("api/user/get_meta_data")
	fun getMetaData(@Header(SESSION_ID) token: String): Call<MetaDataResponse>

	/**
	 * Sends no token and no key. The fixed Cache-Control: no-cache header tells caches on the way,
	 * including an OkHttp cache if one is installed, not to answer from a stored copy.
	 */
	@GET("api/v2/checkin/self_checkin_status")
	@Headers("Cache-Control: no-cache")
	fun getCheckInActive(): Call<CheckInActiveResponse>

	@GET("api/v2/campuses")
	fun campuses(@Header(SESSION_ID) token: String) : Call<CampusesResponse>

	/**
	 * Authenticated only by the API key header. The note content goes in the json field.
	 */
	@FormUrlEncoded
	@POST("api/v2/admin/create_admin_note")
	fun createAdminNote(@Header(SCCRM_API_KEY) sccrmApiKey: String, @Field("json") json: String): Call<SuccessOrFailureOnlyResponse>
	
	/**
	 * Sends no header. The json field carries the whole request.
	 */
	@FormUrlEncoded
	@POST("api/v2/user/send_otc")
	fun sendOTC(@Field("json") json: String): Call<BaseResponse>

	/**
	 * Both contact values are non-null parameters, so both are always sent. An empty string still
	 * produces a parameter such as mail= with no value; it is not left out.
	 */
	@GET("api/v2/user/find_user_by_contact_method")
	fun getUserByContactInfo(@Header(SCCRM_API_KEY) sccrmApiKey: String,
	                         @Query("mail") emailAddress: String,
	                         @Query("phoneCell") cellPhoneNumber : String) : Call<MatchedFoundUserResponse>
	
	/**
	 * userId is a Long here while most person paths take a String. In both cases the path receives
	 * the value as text.
	 */
	@FormUrlEncoded
	@POST("api/v2/checkin/note/{userId}")
	fun updateCheckinNote(@Header(SESSION_ID) token: String,
	                      @Path("userId") userId: Long,
	                      @Field("note") note: String): Call<BaseResponseIgnoreData>
	
	@FormUrlEncoded
	@POST("api/people/{userId}")
	fun editPerson(@Header(SESSION_ID) token: String,
	               @Path("userId") userIdForEdit: String,
	               @Field("fname") firstName: String? = null,
	               @Field("lname") lastName: String? = null,
	               @Field("formalFullName") formalFullName: String? = null,
	               @Field("preferredName") nickName: String? = null,
	               @Field("male") genderId: Int? = null,
	               @Field("phoneCell") cellPhone: String? = null,
	               @Field("phoneHome") homePhone: String? = null,
	               @Field("phoneWork") workPhone: String? = null,
	               @Field("mail") primaryEmailAddress: String? = null,
	               @Field("secondaryEmail") secondaryEmailAddress: String? = null,
	               @Field("address") primaryHomeAddress: String? = null,
	               @Field("city") primaryCity: String? = null,
	               @Field("state") primaryState: String? = null,
	               @Field("zipcode") primaryZipCode: String? = null,
	               @Field("country") primaryCountry: String? = null,
	               @Field("addressStartDate") egLiveStartDate: String? = null,
	               @Field("addressEndDate") egLiveEndDate: String? = null,
	               @Field("addressLabel") addressLabel: String? = null,
	               @Field("address2") secondaryHomeAddress: String? = null,
	               @Field("city2") secondaryCity: String? = null,
	               @Field("state2") secondaryState: String? = null,
	               @Field("zipcode2") secondaryZipCode: String? = null,
	               @Field("country2") secondaryCountry: String? = null,
	               @Field("address2StartDate") secondaryStartDate: String? = null,
	               @Field("address2EndDate") secondaryEndDate: String? = null,
				   @Field("address2Label") secondaryAddressLabel : String? = null,
	               @Field("campusId") campusIdForEdit: Int? = null,
	               @Field("dateBirth") dob: String? = null,
	               @Field("dateBaptism") dobp: String? = null,
	               @Field("dateDied") dateDied: String? = null,
	               @Field("envNum") envelopeNumber: Long? = null,
	                                                        @Field("date1") date1: String? = null,
	                                                        @Field("date2") date2: String? = null,
	                                                        @Field("date3") date3: String? = null,
	                                                        @Field("date4") date4: String? = null,
	                                                        @Field("date5") date5: String? = null,
	                                                        @Field("date6") date6: String? = null,
	                                                        @Field("date7") date7: String? = null,
	                                                        @Field("date8") date8: String? = null,
	                                                        @Field("date9") date9: String? = null,
	                                                        @Field("date10") date10: String? = null,
	                                                        @Field("text1") text1: String? = null,
	                                                        @Field("text2") text2: String? = null,
	                                                        @Field("text3") text3: String? = null,
	                                                        @Field("text4") text4: String? = null,
	                                                        @Field("text5") text5: String? = null,
	                                                        @Field("text6") text6: String? = null,
	                                                        @Field("text7") text7: String? = null,
	                                                        @Field("text8") text8: String? = null,
	                                                        @Field("text9") text9: String? = null,
	                                                        @Field("text10") text10: String? = null,
	                                                        @Field("text11") text11: String? = null,
	                                                        @Field("text12") text12: String? = null): Call<BaseResponseIgnoreData>
	
	/**
	 * A v3 read of the same person path that getPerson reads without a version prefix, parsed into
	 * a different response type.
	 */
	@GET("api/v3/people/{userId}")
	fun getProfilePerson(@Header(SESSION_ID) token: String,
	                     @Path("userId") userId: String): Call<GetProfilePersonResponse>
	
	/**
	 * Follows the same null-omission rule as editPerson but sends PUT to the v3 path. Each entry
	 * in dynamicFields becomes an extra form field next to the fixed ones. If a key equals the
	 * name of a fixed field that is also non-null, the body carries two fields with that name.
	 */
	@FormUrlEncoded
	@PUT("api/v3/people/{userId}")
	fun editProfilePerson(@Header(SESSION_ID) token: String,
	               @Path("userId") profilePersonId: String,
	               @Field("fname") firstName: String? = null,
	               @Field("lname") lastName: String? = null,
	               @Field("formalFullName") formalFullName: String? = null,
	               @Field("preferredName") nickName: String? = null,
	               @Field("male") genderId: Int? = null,
	               @Field("phoneCell") cellPhone: String? = null,
	               @Field("phoneHome") homePhone: String? = null,
	               @Field("phoneWork") workPhone: String? = null,
	               @Field("mail") primaryEmailAddress: String? = null,
	               @Field("secondaryEmail") secondaryEmailAddress: String? = null,
	               @Field("address") primaryHomeAddress: String? = null,
	               @Field("city") primaryCity: String? = null,
	               @Field("state") primaryState: String? = null,
	               @Field("zipcode") primaryZipCode: String? = null,
	               @Field("country") primaryCountry: String? = null,
	               @Field("addressStartDate") egLiveStartDate: String? = null,
	               @Field("addressEndDate") egLiveEndDate: String? = null,
	               @Field("addressLabel") addressLabel: String? = null,
	               @Field("address2") secondaryHomeAddress: String? = null,
	               @Field("city2") secondaryCity: String? = null,
	               @Field("state2") secondaryState: String? = null,
	               @Field("zipcode2") secondaryZipCode: String? = null,
	               @Field("country2") secondaryCountry: String? = null,
	               @Field("address2StartDate") secondaryStartDate: String? = null,
	               @Field("address2EndDate") secondaryEndDate: String? = null,
				   @Field("address2Label") secondaryAddressLabel : String? = null,
	               @Field("campusId") campusIdForEdit: Int? = null,
	               @Field("dateBirth") dob: String? = null,
	               @Field("dateBaptism") dobp: String? = null,
	               @Field("dateDied") dateDied: String? = null,
	               @Field("envNum") envelopeNumber: Long? = null,
	               @FieldMap dynamicFields: HashMap<String, String>? = null): Call<BaseResponseIgnoreData>

	/**
	 * token defaults to null, and Retrofit drops a header whose value is null, so this request can
	 * go out without a session header. As in editPerson, only non-null fields are posted. That
	 * includes note, checkinNote and fid, which this method adds.
	 */
	@FormUrlEncoded
	@POST("api/people")
	fun addPerson(@Header(SESSION_ID) token: String? = null,
	              @Field("fname") firstName: String? = null,
	              @Field("lname") lastName: String? = null,
	              @Field("formalFullName") formalFullName: String? = null,
	              @Field("preferredName") nickName: String? = null,
	              @Field("male") genderId: Int? = null,
	              @Field("phoneCell") cellPhone: String? = null,
	              @Field("phoneHome") homePhone: String? = null,
	              @Field("phoneWork") workPhone: String? = null,
	              @Field("mail") primaryEmailAddress: String? = null,
	              @Field("secondaryEmail") secondaryEmailAddress: String? = null,
	              @Field("address") primaryHomeAddress: String? = null,
	              @Field("city") primaryCity: String? = null,
	              @Field("state") primaryState: String? = null,
	              @Field("zipcode") primaryZipCode: String? = null,
	              @Field("country") primaryCountry: String? = null,
	              @Field("addressStartDate") egLiveStartDate: String? = null,
	              @Field("addressEndDate") egLiveEndDate: String? = null,
				  @Field("addressLabel") addressLabel : String? = null,
	              @Field("address2") secondaryHomeAddress: String? = null,
	              @Field("city2") secondaryCity: String? = null,
	              @Field("state2") secondaryState: String? = null,
	              @Field("zipcode2") secondaryZipCode: String? = null,
	              @Field("country2") secondaryCountry: String? = null,
	              @Field("address2StartDate") secondaryStartDate: String? = null,
	              @Field("address2EndDate") secondaryEndDate: String? = null,
				  @Field("address2Label") secondaryAddressLabel : String? = null,
	              @Field("campusId") campusIdForEdit: Int? = null,
	              @Field("dateBirth") dob: String? = null,
	              @Field("dateBaptism") dobp: String? = null,
	              @Field("dateDied") dateDied: String? = null,
	              @Field("envNum") envelopeNumber: Long? = null,
				  @Field("note") note: String? = null,
				  @Field("checkinNote") checkinNote : String? = null,
				  @Field("fid") fid : Int ? = null,
	              @FieldMap dynamicFields: HashMap<String, String>? = null): Call<AddPersonResponse>

	/**
	 * Same endpoint as addPerson but with required fields, so each one is always posted, empty
	 * strings included. male is the only nullable field and is left out when null. For Kotlin
	 * callers fid defaults to 0, which posts fid=0 unless a family id is given.
	 */
	@FormUrlEncoded
	@POST("api/people")
	fun addPersonWithFamily(@Header(SESSION_ID) token: String,
		@Field("fname") firstName: String,
		@Field("lname") lastName: String,
		@Field("male") male: Int?,
		@Field("dateBirth") dob: String,
		@Field("phoneCell") phoneCell: String,
		@Field("mail") mail: String,
		@Field("address") addressLine1: String,
		@Field("city") city: String,
		@Field("state") state: String,
		@Field("zipcode") zipCode: String,
		@Field("fid") fid : Int = 0,
		@Field("relationship") relType : String) : Call<AddPersonResponse>

	/**
	 * Has the same form fields as addPerson, but the token is required and the request goes to the
	 * v3 people path.
	 */
	@FormUrlEncoded
	@POST("api/v3/people")
	fun addPeoplePerson(@Header(SESSION_ID) token: String,
	                    @Field("fname") firstName: String? = null,
	                    @Field("lname") lastName: String? = null,
	                    @Field("formalFullName") formalFullName: String? = null,
	                    @Field("preferredName") nickName: String? = null,
	                    @Field("male") genderId: Int? = null,
	                    @Field("phoneCell") cellPhone: String? = null,
	                    @Field("phoneHome") homePhone: String? = null,
	                    @Field("phoneWork") workPhone: String? = null,
	                    @Field("mail") primaryEmailAddress: String? = null,
	                    @Field("secondaryEmail") secondaryEmailAddress: String? = null,
	                    @Field("address") primaryHomeAddress: String? = null,
	                    @Field("city") primaryCity: String? = null,
	                    @Field("state") primaryState: String? = null,
	                    @Field("zipcode") primaryZipCode: String? = null,
	                    @Field("country") primaryCountry: String? = null,
	                    @Field("addressStartDate") egLiveStartDate: String? = null,
	                    @Field("addressEndDate") egLiveEndDate: String? = null,
	                    @Field("addressLabel") addressLabel: String? = null,
	                    @Field("address2") secondaryHomeAddress: String? = null,
	                    @Field("city2") secondaryCity: String? = null,
	                    @Field("state2") secondaryState: String? = null,
	                    @Field("zipcode2") secondaryZipCode: String? = null,
	                    @Field("country2") secondaryCountry: String? = null,
	                    @Field("address2StartDate") secondaryStartDate: String? = null,
	                    @Field("address2EndDate") secondaryEndDate: String? = null,
	                    @Field("address2Label") secondaryAddressLabel : String? = null,
	                    @Field("campusId") campusIdForEdit: Int? = null,
	                    @Field("dateBirth") dob: String? = null,
	                    @Field("dateBaptism") dobp: String? = null,
	                    @Field("dateDied") dateDied: String? = null,
	                    @Field("envNum") envelopeNumber: Long? = null,
	                    @Field("note") note: String? = null,
	                    @Field("checkinNote") checkinNote : String? = null,
	                    @Field("fid") fid : Int ? = null,
	                    @FieldMap dynamicFields: HashMap<String, String>? = null): Call<AddPersonResponse>
	
	/**
	 * The leading slash resolves this path from the host root. The converter turns the request
	 * object into the body, so it is not form-encoded. uid fills the path segment for the user the
	 * family is created for.
	 */
	@POST("/api/v2/families/create_family_for_user/{uid}")
	fun createFamily(@Header(SESSION_ID) token: String,
	                 @Path("uid") uid: String,
	                 @Body request: CreateFamilyRequest): Call<CreateFamilyResponse>
	
	/**
	 * Multipart request in which each list element becomes its own part, named uids[] or
	 * targetGids[]. Two user ids and one group id therefore give three parts. The installed
	 * converter decides how each Long is written into its part.
	 */
	@Multipart
	@POST("api/v2/personaction/remove_from_group")
	fun removePeopleFromGroups(@Header(SESSION_ID) token: String,
	                           @Part("uids[]") userIds: List<Long>,
	                           @Part("targetGids[]") targetGids: List<Long>): Call<BaseResponseIgnoreData>
	
	/**
	 * Same shape as removePeopleFromGroups, sent to the add path. personActionAddPerson reaches
	 * that same path with a caller-built body instead.
	 */
	@Multipart
	@POST("api/v2/personaction/add_to_group")
	fun addPeopleToGroups(@Header(SESSION_ID) token: String,
	                      @Part("uids[]") userIds: List<Long>,
	                      @Part("targetGids[]") targetGids: List<Long>): Call<BaseResponseIgnoreData>
	
	/**
	 * A form list field is repeated once per element, so userIds [5, 6] posts uids[]=5&uids[]=6,
	 * with the brackets percent-encoded. active is sent as the text true or false.
	 */
	@FormUrlEncoded
	@PUT("api/v2/personaction/member_group")
	fun setGroupActivation(@Header(SESSION_ID) token: String,
	                       @Field("uids[]") userIds: List<Long>,
	                       @Field("targetGids[]") targetGids: List<Long>,
	                       @Field("active") isActive: Boolean): Call<BaseResponseIgnoreData>
	
	/**
	 * Uses the same member_group PUT as setGroupActivation. The two differ only in whether active
	 * or joinDate is posted, so each call changes just one of them for every listed user and group
	 * pair.
	 */
	@FormUrlEncoded
	@PUT("api/v2/personaction/member_group")
	fun updateJoinDate(@Header(SESSION_ID) token: String,
	                   @Field("uids[]") userIds: List<Long>,
	                   @Field("targetGids[]") targetGids: List<Long>,
	                   @Field("joinDate") newDate: String): Call<BaseResponseIgnoreData>
	
	/**
	 * Posts to the notes sub-path of the person, unlike updateCheckinNote, which posts to the
	 * check-in note path. Both send the text in a field named note.
	 */
	@FormUrlEncoded
	@POST("api/people/{userId}/notes")
	fun updateNote(@Header(SESSION_ID) token: String,
	               @Path("userId") userId: Long,
	               @Field("note") newNote: String): Call<BaseResponseIgnoreData>
	
	/**
	 * Paged search in which offset and limit are always sent, while term and aid are left out of
	 * the URL when null. A first page of 20 with no search term therefore requests
	 * ?perm=view%20members&offset=0&limit=20 when perm is "view members".
	 */
	@GET("api/v3/members")
	fun getPeopleFiltered(@Header(SESSION_ID) token: String,
	                      @Query("perm") permissionFilter: String,
	                      @Query("term") searchQuery: String?,
	                      @Query("aid") interactionTypeId: Long?,
	                      @Query("offset") offset: Long,
	                      @Query("limit") limit: Long,
	): Call<PeopleFilteredResponse>
	
	/**
	 * The caller builds the body and it is sent unchanged; the group ids to include and exclude
	 * are carried inside it.
	 */
	@POST("api/people/in_these_but_not_those_gids")
	fun inTheseButNotThoseGroups(@Header(SESSION_ID) token: String,
	                             @Body body: RequestBody): Call<InTheseNotThoseResponse>
	
	/**
	 * The parameter is named uid, but its value fills the gid segment of the path.
	 */
	@GET("api/groups/{gid}/people")
	fun getPeopleForGroup(@Header(SESSION_ID) token: String,
	                      @Path("gid") uid: String): Call<PeopleForGroupResponse>
	
	
	// Interactions
	@GET("api/v3/interactions")
	fun getInteractions(@Header(SESSION_ID) token: String,
	                    @Query("completed") completed: Boolean,
	                    @Query("assignedUids") userId: Long?,
	                    @Query("offset") offset: Long,
	                    @Query("limit") limit: Long = 50,
	                    @Query("sortBy") sortBy: String
	): Call<InteractionsResponse>
	
	/**
	 * Reads one record by its id in the path under v3.
	 */
	@GET("api/v3/interactions/{interactionId}")
	fun getInteraction(@Header(SESSION_ID) token: String,
	                   @Path("interactionId") interactionId: Long,
	): Call<InteractionResponse>
	
	/**
	 * v2 update that posts only three fields: summary, completed as true or false, and
	 * dateCompleted. dateCompleted is posted even when it is an empty string, in whatever text
	 * form the caller supplies.
	 */
	@PUT("api/v2/interactions/{interactionId}")
	@FormUrlEncoded
	fun updateInteraction(@Header(SESSION_ID) token: String,
	                      @Path("interactionId") interactionId: Long,
	                      @Field("summary") summary: String,
	                      @Field("completed") completed: Boolean,
	                      @Field("dateCompleted") dateCompleted: String): Call<BaseResponseIgnoreData>

	/**
	 * v3 PUT that posts the full record. Here completed and notifyOnComplete are Ints, so they go
	 * out as numbers such as 1 or 0, whereas addInteraction posts the same field names as true or
	 * false.
	 */
	@PUT("api/v3/interactions/{interactionId}")
	@FormUrlEncoded
	fun editInteraction(@Header(SESSION_ID) token: String,
	                    @Path("interactionId") interactionId: Long,
		@Field("aid") type: Long,
		@Field("uid") targetUserId: Long,
		@Field("assignedUid") assignedUserId: Long,
		@Field("instructions") instruction: String,
		@Field("summary") summary: String,
		@Field("completed") completed: Int,
		@Field("notifyOnComplete") notifyOnComplete: Int,
		@Field("dateCompleteBy") dateCompleteBy: String,
		@Field("dateCompleted") dateCompleted: String): Call<BaseResponseIgnoreData>

	/**
	 * Creates a record under the v3 path with the same field names as editInteraction. All nine
	 * fields are non-null, so every one of them is posted on each call.
	 */
	@POST("api/v3/interactions")
	@FormUrlEncoded
	fun addInteraction(@Header(SESSION_ID) token: String,
	                   @Field("aid") type: Long,
	                   @Field("uid") targetUserId: Long,
	                   @Field("assignedUid") assignedUserId: Long,
	                   @Field("instructions") instruction: String,
	                   @Field("summary") summary: String,
	                   @Field("completed") completed: Boolean,
	                   @Field("notifyOnComplete") notifyOnComplete: Boolean,
	                   @Field("dateCompleteBy") dateCompleteBy: String,
	                   @Field("dateCompleted") dateCompleted: String): Call<BaseResponseIgnoreData>
	

	@GET("api/interactions/types")
	fun getInteractionTypes(@Header(SESSION_ID) token: String): Call<InteractionTypesResponse>

	/**
	 * The leading slash resolves this path from the host root. The timestamp goes into the path as
	 * its decimal text, and the caller-built body is sent unchanged. The reply is parsed into the
	 * same type as muxPeopleGroups.
	 */
	@POST("/api/people/gid_uid_table/{timestamp}")
	fun joinPeopleGroups(@Header(SESSION_ID) token: String,
	                   @Body body: RequestBody,
	                   @Path("timestamp") timestamp: Long): Call<PeopleGroupsMuxResponse>
	
	
	/**
	 * Unlike addPeopleToGroups on the same path, this request is not multipart: the whole body is
	 * caller-built. The reply is left raw for the caller to read and close.
	 */
	@POST("api/v2/personaction/add_to_group")
	fun personActionAddPerson(@Header(SESSION_ID) token: String,
		@Body body: RequestBody) : Call<ResponseBody>

	@Multipart
	@POST("api/masscontact/send")
	fun sendMassContactVoice(@Header(SESSION_ID) token: String,
	                   @Part("type") type: String,
	                   @Part("gid") targetGroup: String,
	                   @Part voicefile: MultipartBody.Part,
	                   @Part("voicePhonePreference") voicePhonePreference : String
	) : Call<BaseResponseIgnoreData>

	/**
	 * Form-encoded variant of the same send path. emailSubject is nullable and is left out when
	 * null, while the body text and the log id are always posted.
	 */
	@FormUrlEncoded
	@POST("api/masscontact/send")
	fun sendMassContact(@Header(SESSION_ID) token: String,
	                    @Field("type") type: String,
	                    @Field("gid") targetGroup: String,
	                    @Field("subject") emailSubject: String?,
	                    @Field("body") textBody: String,
	                    @Field("logInteractionId") logId: String) : Call<BaseResponseIgnoreData>

	/**
	 * Posts to the same path with the same json field as saveAttendanceSessionIndividuals. Only
	 * the declared response type differs, so choosing between the two methods decides how the
	 * reply is parsed.
	 */
	@FormUrlEncoded
	@POST("api/attendance/sessionNew/{groupId}/{date}")
	fun saveAttendanceSessionCount(@Header(SESSION_ID) token: String,
					  @Path("groupId") targetGroup: Int,
					  @Path("date") timestamp: String,
					  @Field("json") json: String): Call<AttendanceSessionCountResponse>

	/**
	 * Sends the same request as saveAttendanceSessionCount and parses the reply into the
	 * individuals response type.
	 */
	@FormUrlEncoded
	@POST("api/attendance/sessionNew/{groupId}/{date}")
	fun saveAttendanceSessionIndividuals(@Header(SESSION_ID) token: String,
					    @Path("groupId") targetGroup: Int,
					    @Path("date") timestamp: String,
					    @Field("json") json: String): Call<AttendanceSessionIndividualsResponse>

	/**
	 * GET on the path that the two save methods POST to. The group id and the caller's date string
	 * each fill one encoded path segment.
	 */
	@GET("api/attendance/sessionNew/{groupId}/{date}")
	fun getAttendanceSession(@Header(SESSION_ID) token: String,
					 @Path("groupId") targetGroupId: Int,
					 @Path("date") timestamp: String) : Call<AttendanceSessionApiResponse>

	/**
	 * Posts only the visibility field to the person path that editPerson also posts to, using an
	 * Int user id here. The reply is parsed as a full person response.
	 */
	@FormUrlEncoded
	@POST("api/people/{userId}")
	fun updateVisibilitySettings(@Header(SESSION_ID) token: String,
	                             @Path("userId") userId: Int,
	                             @Field("visibility") permissions: String): Call<GetPersonResponse>
}
