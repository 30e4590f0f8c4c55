/*
 * Opens themed date and time pickers and hands the picked values to caller callbacks. The core
 * openDatePicker sets up a DatePickerDialog with Config theme colors and optional bounds, and it
 * reports the picked date at midnight. The Fragment overload supplies parentFragmentManager. The
 * availability variant works out bounds from a start/end pair and today, then clamps the picked
 * date again before passing it on. showTimePickerDialog opens a platform TimePickerDialog, preset
 * to the current time for today and to midnight otherwise, and colors it after showing.
 */
package com.norrevex.genesisapp.utils

import android.app.TimePickerDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.apache.commons.lang3.time.DateUtils
import java.util.Calendar

object PickerUtils {

    /**
     * Shows a date picker dialog themed with the app colors.
     *
     * @param [fragmentManager] [FragmentManager] to use for the picker dialog.
     * @param [onDateSelected] Block to invoke with the selected date, set to the start of the day.
     */
    fun openDatePicker(
        title: String = GenesisAppApplication.getInstance().getString(R.string.select_date),
        minDate: Calendar? = null,
        maxDate: Calendar? = null,
        fragmentManager: FragmentManager,
        onDateSelected: (Calendar) -> Unit
    ) {
        // Rebuilds the picked day as a Calendar at 00:00:00.000 in the default time zone, so
        // callers can compare days with before/after and get no time-of-day noise.
        val listener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val cal = Calendar.getInstance()
            cal.set(year, monthOfYear, dayOfMonth, 0, 0, 0)
            cal[Calendar.MILLISECOND] = 0
            onDateSelected(cal)
        }

        val datePickerDialog = DatePickerDialog.newInstance(listener)
        datePickerDialog.setTitle(title)
        datePickerDialog.accentColor = Config.themeColors.accentColor
        datePickerDialog.setCancelColor(Config.themeColors.actionColor)
        datePickerDialog.setOkColor(Config.themeColors.actionColor)
        datePickerDialog.showYearPickerFirst(false)

        datePickerDialog.version = DatePickerDialog.Version.VERSION_2

        // Bounds are applied only when given; a null sets no limit here.
        if (minDate != null) {
            datePickerDialog.minDate = minDate
        }

        if (maxDate != null) {
            datePickerDialog.maxDate = maxDate
        }

        // The tag is the PickerUtils class name, so every picker shown through here shares one
        // tag.
        datePickerDialog.show(fragmentManager, javaClass.canonicalName)
    }

    /**
     * Shortcut for fragments that passes parentFragmentManager, so the fragment's parent manager
     * hosts the dialog.
     */
    fun Fragment.openDatePicker(
        title: String = GenesisAppApplication.getInstance().getString(R.string.select_date),
        minDate: Calendar? = null,
        maxDate: Calendar? = null,
        onDateSelected: (Calendar) -> Unit
    ) {
        openDatePicker(
            title, minDate, maxDate, parentFragmentManager, onDateSelected
        )
    }

    fun Fragment.openMyAvailabilityDatePicker(
        title: String,
        startSelectedDate: Calendar? = null,
        endSelectedDate: Calendar? = null,
        isStartDatePicker: Boolean = false,
        onDateSelected: (Calendar) -> Unit
    ) {
        // Today at midnight, used as the lower limit for both the dialog bounds and the callback
        // clamp.
        val nowCalendar: Calendar = Calendar.getInstance()
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MILLISECOND] = 0

        var minDate: Calendar? = null
        var maxDate: Calendar?

        when {
            // With both dates set, the start picker may go anywhere up to the end date, and the
            // end picker anywhere from the start date.
            startSelectedDate != null && endSelectedDate != null -> {
                minDate = if (isStartDatePicker) null else startSelectedDate
                maxDate = if (isStartDatePicker) endSelectedDate else null
            }

            // Only a start date is set: the picker begins at that start and has no upper bound,
            // since endSelectedDate is null here.
            startSelectedDate != null && endSelectedDate == null -> {
                minDate = startSelectedDate
                maxDate = endSelectedDate
            }

            else -> {
                // No start date: from today up to the end date, if there is one.
                minDate = nowCalendar
                maxDate = endSelectedDate
            }
        }

        // Nothing earlier than today is offered. For example, a start picker with start on the
        // 10th, end on the 20th and today the 5th ends with min 5th and max 20th.
        if (minDate == null || minDate.before(nowCalendar)) {
            minDate = nowCalendar
        }

        openDatePicker(
            title = title,
            minDate = minDate,
            maxDate = maxDate,
            onDateSelected = { date: Calendar ->
                if (date.before(nowCalendar)) {
                    // The picked date is clamped again by the same rules: a day before today
                    // becomes today at midnight.
                    date.time = nowCalendar.time
                }

                startSelectedDate?.let {
                    // A day before the current start: the start picker with an end date set keeps
                    // the picked day, and every other case snaps back to the start.
                    if (date.before(startSelectedDate)) {
                        if (isStartDatePicker && endSelectedDate != null) {
                            // the start picker may move before the current start while an end date is set
                        } else {
                            date.time = startSelectedDate.time
                        }
                    }
                }

                endSelectedDate?.let {
                    // A day after the end snaps to the end for the start picker or when no start
                    // exists; the end picker with a start set keeps the later day.
                    if (date.after(endSelectedDate)) {
                        if (isStartDatePicker || startSelectedDate == null) {
                            date.time = endSelectedDate.time
                        }
                    }
                }

                onDateSelected(date)
            }
        )
    }

     /**
      * Hour and minute pair used as a preset for showTimePickerDialog.
      */
     data class Time(
        val hour: Int = 0,
        val minute: Int = 0
    )

    fun Context.showTimePickerDialog(
        selectedDate: Calendar? = Calendar.getInstance(),
        defaultTime: Time? = null,
        is24HourView: Boolean = false,
        onTimeSelected: (hourOfDay: String, minute: String) -> Unit,
    ) {
        val current = Calendar.getInstance()
        /**
         * A null selectedDate means today.
         */
        val targetDate = selectedDate ?: current
        val defaultHour: Int
        val defaultMinute: Int
        val defaultTimeObj: Pair<Int, Int> = when {
            // With no preset, today opens at the current hour and minute and any other day at
            // 00:00; for example, tomorrow opens at 0:00.
            defaultTime == null && DateUtils.isSameDay(targetDate, current) -> {
                Pair(current[Calendar.HOUR_OF_DAY], current[Calendar.MINUTE])
            }

            else -> {
                Pair(0, 0)
            }
        }
        defaultHour = defaultTimeObj.first
        defaultMinute = defaultTimeObj.second

        /**
         * A given defaultTime always wins over the computed default.
         */
        val newHourOfDay = defaultTime?.hour ?: defaultHour
        val newMinute = defaultTime?.minute ?: defaultMinute

        /**
         * Values reach the callback as plain decimal strings with no padding, so 9:05 arrives as
         * "9" and "5".
         */
        val dialog = TimePickerDialog(
            this,
            { _, hourOfDay, minute ->
                onTimeSelected(hourOfDay.toString(), minute.toString())
            },
            newHourOfDay,
            newMinute,
            is24HourView
        )

        dialog.show()

        /**
         * Button colors are set after show() because AlertDialog creates its buttons only when the
         * dialog is shown; the safe calls cover a missing button.
         */
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE)?.setTextColor(Config.themeColors.actionColor)
        dialog.getButton(TimePickerDialog.BUTTON_NEGATIVE)?.setTextColor(Config.themeColors.actionColor)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Config.themeColors.backgroundColorForSecondaryButton))
    }

}
