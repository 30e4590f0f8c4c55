package com.norrevex.genesisapp.interactions

import androidx.annotation.StringRes
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.getString

/**
 * The filters of an interactions list: open ones (soonest due first) or completed ones (latest
 * first); the server sorts each by its own date.
 */
enum class InteractionsSortOrder(val showsCompleted: Boolean, @StringRes val textId: Int, @StringRes val emptyTextId: Int) {
    outstanding(false, R.string.interactionsOutstanding, R.string.noOutstandingInteractions),
    completed(true, R.string.interactionsCompleted, R.string.noCompletedInteractions);

    fun text() = getString(textId)
}
