package com.norrevex.genesisapp.calendar.models

/**
 * Whether the church's feed has event images, as the last feed page said; the lists then leave
 * room for a thumbnail on every event.
 */
object CalendarFeedContainsImagesState {
    @Volatile
    var hasImages: Boolean = false
}
