/*
 * Binds a station row, showing the name in upper case in the theme's primary text colour. The
 * light theme keeps the default chevron and uses the toolbar background. The dark theme hides that
 * chevron, shows the dark-theme chevron and uses the main background. The light branch leaves both
 * chevrons as the layout set them.
 */
package com.norrevex.genesisapp.view_holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.ThemeColors

class StationViewHolder(val view: View, private val appearance: ThemeColors, private val isLightTheme: Boolean): GenesisViewHolder(view, appearance) {

    private val entireCell: ConstraintLayout = view.findViewById(R.id.entireCell)
    private val title: TextView = view.findViewById(R.id.station_select_text)
    private val chevron: ImageView = view.findViewById(R.id.select_chevron)
    private val chevronDark: ImageView = view.findViewById(R.id.select_chevron_dark_theme)

    fun setName(name:String) {
        title.setTextColor(appearance.primaryTextColor)
        title.isAllCaps = true
        title.text = name
        if ( isLightTheme ) {
            entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
        }
        else {
            chevron.visibility = View.GONE
            chevronDark.visibility = View.VISIBLE
            entireCell.setBackgroundColor(appearance.backgroundColor)
        }
    }
}
