package com.norrevex.genesisapp.view_holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.models.ThemeColors
import mb.android.kits.sccrm.groups.GroupItem

/**
 * Base of the rows of a group's details list (the header and the people), each bound to the group
 * and the member of its row.
 */
abstract class GenesisGroupViewHolder(view: View, protected val themeColors: ThemeColors) :
    RecyclerView.ViewHolder(view) {

    abstract fun setGroup(groupItem: GroupItem)
}
