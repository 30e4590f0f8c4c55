/*
 * Binds one family member row in the check-in list. The row shows the name, the profile image, a
 * notes badge, a radio button wired to the caller's listener, and a line summing up the member's
 * groups. createGroupsText both returns that summary and restyles the whole cell by group count.
 * With no group the row looks unchecked, grey and plain. With one or more groups it looks checked,
 * bold and tinted with the action colour. Each theme swaps which of its two background colours
 * marks a member who has groups.
 */
package com.norrevex.genesisapp.view_holders

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.ThemeColors

import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group

class PersonViewHolder(val view: View, private val appearance: ThemeColors, lightTheme: Boolean) : GenesisViewHolder(view, appearance) {

    private val isLightTheme: Boolean = lightTheme
    private val entireCell: View = view.findViewById(R.id.personCell)
    private val selectButton: RadioButton = view.findViewById(R.id.selectButton)
    private val personImage: ImageView = view.findViewById(R.id.personImage)
    private val personName: TextView = view.findViewById(R.id.personName)
    val selectGroup: TextView = view.findViewById(R.id.selectPerson)
    private val editText: TextView = view.findViewById(R.id.editText)
    private val notesBadge: ImageView = view.findViewById(R.id.notesBadge)

    /**
     * Every styled view is set again on each call, so a recycled row keeps nothing from the
     * previous person.
     */
    fun setupView(person: CheckinFamilyMember, listener: View.OnClickListener) {
        selectButton.setOnClickListener(listener)
        personName.text = person.fullDisplayName()
        ImageUtils.loadProfileImage(person.hasPicture, person.uid, person.fullDisplayName(), personImage)
        selectGroup.text = createGroupsText(person.groups)
        // Setting a listener, even an empty one, makes the view clickable while this holder does
        // nothing on the click.
        selectGroup.setOnClickListener { }
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // between members.
        notesBadge.visibility = if (person.note.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    // Styles the cell for the given groups and returns the text for selectGroup
    private fun createGroupsText(groups: List<Group>): String {
        // This is the background for a member with no group. The one-group and multi-group
        // branches overwrite it with the other colour of the pair. In the light theme, no group
        // uses toolbarBackgroundColor and a chosen group uses backgroundColor; the dark theme
        // reverses the two.
        if ( isLightTheme ) {
            entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
        }
        else {
            entireCell.setBackgroundColor(appearance.backgroundColor)
        }


        // With no group, the radio button is unchecked with a grey tint, both texts are plain, and
        // the edit label is removed from the layout.
        if ( groups.isEmpty() ) {
            selectButton.isChecked = false
            selectButton.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
            selectButton.setBackgroundResource(R.drawable.check_in_checkmark_circle)
            personName.setTypeface(null, Typeface.NORMAL)
            selectGroup.setTypeface(null, Typeface.NORMAL)
            personName.setTextColor(appearance.primaryTextColor)
            selectGroup.setTextColor(appearance.secondaryTextColor)
            editText.visibility = View.GONE
            return "Select Group"
        }
        else if ( groups.size == 1 ) {
            // With exactly one group, the summary is that group's name plus a space; "Nursery"
            // becomes "Nursery ".
            selectButton.isChecked = true
            selectButton.backgroundTintList = ColorStateList.valueOf(appearance.actionColor)
            selectButton.setBackgroundResource(R.drawable.check_in_checkmark)
            personName.setTypeface(null, Typeface.BOLD)
            selectGroup.setTypeface(null, Typeface.BOLD)
            personName.setTextColor(appearance.primaryTextColor)
            selectGroup.setTextColor(appearance.primaryTextColor)
            editText.visibility = View.VISIBLE
            editText.setTextColor(appearance.secondaryTextColor)

            if ( isLightTheme ) {
                entireCell.setBackgroundColor(appearance.backgroundColor)
            }
            else {
                entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
            }

            return groups[0].name + " "
        }
        else {
            // With two or more groups, the styling matches the one-group case, but a fixed label
            // replaces the names.
            selectButton.isChecked = true
            selectButton.backgroundTintList = ColorStateList.valueOf(appearance.actionColor)
            selectButton.setBackgroundResource(R.drawable.check_in_checkmark)
            personName.setTypeface(null, Typeface.BOLD)
            selectGroup.setTypeface(null, Typeface.BOLD)
            personName.setTextColor(appearance.primaryTextColor)
            selectGroup.setTextColor(appearance.primaryTextColor)
            editText.visibility = View.VISIBLE
            editText.setTextColor(appearance.secondaryTextColor)

            if ( isLightTheme ) {
                entireCell.setBackgroundColor(appearance.backgroundColor)
            }
            else {
                entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
            }

            return "Multiple Groups "
        }
    }



}
