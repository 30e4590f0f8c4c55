/*
 * Feeds a RecyclerView with a mixed list of visitor-header, group-member and visitor rows. Each
 * row kind gets its own layout and view holder. getItemViewType maps a row's kind to a layout
 * resource id, and onCreateViewHolder builds the matching holder from that id. The adapter's
 * callbacks go to the holders: member rows receive the checked, click and long-click callbacks,
 * and visitor rows receive only visitorClickListener. updateItems swaps in a new list and uses
 * DiffUtil to issue minimal change notifications instead of a full refresh.
 */
package com.norrevex.genesisapp.attendance.session

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.databinding.AttendanceIndividualBinding
import com.norrevex.genesisapp.databinding.AttendanceIndividualHeaderBinding
import com.norrevex.genesisapp.databinding.AttendanceVisitorIndividualBinding

class AttendanceIndividualsAdapter(
    private var items: List<GroupAttendanceIndividualRow> = listOf(),
    private val onCheckedChangeListener: (GroupAttendanceIndividualRow, status: AttendanceStatus) -> Unit,
    private val clickListener: (GroupAttendanceIndividualRow) -> Unit,
    private val visitorClickListener: (GroupAttendanceIndividualRow) -> Unit,
    private val longClickListener: (GroupAttendanceIndividualRow) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows of different kinds never count as the same item, so a row that changes kind is animated
     * as a removal plus an insertion.
     */
    fun updateItems(updatedItems: List<GroupAttendanceIndividualRow>) {

        val diffCallback = object : DiffUtil.Callback() {
            // Reads the adapter's current items, so the diff has to run before items is replaced.
            override fun getOldListSize() = items.size
            override fun getNewListSize() = updatedItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = items[oldItemPosition]
                val newItem = updatedItems[newItemPosition]
                return when {
                    oldItem is GroupAttendanceIndividualRow.GroupMember && newItem is GroupAttendanceIndividualRow.GroupMember ->
                        oldItem.id == newItem.id
                    oldItem is GroupAttendanceIndividualRow.VisitorMember && newItem is GroupAttendanceIndividualRow.VisitorMember ->
                        oldItem.id == newItem.id || (oldItem.id == null && newItem.id == null && oldItem.name == newItem.name)
                    // Any header matches any other header, so a header that stays in the list is
                    // updated in place rather than re-inserted.
                    oldItem is GroupAttendanceIndividualRow.VisitorHeader && newItem is GroupAttendanceIndividualRow.VisitorHeader ->
                        true
                    else -> false
                }
            }

            // Uses the rows' equals. When it returns false, the same row is rebound in place.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                items[oldItemPosition] == updatedItems[newItemPosition]
        }

        // The diff is computed on the calling thread, so a long list blocks that thread while it
        // runs.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The swap must come after calculateDiff, which reads the old list, and before
        // dispatchUpdatesTo, because the rebinds it triggers read items through onBindViewHolder.
        items = updatedItems
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Layout resource ids double as view type ids, which keeps them unique and lets
     * onCreateViewHolder inflate by switching on them.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is GroupAttendanceIndividualRow.VisitorHeader -> R.layout.attendance_individual_header
            is GroupAttendanceIndividualRow.GroupMember -> R.layout.attendance_individual
            is GroupAttendanceIndividualRow.VisitorMember -> R.layout.attendance_visitor_individual
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.attendance_individual_header -> {
                // The header holder receives no callbacks, and onBindViewHolder never binds it.
                AttendanceIndividualHeaderViewHolder(
                    AttendanceIndividualHeaderBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
            R.layout.attendance_individual -> {
                AttendanceIndividualViewHolder(
                    AttendanceIndividualBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ), onCheckedChangeListener, clickListener, longClickListener
                )
            }
            R.layout.attendance_visitor_individual -> {
                AttendanceVisitorIndividualViewHolder(
                    AttendanceVisitorIndividualBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ), visitorClickListener
                )
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is AttendanceIndividualViewHolder -> {
                val item = items[position]
                // The type check guards against a holder and row kind mismatch; on a mismatch the
                // holder is left showing its previous content.
                if (item is GroupAttendanceIndividualRow.GroupMember) {
                    holder.bind(item)
                }
            }
            is AttendanceVisitorIndividualViewHolder -> {
                val item = items[position]
                if (item is GroupAttendanceIndividualRow.VisitorMember) {
                    holder.bind(item)
                }
            }
            else -> {}
        }
    }
}
