/*
 * Fills one group-member row: name and profile image from the member's person, a role label from
 * the leader flag, then a background and chevron chosen from the join flag and the theme. Views
 * are looked up once when the holder is built, and setGroup overwrites their content on each call.
 */
package com.norrevex.genesisapp.groups

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.ThemeColors
import com.norrevex.genesisapp.view_holders.GenesisGroupViewHolder

import mb.android.kits.sccrm.groups.GroupItem

class GroupDetailsPersonViewHolder(
    val view: View,
    private val appearance: ThemeColors,
    private val isLightTheme: Boolean,
    private val fromGroupToJoin: Boolean
) : GenesisGroupViewHolder(view, appearance) {
    private val name: TextView = view.findViewById(R.id.personName)
    private val personRole: TextView = view.findViewById(R.id.personRole)
    private val image: AppCompatImageView = view.findViewById(R.id.groupDetailsPersonImage)
    private val entireCell: RelativeLayout = view.findViewById(R.id.parent)

    /**
     * Light and dark chevrons are separate views, and each branch below sets both visibilities, so
     * a reused row never shows two.
     */
    private val chevron: ImageView = view.findViewById(R.id.chevron_image_view)
    private val chevronDark: ImageView = view.findViewById(R.id.chevron_image_view_dark)

    override fun setGroup(person: GroupItem) {
        val member = person.groupMemberWithRoles
        name.text = member.person.fullDisplayName()
        name.setTextColor(appearance.primaryTextColor)
        ImageUtils.loadProfileImage(member.person, image)
        // Any member whose leader flag is false gets the member label.
        personRole.text = if (member.leader) "Group Leader" else "Group Member"
        personRole.setTextColor(appearance.secondaryTextColor)
        // fromGroupToJoin wins over the theme: both chevrons hide and the cell background is left
        // unchanged.
        when {
            fromGroupToJoin -> {
                chevron.visibility = View.GONE
                chevronDark.visibility = View.GONE
            }

            isLightTheme -> {
                entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
                chevron.visibility = View.VISIBLE
                chevronDark.visibility = View.GONE
            }

            else -> {
                chevron.visibility = View.GONE
                chevronDark.visibility = View.VISIBLE
                entireCell.setBackgroundColor(appearance.backgroundColor)
            }
        }
    }
}
