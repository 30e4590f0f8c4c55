package com.norrevex.genesisapp.pages.viewholders

import android.view.View
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.pages.PageItemViewHolder

/**
 * The line between two sections of a page, in the theme's secondary text colour.
 */
class SectionDivider(itemView: View) : PageItemViewHolder(itemView) {
    init {
        itemView.findViewById<View>(R.id.pageItemSectionDividerLine).setBackgroundColor(Config.themeColors.secondaryTextColor)
    }
}
