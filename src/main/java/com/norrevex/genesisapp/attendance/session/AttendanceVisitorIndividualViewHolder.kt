/*
 * Binds a visitor row in the attendance list, showing the name, a checkbox and a profile image.
 * Taps on the whole row go to the supplied listener with the visitor bound last.
 */
package com.norrevex.genesisapp.attendance.session

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.attendance.model.AttendanceStatus
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.databinding.AttendanceVisitorIndividualBinding
import com.norrevex.genesisapp.helpers.ImageUtils

class AttendanceVisitorIndividualViewHolder(
    val binding: AttendanceVisitorIndividualBinding,
    val visitorClickListener: (GroupAttendanceIndividualRow) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Holds the most recently bound row so the one click listener set in init reports the current
     * item after recycling. It is null before the first bind, so earlier taps do nothing.
     */
    private var boundItem: GroupAttendanceIndividualRow.VisitorMember? = null

    init {
        binding.root.setOnClickListener {
            boundItem?.let { visitorClickListener.invoke(it) }
        }
    }

    fun bind(item: GroupAttendanceIndividualRow.VisitorMember) =
        with(binding) {
            boundItem = item
            attendanceIndividualName.text = item.name
            // Absent, Excused and any other status show unchecked.
            attendanceIndividualCheckbox.isChecked = item.status == AttendanceStatus.Present
            ImageUtils.loadProfileImage(item.hasPicture, item.id?.toInt(), item.name, attendanceIndividualImage)
        }
}
