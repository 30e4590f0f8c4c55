/*
 * Holds the state of one group's attendance session screen: it loads the session for the chosen
 * group and date, lets the user edit either a headcount or per-person statuses, and saves them
 * through the repository. The mutable session flow is the source every derived flow reads:
 * sessionType, the label, the count text, the filtered individuals list and the status options are
 * each built from it with stateIn. The refreshing flag serializes work: fetchSession and both
 * saves raise it, and refresh and the saves skip while it is set. Save results go into a private
 * view state that a loop started in init shows and then clears after three seconds. Status changes
 * go through the remembered row in individualWithStatusSelectorOpened, which must be set before
 * statusSelected runs.
 */
package com.norrevex.genesisapp.attendance.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AttendanceDateViewModel
import com.norrevex.genesisapp.attendance.AttendanceRepository
import com.norrevex.genesisapp.attendance.AttendanceViewModel
import com.norrevex.genesisapp.attendance.model.AddVisitorViewState
import com.norrevex.genesisapp.attendance.model.AttendanceCount
import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.AttendanceSessionType
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.AttendanceWithIndividuals
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.attendance.model.UiViewState
import com.norrevex.genesisapp.utils.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import kotlinx.datetime.Instant

import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.session.entities.SessionMetadata

/**
 * The defaults let the screen build it with no arguments, while another repository or metadata
 * flow can be passed in; statusOptions combines that metadata with the session.
 */
