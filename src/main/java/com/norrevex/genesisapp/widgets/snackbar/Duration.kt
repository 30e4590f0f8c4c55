package com.norrevex.genesisapp.widgets.snackbar

/**
 * How long the bar stays: INFINITE until dismissed.
 */
enum class Duration {
    INFINITE
}
