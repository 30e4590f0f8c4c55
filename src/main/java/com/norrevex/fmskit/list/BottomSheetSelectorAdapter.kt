/*
 * Binds the selector's rows to the view model's current item list, and keeps the check marks in
 * its own set rather than in the items' flags. It observes viewModel.items for the fragment's
 * lifecycle and redraws every row on each change, such as a search filter. A tap updates the marks
 * first, then calls viewModel.selectItem, and only then the listener.
 */
package com.norrevex.fmskit.list

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.FmsApplication
import com.norrevex.genesisapp.R

/**
 * Rows of the bottom sheet selector, following the view model's (filtered) items. A tap on an
 * enabled row marks it, hands it to the view model's itemSelectedEvent, then to the listener.
 */
internal class BottomSheetSelectorAdapter<T>(
    private val viewModel: BottomSheetSelectorViewModel,
    fragment: Fragment,
    private val listener: ItemSelectedListener<T>,
) : RecyclerView.Adapter<BottomSheetSelectorAdapter.ViewHolder>() {

    interface ItemSelectedListener<T> {
        fun onItemSelected(item: BottomSheetSelectorItem<T>)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.bottomSheetSelectorItemText)
        val check: ImageView = view.findViewById(R.id.bottomSheetSelectorItemCheck)
    }

    private var items: List<BottomSheetSelectorItem<*>> = emptyList()
    /**
     * The item class is a plain class, so membership is by instance. Marks survive filtering
     * because the filtered lists reuse the same instances.
     */
    private val selected = mutableSetOf<BottomSheetSelectorItem<*>>()

    init {
        // The adapter takes the current list at once. observe may deliver it again when the
        // fragment starts, and setItems allows this because it seeds marks only while the list is
        // empty.
        viewModel.items.value?.let { setItems(it) }
        viewModel.items.observe(fragment) { setItems(it) }
    }

    private fun setItems(newItems: List<BottomSheetSelectorItem<*>>) {
        if (items.isEmpty()) selected.addAll(newItems.filter { it.selected })
        items = newItems
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (viewModel.hasDividers) {
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fms_bottom_sheet_selector_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val appearance = FmsApplication.appearance()
        holder.text.text = item.name
        holder.text.setTextColor(appearance.primaryTextColor)
        // The icon is either a Typeface for the text or a drawable resource id shown at the start.
        // Any other value leaves the default typeface and no drawable.
        holder.text.typeface = item.icon as? Typeface ?: Typeface.DEFAULT
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds((item.icon as? Int) ?: 0, 0, 0, 0)
        holder.check.visibility = if (item in selected) View.VISIBLE else View.INVISIBLE
        holder.check.setColorFilter(appearance.actionColor)
        holder.itemView.isEnabled = item.isEnabled
        holder.itemView.alpha = if (item.isEnabled) 1.0f else 0.5f
        holder.itemView.setOnClickListener {
            // In single-choice mode a new tap replaces any earlier mark.
            if (!viewModel.isMultiSelect) selected.clear()
            selected.add(item)
            notifyDataSetChanged()
            viewModel.selectItem(item)
            @Suppress("UNCHECKED_CAST")
            listener.onItemSelected(item as BottomSheetSelectorItem<T>)
        }
    }
}
