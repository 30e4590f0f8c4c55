/*
 * Shows calendar models in a RecyclerView as event rows and search divider rows. getItemViewType
 * returns a layout id as the view type, onCreateViewHolder builds the holder for that id, and
 * onBindViewHolder casts the holder back by model type.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel

class CalendarSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var calItems: List<CalendarUIModel> = listOf()

    /**
     * Swaps in the whole list and rebinds every row. getItemCount reads the same list, so it must
     * not change afterwards.
     */
    fun setCalendarItems(calItems: List<CalendarUIModel>) {
        this.calItems = calItems
        notifyDataSetChanged()
    }

    /**
     * Counts only Item entries. With three events and two separators this is 3 while getItemCount
     * is 5.
     */
    val itemCountWithoutSeparators get() = calItems.count { it is CalendarUIModel.Item }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.calendar_event_item_search_divider -> SeparatorSearchViewHolder.create(parent)
            R.layout.calendar_event_item -> CalendarListViewHolder.create(parent)
            else -> CalendarListViewHolder.create(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any model other than Item or SeparatorSearch throws here.
        return when (calItems[position]) {
            is CalendarUIModel.Item -> R.layout.calendar_event_item
            is CalendarUIModel.SeparatorSearch -> R.layout.calendar_event_item_search_divider
            else -> throw UnsupportedOperationException("Unknown view")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = calItems[position]) {
            is CalendarUIModel.Item -> (holder as CalendarListViewHolder).bind(item)
            is CalendarUIModel.SeparatorSearch-> (holder as SeparatorSearchViewHolder).bind(item)
            else -> {}
        }
    }

    override fun getItemCount(): Int {
        return calItems.count()
    }
}
