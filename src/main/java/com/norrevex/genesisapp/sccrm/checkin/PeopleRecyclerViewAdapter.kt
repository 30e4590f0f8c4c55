/*
 * Feeds a RecyclerView with family members for check-in, inflating each row from
 * person_checkin_list_cell and sending taps back to the owning PeopleSelectActivity. The members
 * live in a private mutable list. setPeople replaces that list wholesale and the public addPerson
 * appends one member, and both end with a full data-set refresh. A tap on the row or on its
 * select-group control calls activity.onPersonClicked with the member at that position.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.PersonViewHolder
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember

class PeopleRecyclerViewAdapter(parentActivity: PeopleSelectActivity) :
    RecyclerView.Adapter<PersonViewHolder>() {
    private val activity: PeopleSelectActivity
    private val people: MutableList<CheckinFamilyMember> = ArrayList()

    /**
     * When update is false the member is appended without a refresh, so setPeople can add many and
     * refresh only once at the end.
     */
    private fun addPerson(checkinFamilyMember: CheckinFamilyMember, update: Boolean) {
        people.add(checkinFamilyMember)

        if (update) {
            notifyDataSetChanged()
        }
    }

    fun setPeople(checkinFamilyMembers: List<CheckinFamilyMember>) {
        // Clearing first means an empty argument leaves no rows after the refresh.
        people.clear()

        for (checkinFamilyMember in checkinFamilyMembers) {
            addPerson(checkinFamilyMember, false)
        }

        notifyDataSetChanged()
    }

    fun addPerson(checkinFamilyMember: CheckinFamilyMember) {
        addPerson(checkinFamilyMember, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        val isLight: Boolean = Config.themeColors.isLightTheme
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.person_checkin_list_cell,
            parent,
            false
        )
        return PersonViewHolder(view, Config.themeColors, isLight)
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {

        // people[position] is read when the tap happens, not at bind time, so the tap reaches
        // whichever member then sits at that index.
        val clickListener = View.OnClickListener {
            activity.onPersonClicked(people[position])
        }


        holder.setupView(people[position], clickListener)

        holder.view.setOnClickListener(clickListener)

        holder.selectGroup.setOnClickListener { activity.onPersonClicked(people[position]) }
    }

    override fun getItemCount(): Int {
        return people.size
    }

    init {
        activity = parentActivity
    }
}
