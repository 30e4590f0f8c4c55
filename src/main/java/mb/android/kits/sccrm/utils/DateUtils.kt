package mb.android.kits.sccrm.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.Period

object DateUtils {

    /**
     * The time from birthDate to today in whole years, months and days (local calendar dates).
     */
    fun calculateAge(birthDate: Date): Period =
        Period.between(localDate(Calendar.getInstance().apply { time = birthDate }), localDate(Calendar.getInstance()))

    private fun localDate(calendar: Calendar): LocalDate =
        LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

    /**
     * An API date ("yyyy-MM-dd", time part ignored) as "January 5, 1990"; "" when absent or not a
     * date.
     */
    fun getFormattedDate(apiDate: String?): String {
        if (apiDate.isNullOrBlank()) return ""
        return try {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(apiDate.take(10)) ?: return ""
            SimpleDateFormat("MMMM d, yyyy", Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            ""
        }
    }
}
