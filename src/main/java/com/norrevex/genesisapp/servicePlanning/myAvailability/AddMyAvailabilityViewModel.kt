/*
 * Keeps the form's chosen days, times and all-day flag as one ViewState, changed only by copying
 * through update, and turns them into a start and an end with startsAt and endsAt. Selecting an
 * existing span parses its stored strings back into the form. Saving formats start and end for the
 * API and sends an add or an edit, while delete sends the span's id. Every call goes through send,
 * which publishes Loading, then either Success tagged with the action or Error with the server's
 * message; clear resets it.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.norrevex.fmskit.network.CallState
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.api.serviceplanning.AddMyAvailabilityRequest
import com.norrevex.genesisapp.api.serviceplanning.BlockedAvailabilityResponse
import com.norrevex.genesisapp.api.serviceplanning.ErrorResponse
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The form for one blocked span: new, or an existing one to change or remove. Save stays off until
 * both dates are set and the span doesn't end before it starts.
 */
class AddMyAvailabilityViewModel : ViewModel() {

    /**
     * Tags a Success with the action it answers, so the screen can tell an add, an edit and a
     * removal apart.
     */
    enum class ResponseType { ADD, EDIT, DELETE }

    /**
     * Dates are the chosen days (time of day ignored); times are 24-hour. Without times the span
     * runs from the start of the first day to the end of the last.
     */
    data class ViewState(
        val startDate: Calendar? = null,
        val endDate: Calendar? = null,
        val startTimeHour: Int? = null,
        val startTimeMinutes: Int? = null,
        val endTimeHour: Int? = null,
        val endTimeMinutes: Int? = null,
        val isAllDay: Boolean = false,
    ) {
        val startDateString: String get() = startDate?.let { dateFormat().format(it.time) } ?: ""
        val endDateString: String get() = endDate?.let { dateFormat().format(it.time) } ?: ""
        /**
         * Minutes default to 0 when only the hour is set.
         */
        val displayStartTime: TimeDisplayInfo? get() = startTimeHour?.let { TimeDisplayInfo.from24HourTime(it, startTimeMinutes ?: 0) }
        val displayEndTime: TimeDisplayInfo? get() = endTimeHour?.let { TimeDisplayInfo.from24HourTime(it, endTimeMinutes ?: 0) }

        /**
         * All-day ignores the times, and a missing time means the start of the day: a start time
         * of 09:30 gives that day at 09:30, while all-day or no time gives 00:00.
         */
        fun startsAt(): Calendar? = startDate?.at(if (isAllDay) 0 else startTimeHour ?: 0, if (isAllDay) 0 else startTimeMinutes ?: 0)
        /**
         * All-day or no end time gives 23:59, so a one-day all-day span runs from 00:00 to 23:59
         * of that day.
         */
        fun endsAt(): Calendar? = endDate?.at(if (isAllDay) 23 else endTimeHour ?: 23, if (isAllDay) 59 else endTimeMinutes ?: 59)
    }

    private val _selectedMyAvailabilityDetails = MutableStateFlow<MyAvailabilityListItem.MyAvailabilityItem?>(null)
    val selectedMyAvailabilityDetails: StateFlow<MyAvailabilityListItem.MyAvailabilityItem?> = _selectedMyAvailabilityDetails.asStateFlow()

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    /**
     * Null before any call and after clear; Loading while a call runs.
     */
    private val _addMyAvailabilityItem = MutableStateFlow<CallState<Pair<ResponseType, BlockedAvailabilityResponse>>?>(null)
    val addMyAvailabilityItem: StateFlow<CallState<Pair<ResponseType, BlockedAvailabilityResponse>>?> = _addMyAvailabilityItem.asStateFlow()

    val isSaveEnabled: Flow<Boolean> = combine(viewState, addMyAvailabilityItem) { state, call ->
        val start = state.startsAt()
        val end = state.endsAt()
        // An end equal to the start is allowed. A start of 14:00 and an end of 09:00 on the same
        // day turn save off, and so does a call in flight.
        call !is CallState.Loading && start != null && end != null && !end.before(start)
    }

    val deleteButtonVisible: Flow<Boolean> = selectedMyAvailabilityDetails.map { it != null }

    val isDeleteEnabled: Flow<Boolean> = combine(selectedMyAvailabilityDetails, addMyAvailabilityItem) { item, call ->
        item != null && call !is CallState.Loading
    }

    /** An existing span fills the form with its days and times; none leaves it empty. */
    fun setSelectedMyAvailabilityDetails(item: MyAvailabilityListItem.MyAvailabilityItem?) {
        // Passing the same item again, as when the screen is set up anew, keeps the user's edits.
        // A null item only clears the selection and leaves viewState as it is.
        if (item == _selectedMyAvailabilityDetails.value && item != null) return
        _selectedMyAvailabilityDetails.value = item
        if (item == null) return
        // Strings that don't parse give null, leaving that day and time empty and save off.
        val start = parse(item.startsAtFormatted)
        val end = parse(item.endsAtFormatted)
        // Days are kept at midnight and times are kept apart: a stored start of 09:30 gives that
        // day at 00:00, hour 9 and minutes 30. All-day spans fill the times too, but startsAt and
        // endsAt ignore them.
        _viewState.value = ViewState(
            startDate = start?.at(0, 0),
            endDate = end?.at(0, 0),
            startTimeHour = start?.get(Calendar.HOUR_OF_DAY),
            startTimeMinutes = start?.get(Calendar.MINUTE),
            endTimeHour = end?.get(Calendar.HOUR_OF_DAY),
            endTimeMinutes = end?.get(Calendar.MINUTE),
            isAllDay = item.isAllDay,
        )
    }

