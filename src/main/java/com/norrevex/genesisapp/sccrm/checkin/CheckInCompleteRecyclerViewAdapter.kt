/*
 * Displays the people from a completed check-in, one row each, alongside the badge codes that
 * belong to them. The badge codes arrive once, in the constructor, as a fixed list, while the
 * people can be replaced in bulk with setPeople or appended one at a time with addPerson. When a
 * row is bound, the member is matched to a badge entry, that entry's codes are deduplicated and
 * joined, and the resulting text goes to the view holder.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.CheckInCompleteViewHolder

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember

class CheckInCompleteRecyclerViewAdapter(
    val badgeCodes: List<CheckInCompleteActivity.PeopleCodes>
) : RecyclerView.Adapter<CheckInCompleteViewHolder>() {
    /**
     * This backing list is changed only by setPeople and addPerson; getItemCount and
     * onBindViewHolder read straight from it.
     */
    private var checkedInFamilies: MutableList<CheckedInFamilyMember> = ArrayList()

    /**
     * The list is cleared and each member is appended with update set to false, so the whole batch
     * costs one notifyDataSetChanged instead of one per person.
     */
    fun setPeople(checkedInFamlies: List<CheckedInFamilyMember>) {
        checkedInFamilies.clear()
        for (checkedInFamilyMember in checkedInFamlies) {
            addPerson(checkedInFamilyMember, false)
        }
        notifyDataSetChanged()
    }

    /**
     * Passing update as false lets a caller add several people and refresh the list once at the
     * end.
     */
    fun addPerson(checkinFamilyMember: CheckedInFamilyMember, update: Boolean) {
        checkedInFamilies.add(checkinFamilyMember)
        if (update) notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInCompleteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checked_in_people_cell, parent, false)
        return CheckInCompleteViewHolder(view, Config.themeColors)
    }

    override fun getItemCount(): Int {
        return checkedInFamilies.size
    }

    override fun onBindViewHolder(holder: CheckInCompleteViewHolder, position: Int) {
        val checkedInFamilyMember = checkedInFamilies[position]
        var codes: String? = null
        // A uid of 0 or below is treated as absent, and the match falls back to first and last
        // name. For matched codes ["A1", "B2", "A1"], distinct gives ["A1", "B2"] and joinToString
        // gives "A1, B2". If no badge entry matches, codes stays null.
        if (checkedInFamilyMember.uid > 0) {
            codes = badgeCodes
                .firstOrNull { badgeCode -> badgeCode.person.uid == checkedInFamilyMember.uid }
                ?.codes
                ?.distinct()
                ?.joinToString()
        } else {
            // Members without a uid are matched by first and last name
            codes = badgeCodes
                .firstOrNull { badgeCode -> badgeCode.person.firstName == checkedInFamilyMember.firstName && badgeCode.person.lastName == checkedInFamilyMember.lastName }
                ?.codes
                ?.distinct()
                ?.joinToString()
        }
        holder.setupView(checkedInFamilyMember, codes)
    }
}
