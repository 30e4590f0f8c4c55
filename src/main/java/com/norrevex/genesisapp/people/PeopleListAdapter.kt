/*
 * Binds a list of Person entries to directory cells and forwards taps to the owning
 * PeopleListFragment. setPeople stores two lists: the people to show, and a second list whose
 * members are flagged when each cell is bound.
 */
package com.norrevex.genesisapp.people

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import mb.android.kits.sccrm.directory.entities.Person

class PeopleListAdapter(val parent: PeopleListFragment) : RecyclerView.Adapter<PersonDirectoryViewHolder>() {
    private var people: List<Person> = emptyList()
    private var directoryPeople: List<Person> = emptyList()

    /**
     * A null list is treated as empty, and the whole list is redrawn because no per-item diff is
     * computed.
     */
    fun setPeople(people: List<Person>?, directoryPeople: List<Person>?) {
        this.people = people ?: emptyList()
        this.directoryPeople = directoryPeople ?: emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonDirectoryViewHolder {
        val isLightTheme = Config.themeColors.isLightTheme
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.directory_people_cell, parent, false)
        return PersonDirectoryViewHolder(view, Config.themeColors, isLightTheme)
    }

    override fun onBindViewHolder(holder: PersonDirectoryViewHolder, position: Int) {
        val person = people[position]
        // contains relies on Person equality and scans directoryPeople once per bind, so the cost
        // grows with that list's size.
        holder.setPerson(person, directoryPeople.contains(person))
        // The listener is reset on every bind so a recycled cell always reports the person it
        // currently shows.
        holder.getView().setOnClickListener { parent.onPersonClicked(person) }
    }

    override fun getItemCount(): Int = people.size
}