    /**
     * The time of day is dropped, so the day and the picked time stay separate fields.
     */
    fun setStartDate(date: Calendar) = update { it.copy(startDate = date.at(0, 0)) }

    fun setEndDate(date: Calendar) = update { it.copy(endDate = date.at(0, 0)) }

    fun setStartTime(hour: Int, minute: Int) = update { it.copy(startTimeHour = hour, startTimeMinutes = minute) }

    fun setEndTime(hour: Int, minute: Int) = update { it.copy(endTimeHour = hour, endTimeMinutes = minute) }

    /**
     * Moves the hour into the chosen half; with no hour set it stays null.
     */
    fun setStartTimeAMPMTime(isAM: Boolean) = update { it.copy(startTimeHour = it.startTimeHour?.let { hour -> toHalf(hour, isAM) }) }

    fun setEndTimeAMPMTime(isAM: Boolean) = update { it.copy(endTimeHour = it.endTimeHour?.let { hour -> toHalf(hour, isAM) }) }

    fun setAllDay(isAllDay: Boolean) = update { it.copy(isAllDay = isAllDay) }

    /** Adds the span, or changes the one being edited. */
    fun saveMyAvailability() {
        val state = _viewState.value
        // A missing day ends the save without a call or any state change.
        val start = state.startsAt() ?: return
        val end = state.endsAt() ?: return
        val existing = _selectedMyAvailabilityDetails.value
        // A new span has no id. The reason is carried over from the span being edited, and a new
        // span has none.
        val request = AddMyAvailabilityRequest(
            id = existing?.id,
            startsAt = apiFormat().format(start.time),
            endsAt = apiFormat().format(end.time),
            isAllDay = state.isAllDay,
            reason = existing?.reason,
        )
        if (existing == null) {
            send(ResponseType.ADD, MinistryOneService.servicePlanning.addBlockedAvailabilityList(request))
        } else {
            send(ResponseType.EDIT, MinistryOneService.servicePlanning.editBlockedAssignments(request))
        }
    }

    fun deleteMyAvailability() {
        val existing = _selectedMyAvailabilityDetails.value ?: return
        send(ResponseType.DELETE, MinistryOneService.servicePlanning.deleteBlockedAssignments(existing.id.toString()))
    }

    /** Forgets the last answer, so it isn't shown again. */
    fun clear() {
        _addMyAvailabilityItem.value = null
    }

    private fun send(type: ResponseType, call: Call<BlockedAvailabilityResponse>) {
        // Loading turns both save and delete off through the combined flows until the answer
        // arrives.
        _addMyAvailabilityItem.value = CallState.Loading
        call.enqueue(object : Callback<BlockedAvailabilityResponse> {
            override fun onResponse(call: Call<BlockedAvailabilityResponse>, response: Response<BlockedAvailabilityResponse>) {
                val body = response.body()
                // Success needs a 2xx status and a body.
                _addMyAvailabilityItem.value = if (response.isSuccessful && body != null) {
                    CallState.Success(type to body)
                } else {
                    // The service says what was wrong in userMessage.
                    val message = try {
                        // An unreadable or non-JSON error body, or one without userMessage, falls
                        // back to the resource message.
                        response.errorBody()?.string()?.let { Gson().fromJson(it, ErrorResponse::class.java)?.userMessage }
                    } catch (e: Exception) {
                        null
                    }
                    CallState.Error(message ?: getString(R.string.save_availability_error))
                }
            }

            override fun onFailure(call: Call<BlockedAvailabilityResponse>, error: Throwable) {
                Logging.logException(error)
                _addMyAvailabilityItem.value = CallState.Error(getString(R.string.save_availability_error))
            }
        })
    }

    private fun update(change: (ViewState) -> ViewState) {
        _viewState.value = change(_viewState.value)
    }

    private companion object {
        /**
         * A new formatter is made on each call, so no instance is shared between calls.
         */
        fun dateFormat() = SimpleDateFormat(KitUtils.DateFormatType.DATE_YEAR_SHORT_MONTH.format, Locale.US)
        fun apiFormat() = SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_UNIVERSAL.format, Locale.US)

        /**
         * The Calendar takes the default time zone; an unparsable string gives null.
         */
        fun parse(value: String): Calendar? =
            KitUtils.convertStringToDate(value, KitUtils.DateFormatType.DATE_TIME_UNIVERSAL)?.let { date ->
                Calendar.getInstance().apply { time = date }
            }

        /** The same day at [hour]:[minute]:00. */
        fun Calendar.at(hour: Int, minute: Int): Calendar = (clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        /** 9 with PM gives 21, 21 with AM gives 9; an hour already in that half stays. */
        fun toHalf(hour: Int, isAM: Boolean): Int = when {
            // Midnight and noon follow the same rule: 0 with PM gives 12, and 12 with AM gives 0.
            isAM && hour >= 12 -> hour - 12
            !isAM && hour < 12 -> hour + 12
            else -> hour
        }
    }
}
