/*
 * Footer adapter for the people picker. It shows a blank FrameLayout whenever the paging load
 * state calls for a footer row.
 */
package com.norrevex.genesisapp.people.picker

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R

class PeoplePickerLoadStateAdapter : LoadStateAdapter<PeoplePickerLoadStateAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val view = FrameLayout(parent.context)
        // The footer height is fixed to the bottomSheetMaxHeight dimension and its width matches
        // the parent.
        val maxHeight = view.resources.getDimensionPixelSize(R.dimen.bottomSheetMaxHeight)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * There is nothing to bind, so loading and error footers look identical.
         */
        fun bind() {}
    }
}
