package com.norrevex.genesisapp.interactions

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
 * The row after the interactions: a spinner while a page loads, a message when one failed, and
 * nothing otherwise. While the whole list is refreshing (and so empty) the row is tall, keeping the
 * spinner mid-screen.
 */
class InteractionsLoadStateAdapter : RecyclerView.Adapter<InteractionsLoadStateAdapter.ViewHolder>() {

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
        val message = TextView(parent.context).apply { gravity = Gravity.CENTER }
        frame.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        frame.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return ViewHolder(frame, progress, message)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.progress.isVisible = loadState is LoadState.Loading
        holder.message.isVisible = loadState is LoadState.Error
        holder.message.setText(R.string.errorViewInteractions)
        holder.itemView.minimumHeight = if (refreshing) holder.itemView.resources.getDimensionPixelSize(R.dimen.grid4) * 8 else 0
    }

    class ViewHolder(view: FrameLayout, val progress: ProgressBar, val message: TextView) : RecyclerView.ViewHolder(view)
}
