/*
 * Shows a horizontal list of months, one item per month and year, backed by MonthPickerAdapter
 * with a sticky year header drawn by MonthPickerStickyYearDecoration. On construction it fills a
 * default range, selects and scrolls to the current month, and wraps the adapter's click callback
 * so the decoration refreshes before the public listener hears of the click. Lookups by month and
 * year binary-search the adapter's list, so items must stay sorted by year and then month, as
 * generateItems builds them.
 */
package com.norrevex.genesisapp.calendar.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import java.util.Calendar

class MonthPickerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultStyle: Int = 0
) : RecyclerView(context, attributeSet, defaultStyle) {

    var monthClickedListener: MonthClickedListener? = null

    private val stickyYearDecoration: MonthPickerStickyYearDecoration

    init {
        layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        val items = generateDefaultItems()
        adapter = MonthPickerAdapter(items)
        // The decoration needs the adapter, so it can only be built once the adapter is set; being
        // a non-null val, it must be assigned within init.
        stickyYearDecoration = MonthPickerStickyYearDecoration(this, adapter as MonthPickerAdapter)
        (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        selectMonth(month = Calendar.getInstance().get(Calendar.MONTH), year = Calendar.getInstance().get(Calendar.YEAR))
        addItemDecoration(stickyYearDecoration)
        (adapter as MonthPickerAdapter).setMonthClickedListener(
            object : MonthClickedListener {
                override fun onMonthClicked(month: Int, year: Int) {
                    // The decoration is refreshed before the outside listener is called, so the
                    // header reflects the new selection first.
                    stickyYearDecoration.onColorsChanged()
                    monthClickedListener?.onMonthClicked(month, year)
                }
            }
        )
    }

    /**
     * Months are zero-based, as with Calendar.MONTH. The list is replaced but no month is
     * reselected or scrolled to.
     */
    fun setItemRange(
        startMonth: Int,
        startYear: Int,
        endMonth: Int,
        endYear: Int
    ) {
        (adapter as? MonthPickerAdapter)?.setItems(
            generateItems(
                startMonth,
                startYear,
                endMonth,
                endYear
            )
        )
    }

    // Range from two months before the current month up to the current month of next year.
    private fun generateDefaultItems(): List<Item> {
        val cal: Calendar = Calendar.getInstance()
        var year: Int = cal.get(Calendar.YEAR)
        // In January (0), 0 - 2 < 0, so the year drops by one and the start becomes month 10 of
        // the previous year.
        val month: Int = cal.get(Calendar.MONTH).let {
            if (it - 2 < 0) {
                year--
                it - 2 + 12
            } else {
                it - 2
            }
        }
        val endMonth: Int = cal.get(Calendar.MONTH)
        val endYear: Int = cal.get(Calendar.YEAR) + 1

        return generateItems(month, year, endMonth, endYear)
    }

    private fun generateItems(
        startMonth: Int,
        startYear: Int,
        endMonth: Int,
        endYear: Int
    ): List<Item> {
        return when {
            // If startMonth is greater than endMonth, this range is empty and the list has no
            // items.
            startYear == endYear -> (startMonth..endMonth).map { month ->
                Item(month = month, year = startYear)
            }
            else -> buildList {
                addAll((startMonth..11).map { month -> Item(month = month, year = startYear) })
                // Only whole years strictly between the start and end years are added here; the
                // end year's months are added on the next step.
                addAll((startYear + 1 until endYear).flatMap { year ->
                    (0..11).map { month ->
                        Item(
                            month = month,
                            year = year
                        )
                    }
                })
                addAll((0..endMonth).map { month -> Item(month = month, year = endYear) })
            }
        }
    }

    private fun items(): List<Item>? {
        return (adapter as? MonthPickerAdapter)?.items
    }

    fun setColors(colors: Colors) {
        (adapter as? MonthPickerAdapter)?.setColors(colors)
        stickyYearDecoration.onColorsChanged()
    }

    @JvmOverloads
    fun selectMonth(
        month: Int,
        year: Int,
        scrollToMonth: Boolean = true,
        smoothScroll: Boolean = false
    ) {
        val position = getItemPosition(month, year) ?: return
        // If the month is already selected, the method returns here, so no scroll happens either.
        if (items()?.get(position)?.monthSelected == true) {
            return
        }
        (adapter as? MonthPickerAdapter)?.setSelectedMonthPosition(position)
        if (scrollToMonth) {
            if (smoothScroll) {
                layoutManager?.startSmoothScroll(smoothScroller(position))
            } else {
                scrollToPosition(position)
            }
        }
    }

    fun getItem(position: Int): Item? {
        return items()?.getOrNull(position)
    }

    fun getItem(month: Int, year: Int): Item? {
        // A missing month maps to -1, which getOrNull turns into null.
        return items()?.getOrNull(getItemPosition(month, year) ?: -1)
    }

    fun getItemPosition(month: Int, year: Int): Int? {
        // The comparator returns negative when the item comes before the target, as binarySearch
        // expects. A miss gives a negative insertion point, which takeIf turns into null.
        return items()?.binarySearch {
            when {
                year > it.year -> -1
                year < it.year -> 1
                month > it.month -> -1
                month < it.month -> 1
                else -> 0
            }
        }?.takeIf { it >= 0 }
    }

    private fun smoothScroller(position: Int): LinearSmoothScroller {
        // The target position must be set before startSmoothScroll is called.
        return object : LinearSmoothScroller(context) {}.also {
            it.targetPosition = position
        }
    }

    data class Colors(
        val backgroundColor: Int,
        val selectedMonthColor: Int,
        val unselectedMonthColor: Int,
        val selectedYearColor: Int,
        val unselectedYearColor: Int
    )

    /**
     * monthSelected is read by selectMonth to skip reselecting a month that is already selected.
     */
    data class Item(
        val month: Int,
        val year: Int,
        var monthSelected: Boolean = false,
        var yearSelected: Boolean = false
    )

    interface MonthClickedListener {
        fun onMonthClicked(month: Int, year: Int)
    }
}
