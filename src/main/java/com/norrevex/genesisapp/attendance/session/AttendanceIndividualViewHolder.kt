/*
 * Shows one group member's attendance row: a name, a profile image, and either a checkbox or a
 * close icon depending on the member's status. The constructor wires click, long-click and
 * checkbox listeners once. Each later bind stores the row in boundItem, so a recycled holder
 * reports events for whatever row it currently shows. The checkbox callback passes along the bound
 * row's stored status, not the box's new checked state.
 */
package com.norrevex.genesisapp.attendance.session

import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.databinding.AttendanceIndividualBinding
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config

class AttendanceIndividualViewHolder(
    val binding: AttendanceIndividualBinding,
    val onCheckedChangeListener: (item: GroupAttendanceIndividualRow, status: AttendanceStatus) -> Unit,
    val clickListener: (item: GroupAttendanceIndividualRow) -> Unit,
    val longClickListener: (item: GroupAttendanceIndividualRow) -> Unit
): RecyclerView.ViewHolder(binding.root) {
    /**
     * Stays null until the first bind. Until then, clicks, long clicks and checkbox changes are
     * all dropped.
     */
    private var boundItem: GroupAttendanceIndividualRow.GroupMember? = null

    /**
     * Forwards nothing when the bound row's status is null. Otherwise it sends the row's stored
     * status, so a Present row reports Present whichever way the box was flipped.
     */
    val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
        boundItem?.status?.let { onCheckedChangeListener(boundItem!!, it) }
    }

    init {
        binding.root.setOnClickListener { boundItem?.let(clickListener) }
        binding.root.setOnLongClickListener {
            boundItem?.let(longClickListener)
            // Returning true consumes the long press, so a plain click does not also fire.
            true
        }
        binding.attendanceIndividualCheckbox.setOnCheckedChangeListener(listener)
        // State sets are matched in order. The negated state_checked entry covers the unchecked
        // box (secondary text colour), and the second covers the checked box (action colour).
        binding.attendanceIndividualCheckbox.buttonTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked), // not checked
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                Config.themeColors.secondaryTextColor,
                Config.themeColors.actionColor
            )
        )
    }

    fun bind(item: GroupAttendanceIndividualRow.GroupMember) {
        // This must be set before isChecked changes, because the checkbox listener reads boundItem
        // while the next lines run.
        boundItem = item
        binding.apply {
            attendanceIndividualName.text = item.name
            attendanceIndividualCheckbox.isChecked = item.status == AttendanceStatus.Present
            // Calls the listener directly, since setting isChecked to its current value fires no
            // change event.
            listener.onCheckedChanged(attendanceIndividualCheckbox, item.status == AttendanceStatus.Present)
            attendanceIndividualExcusedReason.text = item.excusedReason ?: ""
            // The reason is shown only when it is non-empty and the status is set to something
            // other than None. For example, an Excused row with reason "sick" shows it, but a None
            // row with the same reason hides it.
            attendanceIndividualExcusedReason.visibility = if (!item.excusedReason.isNullOrEmpty() && !listOf(AttendanceStatus.None, null).contains(item.status)) View.VISIBLE else View.GONE
            // The close icon and the checkbox swap places: Absent or Excused shows the icon and
            // hides the checkbox, while None, null or Present shows the checkbox.
            imgClose.visibility = if (item.status != AttendanceStatus.Absent && item.status != AttendanceStatus.Excused) View.GONE else View.VISIBLE
            attendanceIndividualCheckbox.visibility = if (listOf(AttendanceStatus.None, null, AttendanceStatus.Present).contains(item.status)) View.VISIBLE else View.GONE
            // The id is narrowed with toInt, and a null id passes null through.
            ImageUtils.loadProfileImage(item.hasPicture, item.id?.toInt(), item.name, attendanceIndividualImage)
        }
    }
}
