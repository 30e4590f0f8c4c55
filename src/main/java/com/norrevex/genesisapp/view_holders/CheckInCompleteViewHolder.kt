/*
 * Binds a finished check-in row for one family member. It colours the name and badge text with the
 * theme's primary text colour, shows the full name and loads the profile image. The badge line is
 * hidden when no code is given. Otherwise it shows a pluralised label followed by the codes in
 * bold.
 */
package com.norrevex.genesisapp.view_holders

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.ThemeColors

import de.hdodenhof.circleimageview.CircleImageView

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember

class CheckInCompleteViewHolder(val view: View, private val appearance: ThemeColors) : GenesisViewHolder(view, appearance) {

    fun setupView(person: CheckedInFamilyMember, badgeCode: String?) {
        val nameText = view.findViewById<TextView>(R.id.personName)
        val personImage = view.findViewById<CircleImageView>(R.id.personIcon)
        val codesText = view.findViewById<TextView>(R.id.badge_info)

        nameText.setTextColor(appearance.primaryTextColor)
        codesText.setTextColor(appearance.primaryTextColor)

        nameText.text = person.fullName()

        if ( badgeCode.isNullOrEmpty() ) {
            codesText.visibility = View.GONE
        }
        else {
            codesText.visibility = View.VISIBLE
            // A comma is taken to mean several codes: "A1" picks the singular form and "A1,B2" the
            // plural. Only the quantities 1 and 2 are ever passed.
            var labelText = view.context.resources.getQuantityString(R.plurals.plural_num_badge_codes, if ( ! badgeCode.contains(",") ) { 1 } else { 2 })
            val codesDisplay = "$labelText $badgeCode"
            val spannable = SpannableString(codesDisplay)
            // The span starts at labelText.length, so the space and the codes are bold but the
            // label is not.
            spannable.setSpan(StyleSpan(Typeface.BOLD), labelText.length, codesDisplay.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            codesText.text = spannable
        }

        ImageUtils.loadProfileImage(true, person.uid, person.fullName(), personImage)
    }
}
