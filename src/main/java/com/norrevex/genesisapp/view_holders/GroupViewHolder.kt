/*
 * Binds one row of a group list, used either as a section header or as a selectable group.
 * setHeader and setGroup each reset the padding, caps and check icon, since a recycled row may
 * have held the other kind. The selected flag holds the state: initGroupsSelected sets it on bind,
 * and toggleSelected flips it together with the bold style and the check icon.
 */
package com.norrevex.genesisapp.view_holders

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.DensityUtil
import com.norrevex.genesisapp.models.ThemeColors

class GroupViewHolder(val view: View, passedAppearance: ThemeColors, val isLightTheme: Boolean) : GenesisViewHolder(view, passedAppearance){

    private val title: TextView = view.findViewById(R.id.group_select_text)
    private val appearance = passedAppearance
    private val checkBox: ImageView = view.findViewById(R.id.checkIcon)
    private var selected: Boolean = false
    /**
     * Stays -1 until setGroup stores an id.
     */
    private var gid: Int = -1

    fun setHeader(header: String){
        checkBox.visibility = View.INVISIBLE
        // The 16dp top padding sets a header apart from the row above; setGroup sets it back to
        // zero.
        title.setPadding(0, DensityUtil.dpToPixels(title.context, 16f), 0, 0)
        title.isAllCaps = true
        title.text = header
        title.setTextColor(appearance.primaryTextColor)
    }

    fun setGroup(groupId: Int, groupName: String) {
        gid = groupId
        checkBox.visibility = View.INVISIBLE
        title.isAllCaps = false
        title.setPadding(0,0,0,0)
        title.setTextColor(appearance.primaryTextColor)
        // An empty name shows a placeholder rather than a blank row.
        if (groupName.isEmpty()) {
            title.text = "Missing group name"
        } else {
            title.text = groupName
        }
    }

    /**
     * The unselected branch does not touch the check icon and relies on setGroup having made it
     * invisible, so call this after setGroup.
     */
    fun initGroupsSelected(isSelected: Boolean) {
        selected = isSelected
        if ( selected ) {
            checkBox.visibility = View.VISIBLE
            title.setTypeface(null, Typeface.BOLD)
        }
        else {
            title.setTypeface(null, Typeface.NORMAL)
        }
    }

    fun toggleSelected() {
        if ( selected ) {
            checkBox.visibility = View.INVISIBLE
            title.setTypeface(null, Typeface.NORMAL)

        }
        else {
            checkBox.visibility = View.VISIBLE
            title.setTypeface(null, Typeface.BOLD)
        }
        // The flag is flipped only after the views are updated, so the branch above tests the old
        // state.
        selected = !selected
    }


}
