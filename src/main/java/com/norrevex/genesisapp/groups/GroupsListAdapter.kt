/*
 * Binds groups with their leaders to cells. setGroups swaps the whole list, each holder is built
 * with the current theme colours, and each bind sets the group and a click listener that hands the
 * group's name and id back to the owning fragment.
 */
package com.norrevex.genesisapp.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders

/**
 * Rows of a groups list; a tap opens the group through the fragment.
 */
class GroupsListAdapter(private val fragment: GroupsListFragment) : RecyclerView.Adapter<GroupViewHolder>() {
    private var groups: List<GroupWithLeaders> = emptyList()

    fun setGroups(groups: List<GroupWithLeaders>) {
        this.groups = groups
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.people_group_cell, parent, false)
        return GroupViewHolder(view, Config.themeColors, Config.themeColors.isLightTheme)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        holder.setGroup(group)
        // A new listener on each bind keeps a recycled cell tied to the group it now shows. The
        // int group id is widened to Long for the fragment.
        holder.view.setOnClickListener { fragment.onGroupClicked(group.group.name, group.group.groupId.toLong()) }
    }

    override fun getItemCount(): Int = groups.size
}
