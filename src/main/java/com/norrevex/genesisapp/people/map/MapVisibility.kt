package com.norrevex.genesisapp.people.map

/**
 * Whether the group maps are shown, shared by the group screens. Each change of either flag is
 * told to every listener.
 */
object MapVisibility {
    interface Listener {
        fun onMapVisiblityChanged()
    }

    val listeners: MutableList<Listener> = mutableListOf()

    var visible: Boolean = true
        set(value) {
            field = value
            notifyListeners()
        }

    /** True once a map with a position is on screen, so the show/hide toggle makes sense. */
    var showToggleVisibilityButton: Boolean = false
        set(value) {
            field = value
            notifyListeners()
        }

    // A copy, since a listener may remove itself while being told.
    private fun notifyListeners() = listeners.toList().forEach { it.onMapVisiblityChanged() }
}
