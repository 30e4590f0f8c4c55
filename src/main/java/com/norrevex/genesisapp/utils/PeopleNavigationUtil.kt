package com.norrevex.genesisapp.utils

/**
 * Remembers that the people tabs were left for a directory person's details, so they come back to
 * the directory tab.
 */
object PeopleNavigationUtil {
    private var loadFromDirectoryDetails = false

    fun setLoadFromDirectoryDetails(value: Boolean) {
        loadFromDirectoryDetails = value
    }

    fun isLoadedFromDirectoryDetails(): Boolean = loadFromDirectoryDetails

    fun clearLoadFromDirectoryDetails() {
        loadFromDirectoryDetails = false
    }
}
