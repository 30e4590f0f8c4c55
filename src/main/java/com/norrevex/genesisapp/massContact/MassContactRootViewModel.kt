/*
 * Backs a mass contact screen with email, SMS and voice tabs, each with its own selected group, a
 * MassContactState flow and a toast event flow. The tabs offered come from the session
 * permissions, and the allowed group ids come from the session's per-channel group rules. The
 * interaction and outgoing number selector lists are built once and then changed in place by the
 * setSelected and reset methods. The send methods later read those lists to fill the request. Each
 * send method sets its tab to Loading(true), enqueues a Retrofit call and, in the callback, clears
 * loading and emits a success or failure toast.
 */
package com.norrevex.genesisapp.massContact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AttendanceRepository
import com.norrevex.genesisapp.interactions.InteractionViewType
import com.norrevex.genesisapp.massContact.selectGroup.SelectGroupItem
import com.norrevex.genesisapp.models.ToastEvent

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.service.SimpleChurchApiRepository
import mb.android.kits.sccrm.session.entities.InteractionTypeEntity
import mb.android.kits.sccrm.session.entities.InteractionTypes
import mb.android.kits.sccrm.session.entities.SessionMetadata

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MassContactRootViewModel(
    val repository: AttendanceRepository = AttendanceRepository.Impl(),
    val apiRepository: SimpleChurchApiRepository = SimpleChurchApiRepository()
) : ViewModel() {
    /**
     * Group chosen on each tab; while it is null, the matching send method returns without
     * building a request or changing state.
     */
    var selectedGroupItemEmail: SelectGroupItem? = null
    var selectedGroupItemSms: SelectGroupItem? = null
    var selectedGroupItemVoice: SelectGroupItem? = null
    /**
     * No replay and one extra buffer slot with DROP_OLDEST, so tryEmit never suspends. An event
     * emitted while nothing collects is lost, and a slow collector keeps only the newest pending
     * event.
     */
    private val _toastMessageEmail = MutableSharedFlow<ToastEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val toastMessageEmail = _toastMessageEmail.asSharedFlow()
    private val _toastMessageSms = MutableSharedFlow<ToastEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val toastMessageSms = _toastMessageSms.asSharedFlow()
    private val _toastMessageVoice = MutableSharedFlow<ToastEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val toastMessageVoice = _toastMessageVoice.asSharedFlow()
    /**
     * Starts at Loading(false) so the tab opens idle; only a send call raises it to Loading(true).
     */
    private val _massContactEmailStateFlow =
        MutableStateFlow<MassContactState>(MassContactState.Loading(false))

    val massContactEmailStateFlow = _massContactEmailStateFlow.asStateFlow()
    private val _massContactSmsStateFlow =
        MutableStateFlow<MassContactState>(MassContactState.Loading(false))

    val massContactSmsStateFlow = _massContactSmsStateFlow.asStateFlow()
    private val _massContactVoiceStateFlow =
        MutableStateFlow<MassContactState>(MassContactState.Loading(false))

    val massContactVoiceStateFlow = _massContactVoiceStateFlow.asStateFlow()


    /**
     * Tabs are checked in the fixed order EMAIL, SMS, VOICE. An admin gets all three. Anyone else
     * gets a tab if their own permission or their leader group permission for that channel reports
     * notEmpty(). For example, a non-admin with only a leader group massSms entry gets [SMS], and
     * a session with no metadata gets an empty list.
     */
    fun getMassContactTabs(): List<MassContactTab> {
        val tabs = emptyList<MassContactTab>().toMutableList()
        // Email
        if (!SessionMetadata.admin()) {
            val perm = SessionMetadata.get()?.permissions?.perms?.massEmail?.notEmpty() == true
            if (perm) {
                tabs.add(MassContactTab.EMAIL)
            } else if (SessionMetadata.get()?.permissions?.currentUserInLeaderGroupWithPermission?.massEmail?.notEmpty() == true) {
                tabs.add(MassContactTab.EMAIL)
            }
        } else
            tabs.add(MassContactTab.EMAIL)

        // Sms
        if (!SessionMetadata.admin()) {
            val perm = SessionMetadata.get()?.permissions?.perms?.massSms?.notEmpty() == true
            if (perm) {
                tabs.add(MassContactTab.SMS)
            } else if (SessionMetadata.get()?.permissions?.currentUserInLeaderGroupWithPermission?.massSms?.notEmpty() == true) {
                tabs.add(MassContactTab.SMS)
            }
        } else
            tabs.add(MassContactTab.SMS)

        // Voice
        if (!SessionMetadata.admin()) {
            val perm = SessionMetadata.get()?.permissions?.perms?.massVoice?.notEmpty() == true
            if (perm) {
                tabs.add(MassContactTab.VOICE)
            } else if (SessionMetadata.get()?.permissions?.currentUserInLeaderGroupWithPermission?.massVoice?.notEmpty() == true) {
                tabs.add(MassContactTab.VOICE)
            }
        } else
            tabs.add(MassContactTab.VOICE)

        return tabs
    }

    /**
     * Sentinel entry whose aid equals DO_NOT_LOG_AID. It must be declared above the two list
     * properties below, because their initializers read it through getLogAsDefaultItem and
     * properties initialize in declaration order.
     */
    val logAsDefaultItemEntity = InteractionTypeEntity(
        aid = DO_NOT_LOG_AID,
        name = DO_NOT_LOG_NAME,
        viewType = "log"
    )

    /**
     * Each tab gets its own list from a separate call, so selecting an interaction on the email
     * tab leaves the SMS items untouched.
     */
    var emailLogAsInteractionItems = getLogAsInteractionItems()
    var smsLogAsInteractionItems = getLogAsInteractionItems()

    /**
     * Has no initializer; the init block below assigns it after the properties above have been
     * set.
     */
    var voiceNumberPreferenceItems: List<BottomSheetSelectorItem<Metadata.OutgoingNumber>>
    /**
     * Sent unchanged in the voice request; it stays empty until something assigns it.
     */
    var voiceFilePath: String = ""

    init {
        // Every number starts unselected, so a voice send sends an empty phone preference until
        // setSelectedNumberPreferenceInteraction is called.
        val preferenceOutgoingNumbers = SessionMetadata.outgoingNumbers()
        voiceNumberPreferenceItems =
            preferenceOutgoingNumbers.map { outgoingNumber ->
                BottomSheetSelectorItem(
                    name = outgoingNumber.name,
                    isSelected = false,
                    value = outgoingNumber,
                    icon = null,
                    true
                )
            }
    }

    /**
     * Places the preselected "Do not Log" item first, followed by every interaction type of the
     * log view type, all unselected. With two log types, this gives three items with only index 0
     * selected.
     */
    private fun getLogAsInteractionItems(): List<BottomSheetSelectorItem<InteractionTypeEntity>> {
        val logAsInteractionItems = emptyList<BottomSheetSelectorItem<InteractionTypeEntity>>().toMutableList()

        logAsInteractionItems.add(getLogAsDefaultItem())

        logAsInteractionItems.addAll(
            InteractionTypes.get(InteractionViewType.log).map {
                BottomSheetSelectorItem(
                    name = it.name,
                    isSelected = false,
                    value = it,
                    icon = null,
                    true
                )
            }
        )

        // Returns a read-only list, but the items inside keep a mutable selected flag that the
        // setSelected methods change in place.
        return logAsInteractionItems.toList()
    }

    /**
     * Builds a new item on every call, wrapping the shared sentinel entity and marked as selected.
     */
    fun getLogAsDefaultItem(): BottomSheetSelectorItem<InteractionTypeEntity> {
        return BottomSheetSelectorItem(
            name = logAsDefaultItemEntity.name,
            isSelected = true,
            value = logAsDefaultItemEntity,
            icon = null,
            true
        )
    }

    companion object {
        /**
         * The send methods compare against this aid so that choosing the default entry sends an
         * empty logInteractionId.
         */
        const val DO_NOT_LOG_AID = -1L
        const val DO_NOT_LOG_NAME = "Do not Log"
    }

    /**
     * Returns an empty array when the session allows the channel for all groups; otherwise it
     * returns the channel's group ids from the session. An empty id list from the session also
     * gives an empty array.
     */
    fun getAllowedGroupIds(tab: MassContactTab): LongArray {
        return when (tab) {
            MassContactTab.EMAIL -> {
                if (SessionMetadata.canMassContactEmailForAllGroup())
                    longArrayOf()
                else
                    SessionMetadata.getMassContactEmailGroupIds().toLongArray()
            }

            MassContactTab.SMS -> {
                if (SessionMetadata.canMassContactSmsForAllGroup())
                    longArrayOf()
                else SessionMetadata.getMassContactSmsGroupIds().toLongArray()
            }

            MassContactTab.VOICE -> {
                if (SessionMetadata.canMassContactVoiceForAllGroup())
                    longArrayOf()
                else
                    SessionMetadata.getMassContactVoiceGroupIds().toLongArray()
            }
        }
    }

    /**
     * The request is built from the current selections. logInteractionId comes from the first
     * selected item whose aid is not -1. If the default is selected it is "", and if the type with
     * aid 42 is selected it is "42".
     */
    fun sendEmailMassContact(subject: String, body: String) = viewModelScope.launch {
        if (selectedGroupItemEmail == null) {
            return@launch
        }
        val email = MassContactSendRequest(
            requestType = MassContactSendRequestType.EMAIL,
            groupId = selectedGroupItemEmail?.id?.toString() ?: "",
            subject = subject,
            body = body,
            // Selected interaction type, the "Do not Log" entry sends no aid
            logInteractionId = emailLogAsInteractionItems.find { it.selected && it.value?.aid != DO_NOT_LOG_AID }?.value?.aid?.toString() ?: "",
        )
        // Set before enqueue because the callback runs later, on Retrofit's callback executor. The
        // coroutine itself finishes without waiting for the response.
        _massContactEmailStateFlow.value =
            MassContactState.Loading(true)
        apiRepository.sendMassContact(email)
            .enqueue(object : Callback<BaseResponseIgnoreData> {
                override fun onResponse(
                    call: Call<BaseResponseIgnoreData>,
                    response: Response<BaseResponseIgnoreData>
                ) {
                    // The state is set to Loading(false) and then straight away to ResetUI.
                    // StateFlow keeps only the latest value, so a collector may see only ResetUI.
                    _massContactEmailStateFlow.value =
                        MassContactState.Loading(false)
                    _massContactEmailStateFlow.value =
                        MassContactState.ResetUI
                    // Retrofit gives a null body for non-2xx responses, which falls through to the
                    // failure toast, as does a body whose success flag is false.
                    response.body()?.let { responseBody ->
                        if (responseBody.success) {
                            _toastMessageEmail.tryEmit(ToastEvent.Resource(R.string.mass_contact_email_sent_success_message))
                        } else {
                            _toastMessageEmail.tryEmit(ToastEvent.Resource(R.string.mass_contact_email_sent_fail_message))
                        }
                    } ?: run {
                        _toastMessageEmail.tryEmit(ToastEvent.Resource(R.string.mass_contact_email_sent_fail_message))
                    }
                }

                // On a transport failure, loading is cleared but the state never becomes ResetUI,
                // unlike onResponse.
                override fun onFailure(call: Call<BaseResponseIgnoreData>, t: Throwable) {
                    _massContactEmailStateFlow.value =
                        MassContactState.Loading(false)
                    _toastMessageEmail.tryEmit(ToastEvent.Resource(R.string.mass_contact_email_sent_fail_message))
                }
            })
    }

    /**
     * Same flow as the email send, with an empty subject and the SMS interaction list.
     */
    fun sendSmsMassContact(message: String) = viewModelScope.launch {
        if (selectedGroupItemSms == null) {
            return@launch
        }
        val sms = MassContactSendRequest(
            requestType = MassContactSendRequestType.SMS,
            groupId = selectedGroupItemSms?.id?.toString() ?: "",
            subject = "",
            body = message,
            // Selected interaction type, the "Do not Log" entry sends no aid
            logInteractionId = smsLogAsInteractionItems.find { it.selected && it.value?.aid != DO_NOT_LOG_AID }?.value?.aid?.toString() ?: "",
        )
        _massContactSmsStateFlow.value =
            MassContactState.Loading(true)
        apiRepository.sendMassContact(sms)
            .enqueue(object : Callback<BaseResponseIgnoreData> {
                override fun onResponse(
                    call: Call<BaseResponseIgnoreData>,
                    response: Response<BaseResponseIgnoreData>
                ) {
                    _massContactSmsStateFlow.value =
                        MassContactState.Loading(false)
                    _massContactSmsStateFlow.value =
                        MassContactState.ResetUI
                    response.body()?.let { responseBody ->
                        if (responseBody.success) {
                            _toastMessageSms.tryEmit(ToastEvent.Resource(R.string.mass_contact_sms_sent_success_message))
                        } else {
                            _toastMessageSms.tryEmit(ToastEvent.Resource(R.string.mass_contact_sms_sent_fail_message))
                        }
                    } ?: run {
                        _toastMessageSms.tryEmit(ToastEvent.Resource(R.string.mass_contact_sms_sent_fail_message))
                    }
                }

                override fun onFailure(call: Call<BaseResponseIgnoreData>, t: Throwable) {
                    _massContactSmsStateFlow.value =
                        MassContactState.Loading(false)
                    _toastMessageSms.tryEmit(ToastEvent.Resource(R.string.mass_contact_sms_sent_fail_message))
                }
            })
    }

    /**
     * The voice request carries the voice file path and the number of the first selected
     * preference item, or "" when none is selected.
     */
    fun sendVoiceMassContact() = viewModelScope.launch {
        if (selectedGroupItemVoice == null) {
            return@launch
        }
        val voice = MassContactSendVoiceRequest(
            requestType = MassContactSendRequestType.VOICE,
            groupId = selectedGroupItemVoice?.id?.toString() ?: "",
            voiceFilePath = voiceFilePath,
            voicePhonePreference = voiceNumberPreferenceItems.find { it.selected }?.value?.number ?: ""
        )
        _massContactVoiceStateFlow.value =
            MassContactState.Loading(true)
        // Uses a separate repository call for voice requests. The callback handling matches the
        // email and SMS sends, using the voice flows.
        apiRepository.sendMassContactVoice(voice)
            .enqueue(object : Callback<BaseResponseIgnoreData> {
                override fun onResponse(
                    call: Call<BaseResponseIgnoreData>,
                    response: Response<BaseResponseIgnoreData>
                ) {
                    _massContactVoiceStateFlow.value =
                        MassContactState.Loading(false)
                    _massContactVoiceStateFlow.value =
                        MassContactState.ResetUI
                    response.body()?.let { responseBody ->
                        if (responseBody.success) {
                            _toastMessageVoice.tryEmit(ToastEvent.Resource(R.string.mass_contact_voice_sent_success_message))
                        } else {
                            _toastMessageVoice.tryEmit(ToastEvent.Resource(R.string.mass_contact_voice_sent_fail_message))
                        }
                    } ?: run {
                        _toastMessageVoice.tryEmit(ToastEvent.Resource(R.string.mass_contact_voice_sent_fail_message))
                    }
                }

                override fun onFailure(call: Call<BaseResponseIgnoreData>, t: Throwable) {
                    _massContactVoiceStateFlow.value =
                        MassContactState.Loading(false)
                    _toastMessageVoice.tryEmit(ToastEvent.Resource(R.string.mass_contact_voice_sent_fail_message))
                }
            })
    }

    /**
     * Single-select over the tab's list: every item is cleared, and only items whose entity equals
     * the argument are set. Any tab other than SMS, VOICE included, changes the email list. If
     * nothing matches, nothing stays selected and the next send sends an empty logInteractionId.
     */
    fun setSelectedLogAsInteraction(
        interaction: InteractionTypeEntity,
        tab: MassContactTab
    ) {
        val list: List<BottomSheetSelectorItem<InteractionTypeEntity>> =
            when (tab) {
                MassContactTab.SMS -> smsLogAsInteractionItems
                else -> emailLogAsInteractionItems
            }
        list.forEach {
            it.selected = false
            if (it.value == interaction) {
                it.selected = true
            }
        }
    }

    /**
     * Emits a text message on the voice toast flow only, whatever tab is showing.
     */
    fun showErrorMessage(message: String) {
        _toastMessageVoice.tryEmit(ToastEvent.Message(message))
    }

    /**
     * Single-select by equality on the outgoing number; with no match, every item ends up
     * unselected.
     */
    fun setSelectedNumberPreferenceInteraction(outgoingNumber: Metadata.OutgoingNumber) {
        voiceNumberPreferenceItems.forEach {
            it.selected = false
            if (it.value == outgoingNumber) {
                it.selected = true
            }
        }
    }

    /**
     * Clears every number selection, so the next voice send sends an empty phone preference.
     */
    fun resetSelectedNumberPreferenceInteraction() {
        voiceNumberPreferenceItems.forEach {
            it.selected = false
        }
    }

}
