package com.norrevex.genesisapp.people

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.net.CallState
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.directory.net.response.GetProfilePersonResponse
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.entities.SessionMetadata
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds one person's profile, the viewer's edit rights and field visibility. It is registered on
 * the EventBus from init until onCleared.
 */
class ViewPersonViewModel : ViewModel() {
    private val context = GenesisAppApplication.instance
    internal val database = CoreDatabase.getDatabase()

    /** Retrieved from API and converted to member */
    private val _member = MutableStateFlow<PersonData?>(null)
    private val _memberInfoMutableFlow =
        MutableStateFlow<CallState<PersonData>>(CallState.Loading)
    private val _photoUri = MutableLiveData<Uri>()
    private val _editType = MutableLiveData<EditType>()
    private val _errorMessage = MutableLiveData<String>()
    internal val _pdfProfileState = MutableStateFlow<CallState<File>>(CallState.Loading)
    val pdfProfileState = _pdfProfileState.asStateFlow()

    /** UID of the profile we are loading if any.  0 if none. */
    private var activeRequestUid = 0L

    /** Tracks what gets edit features */
    enum class EditType {
        viewOnly,
        editable,
        proposeEdit;

        companion object {
            /** Gets edit type from a person */
            fun fromMember(member: PersonData): EditType {
                return when {
                    // canEditAllFields is checked first, so a member with both flags gets editable
                    // rather than proposeEdit.
                    member.canEditAllFields -> {
                        EditType.editable
                    }

                    member.canEdit -> {
                        EditType.proposeEdit
                    }

                    else -> {
                        EditType.viewOnly
                    }
                }
            }
        }
    }

    /**
     * Separate from viewModelScope, so onCleared must cancel it. SupervisorJob keeps one failed
     * print launch from cancelling the scope for later ones.
     */
    private val job = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val refreshPhoto = MutableLiveData<Boolean>()

    var refreshOnResume = false