class AttendanceSessionViewModel(
    val repository: AttendanceRepository = AttendanceRepository.Impl(),
    val metadata: StateFlow<Metadata?> = SessionMetadata.state
) : ViewModel() {
    /**
     * fetchSession cancels this job before launching the next one, so an earlier request that is
     * still pending is asked to stop rather than left running alongside the new one.
     */
    private var currentSessionRefreshJob: Job? = null

    /**
     * Pairs a status with the text shown for it; for statuses whose reasonEnabled is true, the
     * text also becomes the reason stored on a group member in statusSelected.
     */
    data class AttendanceStatusOption(
        val status: AttendanceStatus,
        val displayText: String,
    )

    /**
     * Its dateInstant flow is collected in init, so changing the date refetches the session of the
     * current group.
     */
    val date = AttendanceDateViewModel(viewModelScope)

    /**
     * Null until setGroup is called; while it is null, date changes fetch nothing.
     */
    val group = MutableStateFlow<AttendanceViewModel.AttendanceGroupItem?>(null)
    val session = MutableStateFlow<AttendanceSession?>(null)

    /**
     * Starts true, so buttons stay disabled and refresh and both saves are skipped until the first
     * fetch has finished.
     */
    val refreshing = MutableStateFlow(true)

    private val addVisitorMutableStateFlow =
        MutableStateFlow<AddVisitorViewState<GroupAttendanceIndividualRow.VisitorMember>>(
            AddVisitorViewState.Initial
        )
    val addVisitorState =
        addVisitorMutableStateFlow.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            AddVisitorViewState.Initial
        )

    // Session Type Computed Properties
    val sessionType =
        session
            .map { s ->
                if (s?.attendanceCount != null) AttendanceSessionType.Count else AttendanceSessionType.Individuals
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                AttendanceSessionType.Individuals
            )

    /**
     * Empty until a subscriber starts it, then Headcount or Individuals following sessionType.
     */
    val sessionLabel =
        sessionType
            .map { type ->
                when (type) {
                    AttendanceSessionType.Count -> "Headcount"
                    AttendanceSessionType.Individuals -> "Individuals"
                }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")

    /**
     * Visitors can only be added in an individuals session, so the button is hidden for headcount
     * sessions.
     */
    val addVisitorButtonVisible =
        sessionType
            .map { type ->
                when (type) {
                    AttendanceSessionType.Count -> false
                    AttendanceSessionType.Individuals -> true
                }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * False at first and while any fetch or save is running.
     */
    val buttonsEnabled =
        refreshing
            .map { isRefreshing -> !isRefreshing }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Shows "0" both when no session is loaded and when the session has no count; a null count
     * becomes "0", a count of 12 becomes "12".
     */
    val countText =
        session
            .map { s ->
                (s?.attendanceCount?.count ?: 0).toString()
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "0")

    // Searchable individuals list
    val toastMessages =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Null means no filter; it is passed to toIndividualRows together with the session.
     */
    private val searchQuery = MutableStateFlow<String?>(null)

    /**
     * Recomputed whenever either the session or the query changes; None when there is no session
     * or no rows come back, otherwise Success with the rows.
     */
    val individuals: StateFlow<UiViewState<GroupAttendanceIndividualRow>> =
        combine(session, searchQuery) { attendanceSession, query ->
            val rows = attendanceSession?.attendanceWithIndividuals?.toIndividualRows(query)
            val state: UiViewState<GroupAttendanceIndividualRow> =
                if (rows == null) UiViewState.None else UiViewState.Success(rows)
            state
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), UiViewState.None)

    /**
     * Stays empty until both a session and metadata are present; then present, absent and the
     * church's excused reasons (see attendanceStatusOptions).
     */
    val statusOptions =
        combine(session, metadata) { attendanceSession, sessionMetadata ->
            if (attendanceSession == null || sessionMetadata == null) {
                emptyList()
            } else {
                attendanceStatusOptions(attendanceSession, sessionMetadata)
            }
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Eagerly keeps statusOptions collected for the ViewModel's whole life, so the options are
     * ready before the sheet opens; every item starts unselected and carries the full option as
     * its value.
     */
    val bottomSheetStatusOptions =
        statusOptions
            .map { options ->
                options.map {
                    BottomSheetSelectorItem(
                        name = it.displayText,
                        isSelected = false,
                        value = it
                    )
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Save progress and results; only this class writes it, and the second loop in init turns each
     * non-None value into a message.
     */
    private val viewState =
        MutableStateFlow<AttendanceSessionUiViewState<String>>(AttendanceSessionUiViewState.None)

    /**
     * The row a status choice applies to; set by a long press, by adding or removing a visitor and
     * by the check and uncheck helpers, and never cleared here, so a later statusSelected reuses
     * the last row set.
     */
    private var individualWithStatusSelectorOpened: GroupAttendanceIndividualRow? = null

    init {
        // With group still null when this starts, nothing is fetched at first; setGroup makes the
        // first fetch itself.
        viewModelScope.launch {
            date.dateInstant.collectLatest { date ->
                group.value?.let { group ->
                    fetchSession(group.id, date)
                }
            }
        }

        viewModelScope.launch {
            // collectLatest means a new state arriving during the three-second wait cancels that
            // wait, so the newer message is shown and gets its own full delay. Loading is not
            // None, so it is passed on too, and the reset to None is skipped by this loop.
            viewState.collectLatest { viewState ->
                if (viewState !is AttendanceSessionUiViewState.None) {
                    ShowSessionMessages(this@AttendanceSessionViewModel)(viewState)
                    delay(3000)
                    this@AttendanceSessionViewModel.viewState.update {
                        AttendanceSessionUiViewState.None
                    }
                }
            }
        }
    }

    /**
     * Fetches at once with the current date, since the date collector did nothing while group was
     * null.
     */
    fun setGroup(group: AttendanceViewModel.AttendanceGroupItem) {
        this.group.value = group
        fetchSession(group.id, date.dateInstant.value)
    }

    /**
     * Uses the loaded session's groupId rather than group, so it reloads whichever session is
     * showing.
     */
    fun refresh() {
        // Reload the session only if we're not busy and a session is loaded
        if (!refreshing.value && session.value != null) {
            fetchSession(session.value!!.groupId, date.dateInstant.value)
        }
    }

    /**
     * Raising refreshing before the launch makes refresh and the saves skip immediately, even
     * before the IO coroutine starts.
     */
    fun fetchSession(groupId: Int, date: Instant) {
        refreshing.update { true }
        currentSessionRefreshJob?.cancel()
        currentSessionRefreshJob =
            viewModelScope.launch(Dispatchers.IO) {
                session.value = repository.getAttendanceSession(groupId, date)
                refreshing.update { false }
            }
    }

    fun setCount(count: Int) {
        // Replacing the count also turns an individuals session into a count session through
        // sessionType; with no session loaded nothing changes.
        session.update { it?.copy(attendanceCount = AttendanceCount(count)) }
    }

    fun incrementCount() {
        // With a null count the safe-call chain keeps it null, so this leaves an individuals
        // session unchanged; decrementCount behaves the same way.
        session.update { it?.copy(attendanceCount = session.value?.attendanceCount?.increment()) }
    }

    fun decrementCount() {
        session.update { it?.copy(attendanceCount = session.value?.attendanceCount?.decrement()) }
    }

    fun saveCount() {
        viewState.value = AttendanceSessionUiViewState.Loading
        // Do an API call to save the current session only if we're not busy
        if (!refreshing.value) {
            // Read now, so the count is saved for the date showing when the user saved, even if
            // the date changes before the call returns.
            val date = date.dateInstant.value
            session.value?.let { session ->
                refreshing.update { true }
                // refreshing was raised before this launch, so a second save or a refresh started
                // meanwhile is skipped; it is lowered only after the result has been written.
                viewModelScope.launch {
                    // A missing count is saved as 0.
                    val success =
                        repository.saveAttendanceSessionCount(
                            session.groupId,
                            date,
                            session.attendanceCount?.count ?: run { 0 }
                        )
                    // Either outcome goes to viewState, which the init loop shows and clears after
                    // three seconds.
                    viewState.value =
                        if (success) AttendanceSessionUiViewState.SuccessIndividualSession(
                            getString(R.string.attendanceSaved)
                        ) else AttendanceSessionUiViewState.Error(
                            getString(R.string.attendanceSaveError)
                        )
                    refreshing.update { false }
                }
            }
        }
    }

    fun saveIndividuals() {
        viewState.value = AttendanceSessionUiViewState.Loading
        // Do an API call to save the current session only if we're not busy
        if (!refreshing.value) {
            val date = date.dateInstant.value
            session.value?.let { session ->
                refreshing.update { true }
                viewModelScope.launch {
                    // Passes the whole edited session, not just a count as saveCount does.
                    val success =
                        repository.saveAttendanceSessionIndividuals(session.groupId, date, session)
                    viewState.value =
                        if (success) AttendanceSessionUiViewState.SuccessIndividualSession(
                            getString(R.string.attendanceSaved)
                        ) else AttendanceSessionUiViewState.Error(
                            getString(R.string.attendanceSaveError)
                        )
                    refreshing.update { false }
                }
            }
        }
    }

    fun setSearchText(query: String?) {
        // The individuals flow refilters as soon as this changes.
        searchQuery.value = query
    }

    fun individualClicked(individualRow: GroupAttendanceIndividualRow) {
        // One click tapped on the individual, so we toggle the status
        val attendanceSession = session.value
        when (individualRow) {
            is GroupAttendanceIndividualRow.VisitorHeader -> {}
            is GroupAttendanceIndividualRow.GroupMember -> {
                session.update {
                    it?.copy(
                        attendanceWithIndividuals =
                            individualRow.id?.let { id ->
                                attendanceSession?.attendanceWithIndividuals?.toggleMemberStatus(id)
                            }
                    )
                }
            }

            is GroupAttendanceIndividualRow.VisitorMember -> {
                // A visitor without an id is toggled by matching its name.
                session.update {
                    it?.copy(
                        attendanceWithIndividuals =
                            if (individualRow.id != null) {
                                attendanceSession
                                    ?.attendanceWithIndividuals
                                    ?.toggleVisitorStatus(individualRow.id)
                            } else {
                                attendanceSession
                                    ?.attendanceWithIndividuals
                                    ?.toggleVisitorStatus(individualRow.name)
                            }
                    )
                }
            }
        }
    }

    fun checkVisitorExists(individualRow: GroupAttendanceIndividualRow.VisitorMember) {
        // Clears any earlier result before the new check.
        addVisitorMutableStateFlow.update { AddVisitorViewState.Initial }
        addVisitorMutableStateFlow.update {
            // Maps one to one: an existing visitor or member blocks the add, NOT_EXISTS offers
            // AddVisitor carrying the row, and no session or no individuals gives Initial.
            when (
                session.value
                    ?.attendanceWithIndividuals
                    ?.checkVisitorExistsInGroup(
                        visitorAttendance = AttendanceWithIndividuals.VisitorAttendance.fromVisitorRecord(individualRow)
                    )
            ) {
                AttendanceWithIndividuals.VisitorExistsType.VISITOR_EXISTS -> AddVisitorViewState.VisitorAllReadyExist
                AttendanceWithIndividuals.VisitorExistsType.MEMBER_EXISTS -> AddVisitorViewState.MemberAllReadyExist
                AttendanceWithIndividuals.VisitorExistsType.NOT_EXISTS -> AddVisitorViewState.AddVisitor(individualRow)
                null -> AddVisitorViewState.Initial
            }
        }
    }

    fun visitorAdded(individualRow: GroupAttendanceIndividualRow.VisitorMember) {
        // Remembering the new visitor lets the next statusSelected set its status without a long
        // press.
        individualWithStatusSelectorOpened = individualRow
        session.update {
            it?.copy(
                attendanceWithIndividuals =
                    it.attendanceWithIndividuals?.addVisitor(
                        AttendanceWithIndividuals.VisitorAttendance.fromVisitorRecord(individualRow)
                    )
            )
        }
        addVisitorMutableStateFlow.update { AddVisitorViewState.Initial }
    }

    fun removeVisitor(individualRow: GroupAttendanceIndividualRow.VisitorMember) {
        individualWithStatusSelectorOpened = individualRow
        session.update {
            it?.copy(
                attendanceWithIndividuals =
                    it.attendanceWithIndividuals?.removeVisitor(
                        AttendanceWithIndividuals.VisitorAttendance.fromVisitorRecord(individualRow)
                    )
            )
        }
    }

    fun individualLongPressed(individualRow: GroupAttendanceIndividualRow) {
        individualWithStatusSelectorOpened = individualRow
    }

    fun statusSelected(statusOption: AttendanceSessionViewModel.AttendanceStatusOption) {
        if (individualWithStatusSelectorOpened == null) {
            return
        }

        // Binding to a local val allows the smart casts below, which the mutable var field itself
        // would not allow.
        when (val individualRow = individualWithStatusSelectorOpened) {
            is GroupAttendanceIndividualRow.GroupMember -> {
                // A reason is kept only for statuses with reasonEnabled, where the option's
                // display text is saved as the reason; other statuses store null.
                session.update {
                    // for group members, we need to set the status and the reason
                    it?.copy(
                        attendanceWithIndividuals =
                            individualRow.id?.let { id ->
                                it.attendanceWithIndividuals?.setMemberStatus(
                                    memberId = id,
                                    status = statusOption.status,
                                    reason =
                                        if (statusOption.status.reasonEnabled) statusOption.displayText else null
                                )
                            }
                    )
                }
            }

            is GroupAttendanceIndividualRow.VisitorMember -> {
                session.update { attendanceSession ->
                    // for visitors, we need to set the status
                    attendanceSession?.copy(
                        attendanceWithIndividuals =
                            attendanceSession.attendanceWithIndividuals?.let { attendances ->
                                attendances.visitors?.let { visitors ->
                                    attendances.copy(
                                        visitors =
                                            visitors.map {
                                                // Matched by name, not id, so every visitor sharing
                                                // that name gets the new status.
                                                if (it.name == individualRow.name) {
                                                    it.copy(status = statusOption.status)
                                                } else {
                                                    it
                                                }
                                            }
                                    )
                                }
                            }
                    )
                }
            }

            is GroupAttendanceIndividualRow.VisitorHeader -> {}
            null -> {}
        }
    }

    fun individualChecked(item: GroupAttendanceIndividualRow) {
        // Goes through the same path as a choice from the sheet, with the localized present text
        // as the option text; individualUnchecked does the same for absent.
        updateIndividualStatus(item, AttendanceStatus.Present, R.string.present)
    }

    fun individualUnchecked(item: GroupAttendanceIndividualRow) {
        updateIndividualStatus(item, AttendanceStatus.Absent, R.string.absent)
    }

    private fun updateIndividualStatus(
        item: GroupAttendanceIndividualRow,
        status: AttendanceStatus,
        stringResId: Int
    ) {
        // Posted to the main thread, so calls apply one at a time and never inside the list's
        // layout pass that binds the row. The selected row is set first because statusSelected
        // reads it.
        viewModelScope.launch(Dispatchers.Main) {
            individualWithStatusSelectorOpened = item
            statusSelected(AttendanceStatusOption(status, getString(stringResId)))
        }
    }
}
