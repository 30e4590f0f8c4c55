package com.norrevex.genesisapp.people

import android.view.View

/**
 * Receives the clicks of list rows, with the row's adapter position.
 */
interface ClickEventHandler {
    fun forwardClick(view: View, position: Int)
}
