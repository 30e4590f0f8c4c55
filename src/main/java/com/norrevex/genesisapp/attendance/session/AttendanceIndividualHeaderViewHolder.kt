package com.norrevex.genesisapp.attendance.session

import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.databinding.AttendanceIndividualHeaderBinding

/**
 * The "Visitors" heading above the visitor rows; its text is fixed in the layout, so there is
 * nothing to bind.
 */
class AttendanceIndividualHeaderViewHolder(
    val binding: AttendanceIndividualHeaderBinding,
) : RecyclerView.ViewHolder(binding.root)
