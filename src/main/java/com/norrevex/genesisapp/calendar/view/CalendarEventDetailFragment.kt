/*
 * Shows the full details of one calendar item, which must arrive as a parcelable argument through
 * newInstance. onCreateView parses the start and end strings into calendars, then fills in the
 * optional image, the date line, the title and the HTML description. When the item has a form id
 * and its end time has not passed, a dimmed, disabled form button is shown and the form is
 * requested. The response listener then enables the button through onFormReturned. onStart logs a
 * page-view analytics event each time the fragment starts.
 */
package com.norrevex.genesisapp.calendar.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.android.volley.Response
import com.norrevex.fmskit.models.FormObject
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.utils.Constants
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.calendar.models.CalendarItem
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.parseOrNull
import com.norrevex.genesisapp.utils.setUtcTimeZone
import com.squareup.picasso.Picasso
import org.apache.commons.lang3.time.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class CalendarEventDetailFragment : GenesisBaseFragment() {

    companion object {
        const val ARG_CALENDAR_ITEM = "calendarItem"

        @JvmStatic
        fun newInstance(calendarItem: CalendarItem): CalendarEventDetailFragment {
            val fragment = CalendarEventDetailFragment()
            val args = Bundle()
            args.putParcelable(ARG_CALENDAR_ITEM, calendarItem)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Parses the start and end strings of timed events in UTC. parseDateTime picks this or
     * allDayDateFormat according to the item's isAllDay flag.
     */
    private val dateFormat = SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_EVENT.format, Locale.US).setUtcTimeZone()

    /**
     * Parses the start and end strings of all-day events, also in UTC.
     */
    private val allDayDateFormat = SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_UNIVERSAL.format, Locale.US).setUtcTimeZone()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.calendar_event_detail, container, false)
        // The !! throws if the fragment was built without newInstance, because then the argument
        // bundle lacks the item.
        val calendarItem = arguments?.getParcelable<CalendarItem>(ARG_CALENDAR_ITEM)!!

        val startTimeCalendar = parseDateTime(calendarItem.startTime, calendarItem.isAllDay)
        val endTimeCalendar: Calendar? = parseDateTime(calendarItem.endTime, calendarItem.isAllDay)
        // A second, unshifted parse of the end time, so the form-availability check below uses the
        // real end and not the display value adjusted for all-day events.
        val formEndCalendar: Calendar? = parseDateTime(calendarItem.endTime, calendarItem.isAllDay)
        if (calendarItem.isAllDay) {
            // All-day ends are moved back one day for display only. An event ending at the start
            // of the following day then counts as the same day in isSameDay and shows as a
            // single-day event.
            endTimeCalendar?.add(Calendar.DATE, -1)
        }

        if (calendarItem.formImageUrl.isNotEmpty()) {
            val img: ImageView = rootView.findViewById<ImageView>(R.id.calendarEventDetailImage).apply {
                visibility = View.VISIBLE
            }
            Picasso.with(context).load(calendarItem.formImageUrl).into(img)
        }

        rootView.findViewById<TextView>(R.id.calendarEventDetailDateTime).let {
            setupDateAndTimeView(it, startTimeCalendar, endTimeCalendar, calendarItem.isAllDay)
        }

        rootView.findViewById<TextView>(R.id.calendarEventDetailTitle).apply {
            text = calendarItem.title.orEmpty()
            setTextColor(Config.themeColors.primaryTextColor)
        }

        rootView.findViewById<TextView>(R.id.calendarEventDetailDescription).apply {
            setTextColor(Config.themeColors.primaryTextColor)
            setLinkTextColor(Config.themeColors.actionColor)
            movementMethod = LinkMovementMethod.getInstance()
            // The pre tags are swapped for p tags before HtmlCompat parses the text, so
            // preformatted blocks render as ordinary paragraphs. A null description gives empty
            // text.
            text = calendarItem.description?.replace("<pre>", "<p>")?.replace("</pre>", "<p>")
                .orEmpty().let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
        }

        // The button appears only when a form id exists and the end time is either unknown (null)
        // or still after the current moment. It stays disabled at 0.3 alpha until onFormReturned
        // enables it.
        if (calendarItem.formId.isNotEmpty() && (formEndCalendar == null || formEndCalendar.after(Calendar.getInstance()))) {
            rootView.findViewById<Button>(R.id.calendarEventDetailFormButton).apply {
                visibility = View.VISIBLE
                isEnabled = false
                setBackgroundColor(Config.themeColors.actionColor)
                alpha = 0.3f
                if (calendarItem.formButtonText.isNotEmpty()) {
                    text = calendarItem.formButtonText
                }
                setOnClickListener { openForm(calendarItem) }
            }
            requestForm(calendarItem.formId)
        }

        return rootView
    }

    private fun requestForm(formId: String) {
        FMSKitServices.getInstance().getFormForId(
            Environment.Companion.current(),
            (activity as? GenesisBaseActivity)?.getUserToken(),
            formId,
            formResponseListener,
            mRequestQueue
        )
    }

    /**
     * Acts only when the success entry is exactly Boolean true and the data entry is a FormObject.
     * In any other case the form button simply stays disabled.
     */
    private val formResponseListener =
        Response.Listener<HashMap<String, Any>> { response ->
            if (response[Constants.successParam] == true) {
                val data = response[Constants.dataParam]
                if (data is FormObject) {
                    onFormReturned(data)
                }
            }
        }

    override fun onStart() {
        super.onStart()
        // Logs the title, or an empty string when it is null, together with the raw start-time
        // string, not a parsed value.
        arguments?.getParcelable<CalendarItem>(ARG_CALENDAR_ITEM)?.let { item ->
            mutableMapOf(
                MetaDataTypes.RESOURCE_NAME to (item.title ?: ""),
                MetaDataTypes.RESOURCE_DATE to item.startTime,
            ).let {
                AnalyticsEvent.logWithMetaData(
                    MbaTypes.EventType.PAGE_VIEW,
                    MbaTypes.EventNames.CALENDAR_EVENT_DETAIL,
                    it
                )
            }
        }
    }

    /**
     * Returns null for a null, empty or unparsable string. Callers treat that null as "time
     * unknown".
     */
    private fun parseDateTime(time: String?, isAllDay: Boolean): Calendar? {
        if (time.isNullOrEmpty()) return null
        val parser = if (isAllDay) allDayDateFormat else dateFormat
        val date = parser.parseOrNull(time)
        if (date != null) {
            return Calendar.getInstance().also { it.time = date }
        }
        return null
    }

    private fun setupDateAndTimeView(
        view: TextView,
        startTimeCalendar: Calendar?,
        endTimeCalendar: Calendar?,
        allDay: Boolean
    ) {
        // Without a start time, the view keeps whatever visibility the layout gives it and gets no
        // text.
        startTimeCalendar ?: return

        view.visibility = View.VISIBLE
        view.setTextColor(Config.themeColors.secondaryTextColor)
        // The event counts as multiday only when an end exists and falls on a different calendar
        // day. A null end always yields the single-day formats.
        val isMultiday =
            endTimeCalendar != null && !DateUtils.isSameDay(startTimeCalendar, endTimeCalendar)

        // Local helper that formats with a fresh UTC formatter, matching the UTC parsers above.
        fun getFormattedDate(date: Calendar, format: String): String =
            SimpleDateFormat(format, Locale.US).setUtcTimeZone().format(date.time)

        // "{aa}" is emitted literally around the marker, then turned into lowercase am/pm
        view.text = if (isMultiday) {
            if (allDay) {
                // All-day multiday ranges show only the abbreviated month and the day for each
                // end, inserted into a string resource.
                val f = getFormattedDate(startTimeCalendar!!, "MMM d")
                val t = getFormattedDate(endTimeCalendar!!, "MMM d")
                view.context.getString(R.string.calendar_event_detail_date_multiday_all_day, f, t)
            } else {
                // These timed formatters do not call setUtcTimeZone, so they format in the default
                // time zone. The marker replacement turns, for example, "3:05 {PM}" into "3:05
                // pm".
                val f = SimpleDateFormat("MMM d '|' h:mm {aa}", Locale.US)
                val from = f.format(startTimeCalendar!!.time).replace("{AM}", "am").replace("{PM}", "pm")
                val to = f.format(endTimeCalendar!!.time).replace("{AM}", "am").replace("{PM}", "pm")
                view.context.getString(R.string.calendar_event_detail_date_multiday, from, to)
            }
        } else {
            if (allDay) {
                val date = getFormattedDate(startTimeCalendar!!, "MMMM d '|' EEEE")
                view.context.getString(R.string.calendar_event_detail_date_all_day, date)
            } else {
                // Single-day timed events use the pattern output directly, with no string
                // resource. The full month name, weekday and time are separated by literal bars.
                SimpleDateFormat("MMMM d '|' EEEE '|' h:mm {aa}", Locale.US)
                    .format(startTimeCalendar!!.time).replace("{AM}", "am").replace("{PM}", "pm")
            }
        }
    }

    /**
     * Always opens the form as a fresh, uncached one with analytics tracking and a new tracking
     * session, and without a thank-you page.
     */
    private fun openForm(calendarItem: CalendarItem) {
        FormActivity.start(
            context,
            calendarItem.formId,
            launchThankYouPage = false,
            trackInGa = true,
            newGaTrackingSession = true,
            cachedForm = false,
            mobileOnly = false
        )
    }

    /**
     * Enables the button only when the form reports that it is both available and before the event
     * date. If the fragment's view is already gone, view is null and nothing happens.
     */
    private fun onFormReturned(form: FormObject) {
        if (form.isAvailable && form.isBeforeEventDate) {
            view?.findViewById<Button>(R.id.calendarEventDetailFormButton)?.apply {
                isEnabled = true
                alpha = 1f
            }
        }
    }
}
