package com.norrevex.genesisapp.servicePlanning

/**
 * Which part of an assignment row was tapped: one of its status buttons or the row itself.
 */
enum class ItemClickType {
    ACCEPTED,
    DECLINED,
    TENTATIVE,
    ROOT_ITEM
}
