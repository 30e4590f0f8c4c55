package com.norrevex.genesisapp.navigation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.session.entities.SessionMetadata

class NavigationMenuUpdateListener {
    /**
     * Set by the first emission and never cleared, so only the very first event across all listen
     * calls is skipped.
     */
    private var firstEventReceived = false
    private var menuUpdateJob: Job? = null

    fun listenForMenuUpdate(lifecycleOwner: LifecycleOwner, callback: (metadata: Metadata?) -> Unit) {
        val scope = lifecycleOwner.lifecycleScope
        // Runs in the owner's lifecycle scope, so collection also stops when the owner is
        // destroyed.
        menuUpdateJob = scope.launch {
            SessionMetadata.state.collectLatest { event ->
                when {
                    // The first emission is the current state, not an update
                    !firstEventReceived -> {
                        firstEventReceived = true
                    }
                    else -> {
                        callback(event)
                    }
                }
            }
        }
    }

    fun cancelMenuUpdateListener() {
        menuUpdateJob?.cancel()
        menuUpdateJob = null
    }
}
