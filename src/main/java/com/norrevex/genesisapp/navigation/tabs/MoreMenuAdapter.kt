/*
 * Shows the menu items that do not fit in the tab bar as a RecyclerView list, with one
 * more_cell_item row per entry, and forwards each row's tap to the hosting tabbed activity.
 */
package com.norrevex.genesisapp.navigation.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import mb.android.kits.kmm.shared.config.menu.Menu

/**
 * The count and the bound item are both read from menu by position, so the list order decides
 * which index a tap reports.
 */
class MoreMenuAdapter(val context: Context, val menu: List<Menu.MenuItem>, val fragment: MoreFragment) : RecyclerView.Adapter<MoreMenuViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.more_cell_item, parent, false)
        return MoreMenuViewHolder(view, Config.themeColors)
    }

    override fun getItemCount(): Int {
        return menu.size
    }

    override fun onBindViewHolder(holder: MoreMenuViewHolder, position: Int) {
        holder.menuItem = menu[position]
        // A listener is set on every bind, so a recycled row reports its current position. If the
        // fragment's activity is not a TabbedNavigationActivity, the tap is ignored.
        holder.view.setOnClickListener {
            // The first four items are shown as tabs, so "More" items start at index 4
            (fragment.activity as? TabbedNavigationActivity)?.onItemClickedOnMore(position + 4)
        }
    }
}
