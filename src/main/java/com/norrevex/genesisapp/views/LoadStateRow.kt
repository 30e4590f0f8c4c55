package com.norrevex.genesisapp.views

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R

/**
 * The row after a paged list: a spinner while a page loads, a message when one failed. While the
 * whole list is refreshing (and so empty) the row is tall, keeping the spinner mid-screen.
 */
class LoadStateRow private constructor(view: FrameLayout, val progress: ProgressBar, val message: TextView) : RecyclerView.ViewHolder(view) {

    fun bind(loadState: LoadState, refreshing: Boolean, error: String) {
        progress.isVisible = loadState is LoadState.Loading
        message.isVisible = loadState is LoadState.Error
        message.text = error
        itemView.minimumHeight = if (refreshing) itemView.resources.getDimensionPixelSize(R.dimen.grid4) * 8 else 0
    }

    companion object {
        fun create(parent: ViewGroup): LoadStateRow {
            val frame = FrameLayout(parent.context)
            frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = parent.resources.getDimensionPixelSize(R.dimen.grid4)
            frame.setPadding(padding, padding, padding, padding)
            val progress = ProgressBar(parent.context)
            val message = TextView(parent.context).apply { gravity = Gravity.CENTER }
            frame.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            frame.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return LoadStateRow(frame, progress, message)
        }
    }
}

/**
 * The adapter of that one row, for lists that hand it their state with setLoadState (paging's
 * LoadStateAdapter keeps it in a property of the same JVM name): shown while loading or failed.
 */
abstract class LoadStateRowAdapter : RecyclerView.Adapter<LoadStateRow>() {

    private var loadState: LoadState = LoadState.NotLoading(false)
    private var refreshing = false

    /** The message shown when a page failed. */
    protected abstract fun error(context: Context): String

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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LoadStateRow.create(parent)

    override fun onBindViewHolder(holder: LoadStateRow, position: Int) =
        holder.bind(loadState, refreshing, error(holder.itemView.context))
}
