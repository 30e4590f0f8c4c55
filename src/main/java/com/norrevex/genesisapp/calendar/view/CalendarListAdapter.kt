/*
 * Adapts paged CalendarUIModel rows (event items, month and day separators, and errors) to
 * RecyclerView holders, using each row's layout resource id as its view type. The constructor
 * wraps this adapter and a CalendarLoadStateAdapter footer in a ConcatAdapter. A load-state
 * listener keeps the footer in step with paging progress. DiffUtil compares rows with the
 * comparator below.
 */
package com.norrevex.genesisapp.calendar.view

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.models.CalendarUIModel
import org.threeten.bp.ZonedDateTime

class CalendarListAdapter(initialKey: ZonedDateTime) :
    PagingDataAdapter<CalendarUIModel, RecyclerView.ViewHolder>(CALENDARUIMODEL_COMPARATOR) {

    companion object {
        private val CALENDARUIMODEL_COMPARATOR = object : DiffUtil.ItemCallback<CalendarUIModel>() {
            // Items match only when they are fully equal. Separators match by their month or day
            // value. Rows of different kinds never match.
            override fun areItemsTheSame(oldItem: CalendarUIModel, newItem: CalendarUIModel): Boolean =
                (oldItem is CalendarUIModel.Item && newItem is CalendarUIModel.Item &&
                        oldItem == newItem) ||
                        (oldItem is CalendarUIModel.SeparatorMonth && newItem is CalendarUIModel.SeparatorMonth &&
                                oldItem.month == newItem.month) ||
                        (oldItem is CalendarUIModel.SeparatorDay && newItem is CalendarUIModel.SeparatorDay &&
                                oldItem.day == newItem.day)


            override fun areContentsTheSame(oldItem: CalendarUIModel, newItem: CalendarUIModel): Boolean =
                oldItem == newItem
        }
    }

    /**
     * This combined adapter, not this adapter alone, has to be attached to the RecyclerView for
     * the load-state footer to appear.
     */
    val concatAdapter: ConcatAdapter
    private val loadStateAdapter: CalendarLoadStateAdapter

    init {
        loadStateAdapter = CalendarLoadStateAdapter(initialKey)
        concatAdapter = ConcatAdapter(this, loadStateAdapter)
        // While the refresh is loading or has failed, the footer reflects that refresh state. Once
        // the refresh is NotLoading, the footer follows the append state.
        addLoadStateListener { loadState ->
            loadStateAdapter.setRefreshing(loadState.refresh is LoadState.Loading)
            loadStateAdapter.setLoadState(
                when (loadState.refresh) {
                    is LoadState.NotLoading -> loadState.append
                    else -> loadState.refresh
                }
            )
        }
    }

    /**
     * Positions outside 0 until itemCount return null instead of throwing. An in-range placeholder
     * may also come back as null.
     */
    fun getItemAtPosition(position: Int): CalendarUIModel? {
        return if (position in 0 until itemCount) {
            super.getItem(position)
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Unknown view types fall back to the event holder.
            R.layout.calendar_error -> Error.create(parent)
            R.layout.calendar_event_item -> CalendarListViewHolder.create(parent)
            R.layout.calendar_event_item_month_divider -> SeparatorMonthViewHolder.create(parent)
            R.layout.calendar_event_item_day_divider -> SeparatorDayViewHolder.create(parent)
            else -> CalendarListViewHolder.create(parent)
        }
    }

    /**
     * A null (placeholder) item or any other subtype throws UnsupportedOperationException.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CalendarUIModel.Item -> R.layout.calendar_event_item
        is CalendarUIModel.SeparatorMonth -> R.layout.calendar_event_item_month_divider
        is CalendarUIModel.SeparatorDay -> R.layout.calendar_event_item_day_divider
        is CalendarUIModel.Error -> R.layout.calendar_error
        else -> throw UnsupportedOperationException("Unknown view")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Error rows, and any other row type, bind nothing, so their holders show only their
        // layout.
        when (val uiModel = getItem(position)) {
            is CalendarUIModel.Item -> (holder as CalendarListViewHolder).bind(uiModel)

            is CalendarUIModel.SeparatorMonth -> (holder as SeparatorMonthViewHolder).bind(uiModel)

            is CalendarUIModel.SeparatorDay -> (holder as SeparatorDayViewHolder).bind(uiModel.day)
            else -> {}
        }
    }
}
