/*
 * Holds one row of the More list. Its views are found once and themed once in init. Each
 * assignment to menuItem refreshes the title and icon, so an adapter can reuse the holder by
 * setting menuItem again.
 */
package com.norrevex.genesisapp.navigation.tabs

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.ThemeColors
import mb.android.kits.kmm.shared.config.menu.Menu

/**
 * One row of the More list: the menu item's icon (in the menu icon colour) and title.
 */
class MoreMenuViewHolder(val view: View, private val themeColors: ThemeColors) : RecyclerView.ViewHolder(view) {
    private val icon: ImageView = view.findViewById(R.id.moreItemIcon)
    private val title: TextView = view.findViewById(R.id.moreItemTitle)

    /**
     * Colours come from the themeColors given to the constructor, so they are set once per holder
     * and not on each item.
     */
    init {
        view.setBackgroundColor(themeColors.backgroundColor)
        title.setTextColor(themeColors.primaryTextColor)
        icon.setColorFilter(themeColors.menuIconColor, PorterDuff.Mode.SRC_ATOP)
    }

    var menuItem: Menu.MenuItem? = null
        set(value) {
            // A null item clears the title to empty but keeps the last icon, because the icon is
            // set only for a non-null item.
            field = value
            title.text = value?.title.orEmpty()
            value?.let { icon.setImageResource(KitUtils.getResourceId(it.icon)) }
        }
}
