package com.norrevex.genesisapp.interactions

/**
 * What the user does with interactions on a screen; each has its own permission and list of
 * allowed interaction types.
 */
enum class InteractionViewType {
    log,
    assign,
    edit,
    view
}
