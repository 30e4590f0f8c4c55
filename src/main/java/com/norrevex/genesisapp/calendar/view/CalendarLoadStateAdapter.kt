package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.view.ViewGroup
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.views.LoadStateRow
import com.norrevex.genesisapp.views.LoadStateRowAdapter
import java.util.Locale
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The row after the months: a spinner while a month loads, a message when one failed (naming the
 * month the list starts from), in the config's secondary text colour.
 */
class CalendarLoadStateAdapter(private val initialKey: ZonedDateTime) : LoadStateRowAdapter() {

    override fun error(context: Context): String =
        context.getString(R.string.calendar_load_error, initialKey.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadStateRow =
        super.onCreateViewHolder(parent, viewType).apply { message.setTextColor(Config.themeColors.secondaryTextColor) }
}
