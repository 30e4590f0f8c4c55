package com.norrevex.genesisapp.sccrm.checkin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.ThemeColors
import com.norrevex.genesisapp.view_holders.GroupViewHolder
import mb.android.kits.sccrm.checkin.entities.Group

/**
 * Lists groups and category headers for CheckInGroupActivity. Selection state lives in the
 * activity's selectedGroups, not in this adapter.
 */
class GroupRecyclerViewAdapter(parentActivity: CheckInGroupActivity) :
    RecyclerView.Adapter<GroupViewHolder>() {
    private val appearance: ThemeColors
    private var finalGroups: List<Group>
    private val activity: CheckInGroupActivity

    /**
     * Keeps the given list by reference and redraws every row.
     */
    fun setAllFinalGroups(allGroups: List<Group>) {
        finalGroups = allGroups
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val isLight: Boolean = appearance.isLightTheme
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.group_checkin_list_cell,
            parent,
            false
        )
        return GroupViewHolder(view, appearance, isLight)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val (name, id) = finalGroups[position]
        // Ids -1 and -2 mark category headers rather than real groups.
        if (id == -2 || id == -1) {
            holder.setHeader(name)
            // The empty listener replaces any toggle listener a recycled view kept from a real
            // group row.
            holder.view.setOnClickListener {  }
            return
        }

        holder.setGroup(id, name)

        holder.view.setOnClickListener {
            selectItem(holder, position)

        }
        // The checkbox state is re-derived from the activity's selection on every bind, because
        // holders are reused across positions.
        holder.initGroupsSelected(initLoadedGroups(id))
    }

    /**
     * True when any selected group has this groupId. The match is by id only.
     */
    fun initLoadedGroups(groupId: Int): Boolean {
        val linkedItem = activity.selectedGroups.firstOrNull { it.groupId == groupId }

        return (linkedItem != null)
    }

    private fun selectItem(holder: GroupViewHolder, position: Int) {
        val group = finalGroups[position]

        // Focus is cleared from the activity's edit text before the selection changes.
        activity.removeFocusFromEditText()

        // These "groups" are actually category headers so don't do anything when clicked.
        if (group.groupId == -1 || group.groupId == -2) return

        // toggle selected status for adding and removing groups in checkin.
        if (activity.selectedGroups.contains(group)) {
            activity.selectedGroups.remove(group)
        } else {
            activity.selectedGroups.add(group)
        }

        // update text at bottom of screen used for showing and removing selected subgroups
        activity.setSelectedGroupText()

        // update the group itself. if we are click turning a checkbox on or off
        holder.toggleSelected()
    }

    override fun getItemCount(): Int {
        return finalGroups.size
    }

    init {
        appearance = Config.themeColors
        finalGroups = emptyList()
        activity = parentActivity

    }
}
