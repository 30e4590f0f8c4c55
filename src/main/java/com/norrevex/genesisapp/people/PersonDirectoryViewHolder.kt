package com.norrevex.genesisapp.people

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.ThemeColors
import mb.android.kits.sccrm.directory.entities.Person

/**
 * One row of the people list (directory_people_cell): photo, name and a directory mark for people
 * of the directory group.
 */
class PersonDirectoryViewHolder(
    private val view: View,
    private val appearance: ThemeColors,
    private val isLightTheme: Boolean
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.personName)
    private val image: ImageView = view.findViewById(R.id.personImage)
    private val directoryIcon: ImageView = view.findViewById(R.id.directoryIcon)
    private val entireCell: RelativeLayout = view.findViewById(R.id.parent)
    private val chevron: ImageView = view.findViewById(R.id.chevron_image_view)
    private val chevronDark: ImageView = view.findViewById(R.id.chevron_image_view_dark)

    fun getView(): View = view

    fun setPerson(person: Person, inDirectory: Boolean) {
        name.text = person.fullDisplayName()
        name.setTextColor(appearance.primaryTextColor)
        ImageUtils.loadProfileImage(person, image)
        directoryIcon.visibility = if (inDirectory) View.VISIBLE else View.GONE
        directoryIcon.setColorFilter(appearance.secondaryTextColor)
        // As in the group rows: the light theme uses the toolbar background and the light chevron.
        entireCell.setBackgroundColor(if (isLightTheme) appearance.toolbarBackgroundColor else appearance.backgroundColor)
        chevron.visibility = if (isLightTheme) View.VISIBLE else View.GONE
        chevronDark.visibility = if (isLightTheme) View.GONE else View.VISIBLE
    }
}
