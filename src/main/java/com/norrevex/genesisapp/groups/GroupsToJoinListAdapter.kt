/*
 * Fills join cells from a list of groups. setGroups replaces the list and redraws, and each bind
 * writes the name, a meeting text built by GroupDetailsHeaderViewHolder and an optional distance.
 * A tap starts GroupDetailsActivity with true as its last argument. The activity supplies the
 * strings and the context for starting.
 */
package com.norrevex.genesisapp.groups

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup

/**
 * Rows of the groups one may join: name, meeting day and time, and the distance from the location
 * the list is measured from (fromText). A tap opens the group in join mode.
 */
class GroupsToJoinListAdapter(
    private val activity: Activity,
    private val fragment: GroupsToJoinFragment,
    private val latLng: LatLng,
    private val fromText: String
) : RecyclerView.Adapter<GroupsToJoinListAdapter.ViewHolder>() {
    private var groups: List<DataGroup> = emptyList()

    fun setGroups(groups: List<DataGroup>) {
        this.groups = groups
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.people_group_join_cell, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = groups[position]
        holder.name.text = group.name
        // A missing day or time becomes an empty string before the text is built; the meeting view
        // itself is passed along as well.
        holder.meeting.text = GroupDetailsHeaderViewHolder.getGroupDayTimeText(
            group.meetingDay.orEmpty(), group.meetingTime.orEmpty(), holder.meeting)
        // Groups without a position have no distance (GroupsToJoinRepository sets it).
        val distance = group.distance
        // Visibility is set on every bind, so a row recycled from a group that had a distance does
        // not keep showing it. The string takes the distance and fromText as its two arguments.
        holder.distance.visibility = if (distance == null) View.GONE else View.VISIBLE
        if (distance != null) {
            holder.distance.text = activity.getString(R.string.groupDistance, distance, fromText)
        }
        holder.itemView.setOnClickListener {
            // A missing gid becomes 0 and a missing name an empty title, so a tap still starts the
            // activity.
            GroupDetailsActivity.start(activity, group.name.orEmpty(), (group.gid ?: 0).toLong(), true)
        }
    }

    override fun getItemCount(): Int = groups.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.groupName)
        val meeting: TextView = view.findViewById(R.id.groupMeeting)
        val distance: TextView = view.findViewById(R.id.groupDistance)

        /**
         * Text colours come from the theme once per holder, since they do not change between
         * binds.
         */
        init {
            name.setTextColor(Config.themeColors.primaryTextColor)
            meeting.setTextColor(Config.themeColors.secondaryTextColor)
            distance.setTextColor(Config.themeColors.secondaryTextColor)
        }
    }
}
