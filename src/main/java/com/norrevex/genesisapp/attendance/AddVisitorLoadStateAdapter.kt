/*
 * Supplies the footer row for the visitor list. The row is a blank FrameLayout as wide as the
 * parent and as tall as the bottomSheetMaxHeight dimension. The paging library shows it while the
 * tracked load state is Loading or Error.
 */
package com.norrevex.genesisapp.attendance

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R

class AddVisitorLoadStateAdapter: LoadStateAdapter<AddVisitorLoadStateAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        val frameLayout = FrameLayout(parent.context)
        val height = frameLayout.resources.getDimensionPixelSize(R.dimen.bottomSheetMaxHeight)
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return ViewHolder(frameLayout)
    }
    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        holder.bind()
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The row has no content, so binding has nothing to set.
         */
        fun bind() {}
    }
}
