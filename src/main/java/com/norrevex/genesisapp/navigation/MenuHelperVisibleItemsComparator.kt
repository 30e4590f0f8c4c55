package com.norrevex.genesisapp.navigation

import mb.android.kits.kmm.shared.config.menu.Menu

/**
 * The order of the visible menu: by display order; items with the same order keep their config
 * order (the sort is stable).
 */
class MenuHelperVisibleItemsComparator : Comparator<Menu.MenuItem> {
    override fun compare(first: Menu.MenuItem, second: Menu.MenuItem): Int =
        first.displayOrder.compareTo(second.displayOrder)
}
