package com.norrevex.genesisapp.models

/**
 * Represents a generic toast event for the app
 */
sealed class ToastEvent {
    /**
     * Message carries ready text, while Resource carries a resource ID.
     */
    data class Message(val text: String) : ToastEvent()
    data class Resource(val resId: Int) : ToastEvent()
}
