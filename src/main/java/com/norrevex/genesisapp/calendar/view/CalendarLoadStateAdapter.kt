package com.norrevex.genesisapp.calendar.view

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import java.util.Locale
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The row after the months: a spinner while a month loads, a message when one failed (naming the
 * month the list starts from), nothing otherwise. While the whole list
 * is refreshing the row is tall, keeping the spinner mid-screen.
 */
class CalendarLoadStateAdapter(private val initialKey: ZonedDateTime) : RecyclerView.Adapter<CalendarLoadStateAdapter.ViewHolder>() {

    private var loadState: LoadState = LoadState.NotLoading(false)
    private var refreshing = false

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun setLoadState(state: LoadState) {
        val shown = shows(loadState)
        loadState = state
        when {
            shown && !shows(state) -> notifyItemRemoved(0)
            !shown && shows(state) -> notifyItemInserted(0)
            shown -> notifyItemChanged(0)
        }
    }

    private fun shows(state: LoadState) = state is LoadState.Loading || state is LoadState.Error

    override fun getItemCount() = if (shows(loadState)) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val frame = FrameLayout(parent.context)
        frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = parent.resources.getDimensionPixelSize(R.dimen.grid4)
        frame.setPadding(padding, padding, padding, padding)
        val progress = ProgressBar(parent.context)
        val message = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Config.themeColors.secondaryTextColor)
        }
        frame.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        frame.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return ViewHolder(frame, progress, message)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.progress.isVisible = loadState is LoadState.Loading
        holder.message.isVisible = loadState is LoadState.Error
        holder.message.text = holder.itemView.context.getString(
            R.string.calendar_load_error,
            initialKey.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US))
        )
        holder.itemView.minimumHeight = if (refreshing) holder.itemView.resources.getDimensionPixelSize(R.dimen.grid4) * 8 else 0
    }

    class ViewHolder(view: FrameLayout, val progress: ProgressBar, val message: TextView) : RecyclerView.ViewHolder(view)
}
