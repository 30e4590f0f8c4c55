package com.norrevex.genesisapp.utils

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Colours the titles of all the menu's items.
 */
fun Menu.setItemsTextColor(@ColorInt color: Int) {
    for (i in 0 until size()) {
        val item = getItem(i)
        val title = SpannableString(item.title ?: continue)
        title.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
        item.title = title
    }
}

/**
 * The adapter position of the first visible row, or RecyclerView.NO_POSITION when the list has no
 * linear layout manager or no rows.
 */
fun RecyclerView.firstVisibleItemPosition(): Int =
    (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
