/*
 * Shows one calendar event. startActivity puts the CalendarItem into the intent under
 * CALENDAR_ITEM_KEY. onCreate sets up the toolbar, reads that item back and places
 * CalendarEventDetailFragment in frameContainer.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarItem
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * Shows one event (CalendarEventDetailFragment) under a toolbar with a back arrow.
 */
class CalendarEventDetailActivity : GenesisBaseActivity() {

    companion object {
        const val CALENDAR_ITEM_KEY = "calendarItem"

        fun startActivity(context: Context, item: CalendarItem) {
            context.startActivity(Intent(context, CalendarEventDetailActivity::class.java).putExtra(CALENDAR_ITEM_KEY, item))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        setupToolbarWithTitle(getString(R.string.calendar_event_detail_title), true)

        // With no item in the intent there is nothing to show, so the activity finishes at once,
        // after the toolbar is already set up.
        @Suppress("DEPRECATION")
        val item = intent.getParcelableExtra<CalendarItem>(CALENDAR_ITEM_KEY) ?: return finish()
        // After recreation the fragment manager restores the fragment itself; replacing it here
        // again would build a second fresh copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, CalendarEventDetailFragment.newInstance(item))
                .commit()
        }
    }
}