    /**
     * A linked map keeps the order of its entries. The empty map is shown until the first
     * subscriber starts the upstream.
     */
    private val configureDateList = configureDateMap(_member)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), linkedMapOf())

    private val configureTextFields = configureTextFieldsMap(_member)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), linkedMapOf())

    val userWithConfiguredTextField = combine(
        configureTextFields,
        _member,
        userWithConfiguredTextFieldTransform()
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        null
    )

    /**
     * Paired with the unregister in onCleared; otherwise the bus keeps a reference to this cleared
     * ViewModel.
     */
    init {
        // Add event subscribers
        EventBus.getDefault().register(this)
    }

    /**
     * Property initializers run in textual order, so this must stay above the flows that combine
     * it. Its initial null means the shared-group result is not known yet.
     */
    private val hasSharedGroup = hasSharedGroupMap(_member, this)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)


    /**
        - E-mail, cell phone and home phone of the member, each with its visibility.
        - With directory permission for the member, all of them are visible.
        - Otherwise each one follows the member's visibility setting and is shown if a group is shared
          or the field may be viewed in the directory.
     */
    val contactDetails =
        combine(
            member,
            hasSharedGroup
        ) { personData, commonGroup ->

            if (personData != null && commonGroup != null) {
                // Entries are added in the order mail, cell phone, home phone.
                val mutableList = mutableListOf<ContactDetails>()

                // Get identifiers that user has permission for directory group ID or directory leader ID
                val isUserPermission =
                    SessionMetadata.isUserPermission(
                        personData.groups, SccrmOrg.directoryGroupId()
                    )

                mutableList.add(
                    ContactDetails(
                        fieldType = AllowedFields.MAIL,
                        isVisible = isUserPermission || checkBirthDateAndAgePermission(
                            isValid = shouldCheckVisibilitySettingField(AllowedFields.MAIL),
                            commonGroup,
                            AllowedFields.MAIL
                        )
                    )
                )

                mutableList.add(
                    ContactDetails(
                        fieldType = AllowedFields.PHONE_CELL,
                        isVisible = isUserPermission || checkBirthDateAndAgePermission(
                            isValid = shouldCheckVisibilitySettingField(AllowedFields.PHONE_CELL),
                            commonGroup,
                            AllowedFields.PHONE_CELL
                        )
                    )
                )
                mutableList.add(
                    ContactDetails(
                        fieldType = AllowedFields.PHONE_HOME,
                        isVisible = isUserPermission || checkBirthDateAndAgePermission(
                            isValid = shouldCheckVisibilitySettingField(AllowedFields.PHONE_HOME),
                            commonGroup,
                            AllowedFields.PHONE_HOME
                        )
                    )
                )

                // Emits null until both the person and the shared-group result exist.
                personData to mutableList
            } else {
                null
            }
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    class ContactDetails(
        val fieldType: AllowedFields, val isVisible: Boolean
    )

    /*
        - With directory permission for the member, the address is visible.
        - Otherwise it follows the member's address visibility setting and is shown if a group is shared
          or the address may be viewed in the directory.
    */
    val addressDetails
        : StateFlow<Pair<PersonData, Boolean>?> = combine(
        member, hasSharedGroup
    ) { personData, isCommonGroup ->
        return@combine if (personData != null && isCommonGroup != null) {
            // Get identifiers that user has permission for directory group ID or directory leader ID
            val isUserPermission =
                SessionMetadata.isUserPermission(
                    personData.groups, SccrmOrg.directoryGroupId()
                )

            // Directory permission shows the address without checking the member's own setting.
            if (isUserPermission) {
                return@combine personData to true
            } else {
                return@combine personData to checkBirthDateAndAgePermission(
                    isValid = shouldCheckVisibilitySettingField(AllowedFields.ADDRESS),
                    isCommonGroup,
                    AllowedFields.ADDRESS
                )
            }
        } else {
            null
        }
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(), null
    )

    /*
        - With directory permission for the member, the profile picture is visible.
        - Otherwise it follows the member's visibility setting for the photo and is shown if a group is shared
          or the photo may be viewed in the directory.
    */
    val userProfilePictureDetails =
        combine(
            member,
            hasSharedGroup
        ) { personData, commonGroup ->
            return@combine if (personData != null && commonGroup != null) {
                // Get identifiers that user has permission for directory group ID or directory leader ID
                val isUserPermission =
                    SessionMetadata.isUserPermission(
                        personData.groups, SccrmOrg.directoryGroupId()
                    )

                if (isUserPermission) {
                    return@combine personData to true
                } else {
                    return@combine personData to checkBirthDateAndAgePermission(
                        isValid = shouldCheckVisibilitySettingField(AllowedFields.PHOTO),
                        commonGroup,
                        AllowedFields.PHOTO
                    )
                }
            } else {
                null
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /*
       - Visibility of the birth date and of the age, only when the member has a birth date.
       - With directory permission for the member, both are visible.
       - Otherwise both follow the member's age visibility setting and are shown if a group is shared
         or the field may be viewed in the directory.
   */
    val birthDateVisibilitySettings = combine(
        _member,
        hasSharedGroup
    ) { personData, commonGroup ->

        return@combine if (personData?.dateBirth != null) {



            // Get identifiers that user has permission for directory group ID or directory leader ID
            val isUserPermission =
                SessionMetadata.isUserPermission(
                    personData.groups, SccrmOrg.directoryGroupId()
                )

            // With directory permission, always show date of birth and age.
            if (isUserPermission) {
                true to true
            } else {
                // Here a null shared-group result counts as no shared group, so dates can show
                // before it arrives. The other flows wait for it.
                val birthDate = checkBirthDateAndAgePermission(
                    isValid = shouldCheckVisibilitySettingField(AllowedFields.DATE_BIRTH),
                    commonGroup == true,
                    AllowedFields.DATE_BIRTH
                )
                val age = checkBirthDateAndAgePermission(
                    isValid = shouldCheckVisibilitySettingField(AllowedFields.AGE),
                    commonGroup == true,
                    AllowedFields.AGE
                )
                birthDate to age
            }
        } else {
            null
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * The member's own visibility setting must allow the field. After that, either a shared group
     * or directory permission for this field's keyName is enough.
     */
    private fun checkBirthDateAndAgePermission(
        isValid: Boolean, isGroupMemberProfile: Boolean, fieldType: AllowedFields
    ) = isValid && (isGroupMemberProfile || SessionMetadata.canViewDirectoryField(fieldType.keyName))

    /** Configured date fields of the member combined with the birth date and age visibility */
    val dynamicConfigureDateList = combine(
        configureDateList,
        birthDateVisibilitySettings,
        dynamicConfigureDateListTransform()
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), LinkedHashMap())

    val member: StateFlow<PersonData?> get() = _member
    val memberInfoMutableFlow get() = _memberInfoMutableFlow.asStateFlow()
    val photoUri: LiveData<Uri> get() = _photoUri
    val editType: LiveData<EditType> get() = _editType
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * Fields without a case here give false, as does a missing member or visibility level.
     */
    private suspend fun shouldCheckVisibilitySettingField(
        fieldType: AllowedFields
    ) = when (fieldType) {
        AllowedFields.ADDRESS -> member.value?.visibility?.getAddressVisibilityLevel()
        AllowedFields.AGE, AllowedFields.DATE_BIRTH -> member.value?.visibility?.getAgeVisibilityLevel()
        AllowedFields.PHONE_CELL -> member.value?.visibility?.getPhoneCellVisibilityLevel()
        AllowedFields.PHONE_HOME -> member.value?.visibility?.getPhoneHomeVisibilityLevel()
        AllowedFields.MAIL -> member.value?.visibility?.getMailVisibilityLevel()
        else -> null
    }?.let {
        VisibilityUtilities.shouldPersonInfoBeVisible(
            it,
            VisibilityUtilities.getUserVisibilityLevelForPerson(member.value)
        )
    } ?: false


    // Short date format for the birth date, month and day format otherwise
    fun displayBirthDate(date: Date?, birthDate: Boolean): String {
        val dateFormat =
            if (birthDate) KitUtils.DateFormatType.DATE_SHORT.format else KitUtils.DateFormatType.MY_AVAILABILITY_MONTH_DATE_FORMATTER.format
        // Locale.US keeps the pattern output independent of the device locale. A null date formats
        // the current date.
        return SimpleDateFormat(dateFormat, Locale.US).format(date ?: Date())
    }

    /**
     * A null uid does nothing. State goes to Loading before the launch so observers never see an
     * old file or error.
     */
    fun printProfile(uid: Long?) {
        uid?.let {
            _pdfProfileState.value = CallState.Loading
            job.launch { printProfileBody(it) }
        }
    }

    /**
     * Stops a second identical request while one is in flight. Once it finishes, activeRequestUid
     * is back to 0, so the same uid can load again.
     */
    fun refresh(uid: Long) {
        // Don't load this twice.  If the activeRequestUid is this one, means we are
        // currently loading this profile.
        if (activeRequestUid == uid) {
            return
        }
        activeRequestUid = uid

        // The thumbnail URI is set before the profile request, so the photo can load while details
        // are fetched.
        _photoUri.value = Uri.parse("https://${SccrmOrg.domain()}/upload/${SccrmOrg.subdomain()}/profilePictures/${uid}_thumb.jpg")
        _memberInfoMutableFlow.value = CallState.Loading
        SimpleChurchService.getProfilePerson(uid)
            .enqueue(object : Callback<GetProfilePersonResponse> {
                // Runs when this callback object is created, after activeRequestUid was set to
                // uid, so it captures the uid of this request. A later refresh for another uid
                // changes activeRequestUid, and this callback's results are then dropped.
                val requestUid = activeRequestUid
                override fun onResponse(
                    call: Call<GetProfilePersonResponse>,
                    response: Response<GetProfilePersonResponse>
                ) {
                    // Ignore old return requests.
                    if (requestUid != activeRequestUid) {
                        return
                    }
                    // Clear the activeRequestUid
                    activeRequestUid = 0
                    // Treated as an error when the HTTP status fails or the body is missing or
                    // lacks success == true. A missing server message becomes an empty string.
                    if (!response.isSuccessful || response.body()?.success != true) {
                        val message = response.body()?.message
                        _memberInfoMutableFlow.value = CallState.Error(message ?: "")
                        _errorMessage.value = context.getString(
                            R.string.errorViewMember, SessionMetadata.getTermMember()
                        )
                        Logging.logException(
                            RuntimeException(
                                "Error with person/uid GET response: ${response.code()}}."
                            )
                        )
                    } else {
                        response.body()?.data?.also { memberInfo ->
                            // Primary member of the person's family
                            val primary = memberInfo.family.firstOrNull()

                            // Whether the signed-in user is the family's primary member
                            val isOnFamily = primary?.primaryUid == SessionMetadata.get()?.uid

                            // The directory group is excluded, so edit rights over it alone do not
                            // make this profile editable.
                            val isEditableGroup =
                                memberInfo.groups.map { it.gid.toLong() }.any {
                                    it != SccrmOrg.directoryGroupId() && SessionMetadata.canEditMembersOfGroup(
                                        it
                                    )
                                }

                            _memberInfoMutableFlow.value = CallState.Success(memberInfo)
                            _member.value = memberInfo

                            // Checked in order: admin or an editable shared group, then the
                            // viewer's own family with edit or propose-edit rights, then
                            // propose-edit for all members. Anything else is view only.
                            _editType.value = if (SessionMetadata.admin() || isEditableGroup)
                                EditType.editable
                            else if (isOnFamily && SessionMetadata.canEditOwnInfo())
                                EditType.editable
                            else if (isOnFamily && SessionMetadata.canProposeEditOwnInfo())
                                EditType.proposeEdit
                            else if (SessionMetadata.canProposeEditAllMembers())
                                EditType.proposeEdit
                            else
                                EditType.viewOnly
                        }
                    }
                }

                // Unlike onResponse, the error state here carries the localized message, because
                // no server message exists.
                override fun onFailure(call: Call<GetProfilePersonResponse>, error: Throwable) {
                    // Ignore old return requests.
                    if (requestUid != activeRequestUid) {
                        return
                    }
                    _memberInfoMutableFlow.value = CallState.Error(
                        context.getString(R.string.errorViewMember, SessionMetadata.getTermMember())
                    )
                    // Clear the activeRequestUid
                    activeRequestUid = 0
                    _errorMessage.value = context.getString(
                        R.string.errorViewMember,
                        SessionMetadata.getTermMember()
                    )
                    Logging.logException(error)
                }
            })
    }

    // The flows and transforms below have their logic in the files beside this class.
    private fun configureDateMap(member: Flow<PersonData?>): Flow<LinkedHashMap<String, PersonDateItem>> =
        SpecialMapFlow(member)

    private fun configureTextFieldsMap(member: Flow<PersonData?>): Flow<LinkedHashMap<String, ConfigurableTextField>> =
        ConfigurableTextFieldsFlow(member)

    private fun userWithConfiguredTextFieldTransform():
            suspend (LinkedHashMap<String, ConfigurableTextField>, PersonData?) -> Pair<LinkedHashMap<String, ConfigurableTextField>, PersonData>? =
        UserWithConfiguredTextFieldLambda()

    private fun hasSharedGroupMap(member: Flow<PersonData?>, model: ViewPersonViewModel): Flow<Boolean> =
        SharedGroupFlow(member, model)

    // The property of the same name hides the top-level function, hence the qualified call.
    private fun dynamicConfigureDateListTransform():
            suspend (LinkedHashMap<String, PersonDateItem>, Pair<Boolean, Boolean>?) -> LinkedHashMap<String, PersonDateItem> =
        { dates, visibility -> com.norrevex.genesisapp.people.dynamicConfigureDateList(dates, visibility) }

    private suspend fun printProfileBody(uid: Long): Unit = com.norrevex.genesisapp.people.printProfile(uid, this)

    /**
     * Called by EventBus through reflection, so the compiler sees no caller. MAIN delivery allows
     * setting LiveData values directly.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUpdate(update: Events.PhotoUpdate) {
        // Only reload if this is the person we are currently loading or viewing.
        if (update.uid == activeRequestUid || update.uid == member.value?.uid?.toLong()) {
            refreshPhoto.value = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
        // Remove event subscribers
        EventBus.getDefault().unregister(this)
    }
}
