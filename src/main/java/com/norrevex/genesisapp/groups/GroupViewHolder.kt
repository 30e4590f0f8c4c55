/*
 * Binds one group row in a RecyclerView. setGroup fills in the name, an optional member count and
 * an optional leader line, then picks the background color and chevron image by theme. The name
 * and count text colors are set once in init because they do not depend on the bound group. The
 * member count is hidden unless session metadata allows viewing that group's members, and the
 * leader line is hidden when there are no leaders. The leader line comes from a plural string
 * resource and is recolored so the text before the names is secondary while the names stay
 * primary.
 */
package com.norrevex.genesisapp.groups

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.ThemeColors
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.GroupWithLeaders
import mb.android.kits.sccrm.checkin.entities.Leader
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.session.entities.SessionMetadataContext

class GroupViewHolder(val view: View, private val appearance: ThemeColors, private val isLightTheme: Boolean) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.name)
    private val numberOfMembers: TextView = view.findViewById(R.id.numberOfMembers)
    private val leaderNames: TextView = view.findViewById(R.id.leaderNames)
    private val entireCell: RelativeLayout = view.findViewById(R.id.parent)
    private val chevron: ImageView = view.findViewById(R.id.chevron_image_view)
    private val chevronDark: ImageView = view.findViewById(R.id.chevron_image_view_dark)
    /**
     * Keeps the most recently bound item; setGroup replaces it on each bind.
     */
    private var groupWithLeaders: GroupWithLeaders? = null

    init {
        name.setTextColor(appearance.primaryTextColor)
        numberOfMembers.setTextColor(appearance.secondaryTextColor)
    }


    fun setGroup(groupWithLeaders: GroupWithLeaders) {
        this.groupWithLeaders = groupWithLeaders

        name.text = groupWithLeaders.group.name
        setMembersCount(groupWithLeaders.group)

        setLeaderNames(groupWithLeaders.leaders)

        // Exactly one chevron is visible in either branch. The light theme uses the toolbar
        // background color, and the other theme uses the plain background color.
        if (isLightTheme) {
            entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
            chevron.visibility = View.VISIBLE
            chevronDark.visibility = View.GONE
        } else {
            chevron.visibility = View.GONE
            chevronDark.visibility = View.VISIBLE
            entireCell.setBackgroundColor(appearance.backgroundColor)
        }
    }

    private fun setMembersCount(group : Group){
        // The group id is converted to Long for the permission check. Without permission the count
        // is hidden and nothing else is set.
        if (SessionMetadata.canViewGroupMembers(group.groupId.toLong()).not()) {
            numberOfMembers.visibility = View.GONE
            return
        }
        numberOfMembers.visibility = View.VISIBLE
        // The member term is plural only when peopleCount is above 1, so counts of 0 and 1 both
        // use the singular term, while 5 gets the plural term.
        numberOfMembers.text = view.context.getString(R.string.nMembers, group.peopleCount, SessionMetadataContext.displayTermMember(view.context, group.peopleCount > 1))
    }

    private fun setLeaderNames(leaders : List<Leader>){
        if (leaders.isEmpty()){
            leaderNames.visibility = View.GONE
            return
        }
        leaderNames.visibility = View.VISIBLE
        // joinToString uses its default ", " separator, so two leaders give "F1 L1, F2 L2".
        val names = leaders.joinToString { "${it.fname} ${it.lname}" }
        // The plural form is chosen by leaders.size, and the joined names fill the format
        // argument.
        leaderNames.text = view.resources.getQuantityString(R.plurals.leadersList, leaders.size, names)
        val wordToSpan: Spannable = SpannableString(leaderNames.text)
        val startIndexOfPrefix = leaderNames.text.indexOf(names)
        wordToSpan.setSpan(ForegroundColorSpan(appearance.secondaryTextColor), 0, startIndexOfPrefix, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Primary is the base color for the whole line; the span added below overrides only the
        // prefix before the names.
        leaderNames.setTextColor(appearance.primaryTextColor)
        setColorSpanTillString(leaderNames, names, appearance.secondaryTextColor)
    }

    // Colors the text before the first occurrence of string; if it isn't found, colors the whole text.
    private fun setColorSpanTillString(textView: TextView, string: String, color : Int) {
        val wordToSpanSettings: Spannable = SpannableString(textView.text)
        // indexOf gives -1 when the string is absent, and setSpan rejects that negative end by
        // throwing IndexOutOfBoundsException, which is how that case reaches the catch.
        val startIndexOfPrefix = textView.text.indexOf(string)

        try {
            wordToSpanSettings.setSpan(
                ForegroundColorSpan(color),
                0,
                startIndexOfPrefix,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The text is replaced only when the span succeeds. For example, if the names start at
            // index 9, characters 0 to 8 get the color.
            textView.text = wordToSpanSettings
        }catch (e : IndexOutOfBoundsException){
            textView.setTextColor(color)
        }
    }
}
