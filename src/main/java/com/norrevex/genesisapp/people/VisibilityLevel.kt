/*
 * Maps integer visibility codes to levels; fromValue throws NoSuchElementException for any
 * unlisted code.
 */
package com.norrevex.genesisapp.people

enum class VisibilityLevel(val value: Int) {
    STAFF(1),
    GROUP_LEADER(3),
    GROUP_MEMBER(7),
    DIRECTORY(15);

    companion object {

        fun fromValue(value: Int): VisibilityLevel {
            return entries.first { it.value == value }
        }
    }
}
