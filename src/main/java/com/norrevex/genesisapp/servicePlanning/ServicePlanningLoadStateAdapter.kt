package com.norrevex.genesisapp.servicePlanning

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R

/**
 * The row after the assignments: a spinner while a page loads, a message when one failed. While
 * the whole list is refreshing (and so empty) the row is tall, keeping the spinner mid-screen.
 */
class ServicePlanningLoadStateAdapter : LoadStateAdapter<ServicePlanningLoadStateAdapter.ViewHolder>() {

    private var refreshing = false

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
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

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.progress.isVisible = loadState is LoadState.Loading
        holder.message.isVisible = loadState is LoadState.Error
        holder.message.setText(R.string.error_view_service_planning_screen)
        holder.itemView.minimumHeight = if (refreshing) holder.itemView.resources.getDimensionPixelSize(R.dimen.grid4) * 8 else 0
    }

    class ViewHolder(view: FrameLayout, val progress: ProgressBar, val message: TextView) : RecyclerView.ViewHolder(view)
}
