/*
 * Backs a RecyclerView of short month labels: each row shows its item's month index looked up in
 * US short month names, bold and in the selected colour when that item is the selected month.
 * setItems and setColors replace the shared state and rebind every row. setSelectedMonthPosition
 * rewrites the selection flags on the items themselves, in place. A tap runs that selection for
 * the row's current position and then passes the item's month and year to the listener, if one is
 * set.
 */
package com.norrevex.genesisapp.calendar.view

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import java.text.DateFormatSymbols
import java.util.Locale

/**
 * The months of the picker ("Jan", "Feb", …), the selected one in its own colour; a tap selects a
 * month and tells the listener (month 0-11).
 */
class MonthPickerAdapter(items: List<MonthPickerView.Item>) : RecyclerView.Adapter<MonthPickerAdapter.ViewHolder>() {

    var items: List<MonthPickerView.Item> = items
        private set

    /**
     * Default colours used until setColors is called; onBindViewHolder reads them for every row on
     * each bind.
     */
    var colors = MonthPickerView.Colors(Color.WHITE, Color.BLUE, Color.GRAY, Color.BLACK, Color.GRAY)
        private set

    private var listener: MonthPickerView.MonthClickedListener? = null
    /**
     * Indexed directly by item.month, so each month must be 0-11, where 0 is Jan and 11 is Dec in
     * Locale.US whatever the device language.
     */
    private val monthNames = DateFormatSymbols(Locale.US).shortMonths

    fun setItems(items: List<MonthPickerView.Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setColors(colors: MonthPickerView.Colors) {
        this.colors = colors
        notifyDataSetChanged()
    }

    fun setMonthClickedListener(listener: MonthPickerView.MonthClickedListener) {
        this.listener = listener
    }

    /** Marks the month at position and every month of its year (the year label follows). */
    fun setSelectedMonthPosition(position: Int) {
        // A position outside the list leaves the flags unchanged; this includes the -1 that
        // bindingAdapterPosition reports for a row being removed.
        val selected = items.getOrNull(position) ?: return
        items.forEach {
            // This is an identity check, so only this exact object becomes the selected month even
            // if another item is equal to it. For example, selecting March 2024 marks every 2024
            // item year-selected and clears both flags on the 2023 items.
            it.monthSelected = it === selected
            it.yearSelected = it.year == selected.year
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = parent.resources.getDimensionPixelSize(R.dimen.grid2)
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            setPadding(padding, padding / 2, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = monthNames[item.month]
        holder.text.setTextColor(if (item.monthSelected) colors.selectedMonthColor else colors.unselectedMonthColor)
        holder.text.setTypeface(null, if (item.monthSelected) Typeface.BOLD else Typeface.NORMAL)
        // The background is set on every bind, so a colour change from setColors reaches all rows
        // once notifyDataSetChanged rebinds them.
        holder.itemView.setBackgroundColor(colors.backgroundColor)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, because rows
            // can move after binding. The selection is updated before the listener runs.
            setSelectedMonthPosition(holder.bindingAdapterPosition)
            listener?.onMonthClicked(item.month, item.year)
        }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
