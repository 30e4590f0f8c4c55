package com.norrevex.genesisapp.servicePlanning

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.views.LoadStateRow

/**
 * The row after the assignments: a spinner while a page loads, a message when one failed. While
 * the whole list is refreshing (and so empty) the row is tall, keeping the spinner mid-screen.
 */
class ServicePlanningLoadStateAdapter : LoadStateAdapter<LoadStateRow>() {

    private var refreshing = false

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = LoadStateRow.create(parent)

    override fun onBindViewHolder(holder: LoadStateRow, loadState: LoadState) =
        holder.bind(loadState, refreshing, holder.itemView.context.getString(R.string.error_view_service_planning_screen))
}
