/*
 * Feeds a RecyclerView on the group details screen: position 0 becomes a header holder with the
 * group's details and map, and every later position becomes a person row. setPeople replaces the
 * GroupContainer and the join-flow flag, then redraws the whole list. The flag is passed into each
 * holder when it is created. It also decides whether rows forward taps to the parent fragment,
 * which is cast to ClickEventHandler.
 */
package com.norrevex.genesisapp.groups

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.people.ClickEventHandler
import com.norrevex.genesisapp.view_holders.GenesisGroupViewHolder

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.groups.GroupContainer
import mb.android.kits.sccrm.groups.GroupItem

internal class GroupDetailsPeopleListAdapter(
    val context: Context,
    val parent: GroupDetailsFragment) :
    RecyclerView.Adapter<GenesisGroupViewHolder>() {
    /**
     * The cast runs at construction, so a parent that does not implement ClickEventHandler throws
     * ClassCastException here.
     */
    private val clickHandler = parent as ClickEventHandler

    private var ITEM_VIEW_TYPE_HEADER = 0
    private val ITEM_VIEW_TYPE_ITEM = 1
    /**
     * Starts empty, so getItemCount returns 0 until setPeople is called.
     */
    private var people: GroupContainer = GroupContainer(GroupWithLeaders(Group(), listOf()), ArrayList())
    private var fromGroupToJoin = false

    fun setPeople(people: GroupContainer, fromGroupToJoin: Boolean) {
        this.fromGroupToJoin = fromGroupToJoin
        this.people = people
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenesisGroupViewHolder {
        val isLightTheme = Config.themeColors.isLightTheme
        // Any view type other than header or item throws, though getItemViewType yields only those
        // two.
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> getHeaderViewHolder(parent, isLightTheme)
            ITEM_VIEW_TYPE_ITEM -> getItemViewHolder(parent, isLightTheme)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_VIEW_TYPE_HEADER
        } else {
            ITEM_VIEW_TYPE_ITEM
        }
    }

    private fun getHeaderViewHolder(parent: ViewGroup, isLightTheme: Boolean): GroupDetailsHeaderViewHolder {
        val view : View = LayoutInflater.from(parent.context)
            .inflate(R.layout.people_group_detail_cell_header, parent, false)
        return GroupDetailsHeaderViewHolder(context, view, Config.themeColors, isLightTheme, fromGroupToJoin, this.parent)
    }

    private fun getItemViewHolder(parent: ViewGroup, isLightTheme: Boolean): GroupDetailsPersonViewHolder {
        val view : View = LayoutInflater.from(parent.context)
            .inflate(R.layout.people_group_detail_cell, parent, false)
        return GroupDetailsPersonViewHolder(view, Config.themeColors, isLightTheme, fromGroupToJoin)
    }

    override fun onBindViewHolder(holder: GenesisGroupViewHolder, position: Int) {
        // Every position, including the header at 0, receives the shared group plus the member at
        // the same index of groupMembersWithRoles.
        holder.setGroup(GroupItem(
            people.group,
            people.groupMembersWithRoles[position]
        ))

        // In the join flow rows get no click listener; otherwise a tap reports the position bound
        // here to the fragment.
        if (!fromGroupToJoin) {
            holder.itemView.setOnClickListener { view ->
                clickHandler.forwardClick(view, position)
            }
        }
    }

    /**
     * Counts members only, so the header at position 0 uses index 0 of the same list.
     */
    override fun getItemCount(): Int = people.groupMembersWithRoles.size
}
