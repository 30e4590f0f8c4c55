package com.norrevex.genesisapp.interactions

import android.content.Context
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.views.LoadStateRowAdapter

/** The row after the interactions: a spinner while a page loads, a message when one failed. */
class InteractionsLoadStateAdapter : LoadStateRowAdapter() {

    override fun error(context: Context): String = context.getString(R.string.errorViewInteractions)
}
